/*
 * Event type with no fields of its own, extending EventBusBase.
 */
package com.pritazo.renind.alarm.dismiss.event;

import com.pritazo.renind.base.eventbus.EventBusBase;

public class ScreenOffEvent extends EventBusBase {
}
