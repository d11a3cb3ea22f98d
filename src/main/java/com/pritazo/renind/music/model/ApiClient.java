package com.pritazo.renind.music.model;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * A new client is built on every call, so the models never share one instance.
     * The system property music.server.url points it at another server (the replacement in stubs/).
     */
    public static Retrofit createRetrofit() {
        return new Retrofit.Builder().baseUrl(System.getProperty("music.server.url", "https://www.alarm-app.example/")).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                // Answers come on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    /**
     * onFailure carries no cause, so callers cannot tell a server error from a network one.
     */
    public interface ModelCallback<T> {
        void onSuccess(T t);
        void onFailure();
    }
}
