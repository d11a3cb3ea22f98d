package com.pritazo.renind.music.model;

import e.m;

public class ApiClient {

    /**
     * A new client is built on every call, so the models never share one instance.
     */
    public static m createRetrofit() {
        return new m.a_2().a("https://www.alarm-app.example/").a(e.a.a.a_2.a()).a();
    }

    /**
     * onFailure carries no cause, so callers cannot tell a server error from a network one.
     */
    public interface ModelCallback<T> {
        void onSuccess(T t);
        void onFailure();
    }
}
