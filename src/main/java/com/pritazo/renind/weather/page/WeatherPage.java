/*
 * Declares an empty subclass of EventBusBase that adds no members.
 */
package com.pritazo.renind.weather.page;

import com.pritazo.renind.base.eventbus.EventBusBase;

public class WeatherPage extends EventBusBase {
}
