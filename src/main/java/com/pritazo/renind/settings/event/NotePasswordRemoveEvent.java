/*
 * Marker event carrying no data. NotePasswordActivity finishes when one is posted on the event
 * bus.
 */
package com.pritazo.renind.settings.event;

import com.pritazo.renind.base.eventbus.EventBusBase;

public class NotePasswordRemoveEvent extends EventBusBase {
}
