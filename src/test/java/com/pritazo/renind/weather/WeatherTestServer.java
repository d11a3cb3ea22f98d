/*
 * Starts one weather server for all the test classes and can stop it. A restart reuses the first
 * port, so the URL set in the system property stays right. waitFor polls a condition while running
 * the main looper.
 */
package com.pritazo.renind.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * The weather replacement server on 127.0.0.1, one for all weather tests: the app builds its
 * Retrofit client once, so the URL set in weather.server.url stays the same.
 */
final class WeatherTestServer {

    private static WeatherServer server;
    /**
     * 0 until the first start; later starts pass the port that first server got, so a server
     * restarted after stop() answers at the same URL.
     */
    private static int port;

    static void start() throws IOException {
        // A second start while running is a no-op, so every setUp can call it.
        if (server == null) {
            server = WeatherServer.start(port);
            port = server.getPort();
            System.setProperty("weather.server.url", server.getUrl());
        }
    }

    static void stop() {
        if (server != null) {
            server.stop();
            // Cleared so that the next start() creates a new server.
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds, each advancing the looper and sleeping in
        // real time so that answers from other threads can arrive.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Fails with an assertion if the condition never held within the limit.
        assertTrue(condition.getAsBoolean());
    }
}
