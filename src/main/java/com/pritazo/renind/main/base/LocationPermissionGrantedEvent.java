/*
 * An EventBusBase subtype with no fields; its class alone identifies the event.
 */
package com.pritazo.renind.main.base;

import com.pritazo.renind.base.eventbus.EventBusBase;

public class LocationPermissionGrantedEvent extends EventBusBase {
}
