/*
 * Empty event type; EventBusBase subscribers tell it apart from other events by class alone.
 */
package com.pritazo.renind.alarm.holder;

import com.pritazo.renind.base.eventbus.EventBusBase;

public class AlarmSettingsChangeEvent extends EventBusBase {

}
