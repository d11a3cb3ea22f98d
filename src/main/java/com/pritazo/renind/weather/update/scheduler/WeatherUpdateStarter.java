/*
 * Wraps WeatherUpdateService.startUpdate so that an exception from starting the service is logged
 * rather than passed to the receiver.
 */
package com.pritazo.renind.weather.update.scheduler;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.update.service.WeatherUpdateService;

/**
 * Starts the weather update service
 * */

public class WeatherUpdateStarter {

    public void startUpdateService() {
        try {
            WeatherUpdateService.startUpdate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
