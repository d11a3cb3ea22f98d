/*
 * Downloads one URL to one file with OkHttp and reports start, progress, success or failure to a
 * listener on the main thread. The caller sets the url, path and optional listener through chained
 * setters and then calls start. An existing file that isStale does not reject ends in success with
 * no request. Otherwise the body streams into path plus ".download" and is renamed to path once
 * complete. The state field is shared by the calling thread, the OkHttp callback thread and
 * cancel. Every posted callback checks it when it runs and is dropped once the state is CANCELED.
 */
package com.pritazo.renind.music.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MusicDownloader {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILURE = 3;
    public static final int STATE_CANCELED = 4;

    private String url;
    private String path;

    /**
     * Moves from IDLE to DOWNLOADING, then to FINISHED, FAILURE or CANCELED. Only cancel and the
     * final success check hold the lock.
     */
    private int state = STATE_IDLE;

    private OkHttpClient client;
    private Handler handler;

    public MusicDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public MusicDownloader setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    private DownloadListener listener;

    public MusicDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (url == null || url.length() <= 0
                || path == null || path.length() <= 0) {
            // A null or empty url or path throws before any file or network work.
            throw new RuntimeException("Invalid param");
        }
        // All listener calls are posted here, so they run on the main thread in the order they
        // were posted.
        handler = new Handler(Looper.getMainLooper());

        final File file = new File(path);
        if (file.exists()) {
            // A reused file gets a new modified time. Its onStart is posted before the onSuccess
            // from notifySuccess, so the listener sees them in that order.
            if (!isStale(file)) {
                file.setLastModified(System.currentTimeMillis());
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state == STATE_CANCELED) {
                                return;
                            }
                            listener.onStart();
                        }
                    });
                }
                notifySuccess();
                return;
            }
            // A stale file is removed before the new download.
            file.delete();
        }
        final File tmpFile = new File(path + ".download");
        tmpFile.getParentFile().mkdirs();
        // A leftover temp file is deleted so that createNewFile below can succeed.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();
        // A new client is built for each start. Its network interceptor wraps the response body so
        // that reading it reports progress.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void update(long bytesRead, long contentLength, boolean done) {
                                if (listener != null && contentLength > 0) {
                                    // Multiplies before dividing to keep integer precision. For
                                    // example, 512 of 2048 bytes gives 25. An empty or unsized
                                    // body reports no progress.
                                    final int percent = (int) (bytesRead * 100 / contentLength);
                                    // Progress is computed on the OkHttp thread, and each update
                                    // is posted and then dropped if a cancel has happened.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state == STATE_CANCELED) {
                                                return;
                                            }
                                            listener.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        })).build();
                    }
                })
                .build();
        // The onStart runnable is posted before the state becomes DOWNLOADING. It checks the state
        // only when it runs.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_CANCELED) {
                        return;
                    }
                    listener.onStart();
                }
            });
        }
        // Set before the call is queued, so a cancel right after start finds DOWNLOADING and
        // cancels the call.
        state = STATE_DOWNLOADING;
        client.newCall(request)
                .enqueue(new Callback() {
                       @Override
                       public void onFailure(Call call, IOException e) {
                           // Network errors and calls stopped by cancelAll both end here.
                           // onDownloadFailed reports only while the state is still DOWNLOADING,
                           // so a canceled download stays silent.
                           onDownloadFailed(tmpFile, file);
                       }

                       @Override
                       public void onResponse(Call call, Response response) {
                           InputStream inputStream = null;
                           OutputStream outputStream = null;
                           try {
                               // A non-2xx response is turned into an exception so the catch below
                               // cleans up and reports failure.
                               if (!response.isSuccessful()) {
                                   response.close();
                                   throw new RuntimeException("Download failed: " + response.toString());
                               }
                               inputStream = response.body().byteStream();
                               byte[] buffer = new byte[1024];
                               if (!tmpFile.createNewFile()) {
                                   throw new RuntimeException("Create new file failed");
                               }
                               outputStream = new FileOutputStream(tmpFile);
                               int len;
                               // Copies in 1 KB chunks. Each read goes through the progress
                               // wrapper, so the copy drives onProgress.
                               while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                   outputStream.write(buffer, 0, len);
                               }
                               outputStream.flush();
                               outputStream.close();
                               inputStream.close();

                               // The final path gets the file only after a full copy, so it never
                               // holds a partial download from this code.
                               if (!tmpFile.renameTo(file)) {
                                   throw new RuntimeException("Rename file failed");
                               }
                               // If a cancel happened during the copy, the finished file is
                               // deleted. No failure callback follows, because the state is no
                               // longer DOWNLOADING. The lock keeps cancel out between the check
                               // and the new state.
                               synchronized (MusicDownloader.this) {
                                   if (state == STATE_DOWNLOADING && file.exists()) {
                                       notifySuccess();
                                   } else {
                                       onDownloadFailed(tmpFile, file);
                                   }
                               }
                           } catch (Exception e) {
                               // Closes whichever streams were opened before the error, then
                               // deletes both files.
                               if (outputStream != null) {
                                   try {
                                       outputStream.close();
                                   } catch (IOException e1) {
                                       e1.printStackTrace();
                                   }
                               }
                               if (inputStream != null) {
                                   try {
                                       inputStream.close();
                                   } catch (IOException e1) {
                                       e1.printStackTrace();
                                   }
                               }
                               onDownloadFailed(tmpFile, file);
                           }
                       }
                   }
                );
    }

    private void notifySuccess() {
        // FINISHED is set before posting, so a later cancel returns early and cannot suppress this
        // success.
        state = STATE_FINISHED;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_CANCELED) {
                        return;
                    }
                    listener.onSuccess();
                }
            });
        }
    }

    private void onDownloadFailed(File tmpFile, File file) {
        // Both the temp file and the final file are deleted, so no partial or canceled result
        // stays on disk.
        tmpFile.delete();
        file.delete();

        // Only a running download turns into FAILURE and reports it. CANCELED, FINISHED or an
        // earlier FAILURE add no second callback.
        if (state == STATE_DOWNLOADING) {
            state = STATE_FAILURE;

            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == STATE_CANCELED) {
                            return;
                        }
                        listener.onFailure();
                    }
                });
            }
        }
    }

    /**
     * Does nothing before any request was made or once the download has ended. Setting CANCELED
     * first makes the failure from cancelAll silent and drops any callbacks already queued.
     */
    public synchronized void cancel() {
        if (client == null) {
            return;
        }
        if (state != STATE_DOWNLOADING) {
            return;
        }
        state = STATE_CANCELED;
        client.dispatcher().cancelAll();
    }

    // Subclasses may return true to download an existing file again
    protected boolean isStale(File file) {
        // The default treats every existing file as fresh.
        return false;
    }

    /**
     * Every method runs on the main thread, and none runs after a cancel.
     */
    public interface DownloadListener {

        public void onStart();

        public void onProgress(int percent);

        public void onFailure();

        public void onSuccess();

    }

    /**
     * Empty methods, so callers override only the events they need.
     */
    public static class DownloadListenerAdapter implements DownloadListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess() {

        }
    }

    /**
     * Passes through the wrapped body's content type and length, and counts the bytes read from
     * its source.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running total for this one response body.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Called on every read, including the final one that returns -1, with the
                    // total so far and the body's declared length.
                    progressListener.update(totalBytesRead, ProgressResponseBody.this.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Receives the byte count after each read of the wrapped body.
     */
    private interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

}
