/*
 * Static shortcuts to the default EventBus for registering subscribers, unregistering them and
 * posting events.
 */
package com.pritazo.renind.base.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * Every method hands the instance unchanged to EventBus.getDefault().
     */
    public static void register(Object instance) {
        // EventBus throws if the instance has no @Subscribe methods.
        EventBus.getDefault().register(instance);
    }

    public static void unregister(Object instance) {
        EventBus.getDefault().unregister(instance);
    }

    public static void post(Object instance) {
        EventBus.getDefault().post(instance);
    }

}
