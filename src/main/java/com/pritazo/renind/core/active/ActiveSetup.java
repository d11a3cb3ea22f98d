/*
 * Starts the active alarm cycle, logging any scheduling exception instead of throwing it.
 */
package com.pritazo.renind.core.active;

import com.pritazo.renind.ErrorLogger;

public class ActiveSetup {

    public ActiveSetup() {}

    public void start() {
        try {
            new ActiveAlarmScheduler().scheduleNext();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
