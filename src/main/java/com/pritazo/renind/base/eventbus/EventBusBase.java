package com.pritazo.renind.base.eventbus;

public abstract class EventBusBase {

    /**
     * Passes this object, so subclasses unregister themselves.
     */
    public void unregister() {
        EventBusHelper.unregister(this);
    }

    /**
     * Sends this event to its subscribers.
     */
    public void post() {
        EventBusHelper.post(this);
    }

}
