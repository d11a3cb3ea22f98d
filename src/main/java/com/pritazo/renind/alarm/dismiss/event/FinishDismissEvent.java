package com.pritazo.renind.alarm.dismiss.event;

import com.pritazo.renind.base.eventbus.EventBusBase;

/**
 * Event type with no fields of its own; DismissController.finishWithResult posts a new
 * instance.
 */
public class FinishDismissEvent extends EventBusBase {
}
