/*
 * Wraps an Android AsyncTask so that subclasses only implement doInBackground, while an optional
 * TaskCallback hears of the start, the result, and a failure to launch. onStart and onResult run
 * on the main thread as AsyncTask's pre and post hooks. Tasks go to the shared thread pool, so
 * separate executions can run in parallel.
 */
package com.pritazo.renind.base.async;

import android.os.AsyncTask;

import com.pritazo.renind.ErrorLogger;

public abstract class AsyncTaskBase<P, R> {

    /**
     * When this is null, each hook does nothing. It is read at each hook, so a callback set after
     * execute still gets the later events.
     */
    private TaskCallback<R> callback;

    public void execute(P... params) {
        try {
            // A fresh AsyncTask is built per call because an AsyncTask can run only once, which
            // lets the same wrapper be executed again.
            new AsyncTask<P, Integer, R>() {
                @Override
                protected void onPreExecute() {
                    AsyncTaskBase.this.onStart();
                }

                @Override
                protected R doInBackground(P... params) {
                    return AsyncTaskBase.this.doInBackground(params);
                }

                @Override
                protected void onPostExecute(R result) {
                    AsyncTaskBase.this.onResult(result);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception ex) {
            // Reached only when starting the task throws. An exception inside doInBackground does
            // not come here.
            onFailure();
            ErrorLogger.log(ex);
        }
    }

    /**
     * Runs on a pool thread. Its return value reaches onResult on the main thread.
     */
    protected abstract R doInBackground(P... params);

    protected void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void onResult(R result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    protected void onFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void setCallback(TaskCallback<R> callback) {
        this.callback = callback;
    }

    public interface TaskCallback<R> {
        void onStart();
        void onResult(R result);
        void onFailure();
    }

}
