package com.pritazo.renind.base.eventbus;

import org.greenrobot.eventbus.c_2;

public class EventBusHelper {

    /**
     * Every method hands the instance unchanged to c_2.a().
     */
    public static void register(Object instance) {
        c_2.a().a(instance);
    }

    public static void unregister(Object instance) {
        c_2.a().c(instance);
    }

    public static void post(Object instance) {
        c_2.a().b(instance);
    }

}
