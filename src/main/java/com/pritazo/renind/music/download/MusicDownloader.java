package com.pritazo.renind.music.download;

import android.os.Handler;
import android.os.Looper;

import c.aa;
import c.ac;
import c.ad;
import c.e_2;
import c.f;
import c.u;
import c.v;
import c.x;

import d.g;
import d.k;
import d.r;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads url to path through a temporary file that is renamed only after the whole body is
 * written. Listener calls are posted to the main thread and dropped once the state is CANCELED.
 */
public class MusicDownloader {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILURE = 3;
    public static final int STATE_CANCELED = 4;

    private String url;
    private String path;

    /**
     * Moves from IDLE to DOWNLOADING, then to FINISHED, FAILURE or CANCELED. A file already at
     * path goes straight from IDLE to FINISHED.
     */
    private int state = STATE_IDLE;

    private x client;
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
        // Throws before any callback when url or path is null or empty.
        if (url == null || url.length() <= 0
                || path == null || path.length() <= 0) {
            throw new RuntimeException("Invalid param");
        }
        // Created on each start, so callbacks reach the main thread whichever thread calls start.
        handler = new Handler(Looper.getMainLooper());

        final File file = new File(path);
        if (file.exists()) {
            // A kept file gets a new modification time and reports onStart and then onSuccess
            // without a request. The two posts run in the order they were made.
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
            // A stale file is deleted first, so a failed retry leaves nothing at path.
            file.delete();
        }
        // Writing to path plus ".download" keeps a partial body from ever appearing at path.
        final File tmpFile = new File(path + ".download");
        tmpFile.getParentFile().mkdirs();
        // A leftover temp file would make createNewFile return false and fail the download.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        aa request = new aa.a_2()
                .a(url)
                .a((Object) url)
                .a();
        client = new x.a_2()
                .a(new u() {
                    @Override
                    public ac a(u.a_2 chain) {
                        ac originalResponse = chain.a(chain.a());
                        // The body is wrapped so every read from it reports progress.
                        return originalResponse.g().a(new ProgressResponseBody(originalResponse.f(), new ProgressListener() {
                            @Override
                            public void update(long bytesRead, long contentLength, boolean done) {
                                if (listener != null) {
                                    // Multiplies before dividing to keep integer precision. For
                                    // example, 512 of 2048 bytes gives 25.
                                    final int percent = (int) (bytesRead * 100 / contentLength);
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
                        })).a();
                    }
                })
                .a();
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
        // Set before the call is issued so that cancel takes effect and the success and failure
        // paths see DOWNLOADING.
        state = STATE_DOWNLOADING;
        client.a(request)
                .a(new f() {
                       @Override
                       public void a(e_2 call, IOException e) {
                           onDownloadFailed(tmpFile, file);
                       }

                       @Override
                       public void a(e_2 call, ac response) {
                           InputStream inputStream = null;
                           OutputStream outputStream = null;
                           try {
                               if (!response.c()) {
                                   throw new RuntimeException("Download failed: " + response.toString());
                               }
                               inputStream = response.f().d();
                               byte[] buffer = new byte[1024];
                               // The temp file was deleted in start, so false means something
                               // created it in the meantime.
                               if (!tmpFile.createNewFile()) {
                                   throw new RuntimeException("Create new file failed");
                               }
                               outputStream = new FileOutputStream(tmpFile);
                               int len;
                               while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                   outputStream.write(buffer, 0, len);
                               }
                               outputStream.flush();
                               outputStream.close();
                               inputStream.close();

                               if (!tmpFile.renameTo(file)) {
                                   throw new RuntimeException("Rename file failed");
                               }
                               // If a cancel happened during the copy, the finished file is
                               // deleted. No failure callback follows, because the state is no
                               // longer DOWNLOADING.
                               if (state == STATE_DOWNLOADING && file.exists()) {
                                   notifySuccess();
                               } else {
                                   onDownloadFailed(tmpFile, file);
                               }
                           } catch (Exception e) {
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

    /**
     * Also reached from the existing-file path, where the state goes straight from IDLE to
     * FINISHED.
     */
    private void notifySuccess() {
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

    /**
     * Deletes both files on any failure. The callback fires only while DOWNLOADING, so after a
     * cancel, or on a second failure, nothing is reported.
     */
    private void onDownloadFailed(File tmpFile, File file) {
        tmpFile.delete();
        file.delete();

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
     * Does nothing before a request has been built or once the download has left DOWNLOADING.
     * Callbacks already posted are dropped by their own state checks.
     */
    public void cancel() {
        if (client == null) {
            return;
        }
        if (state != STATE_DOWNLOADING) {
            return;
        }
        state = STATE_CANCELED;
        client.s().b();
    }

    // Subclasses may return true to download an existing file again
    protected boolean isStale(File file) {
        return false;
    }

    public interface DownloadListener {

        public void onStart();

        public void onProgress(int percent);

        public void onFailure();

        public void onSuccess();

    }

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
     * Response body that forwards to the delegate and reports the running byte count on every read
     * from its source.
     */
    private static class ProgressResponseBody extends ad {

        private final ad delegate;
        private final ProgressListener progressListener;
        private d.e_2 bufferedSource;

        public ProgressResponseBody(ad responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public v a() {
            return delegate.a();
        }

        @Override
        public long b() {
            return delegate.b();
        }

        @Override
        public d.e_2 c() {
            // The wrapped source is created once and cached, so all reads share one byte counter.
            if (bufferedSource == null) {
                bufferedSource = k.a(wrapSource(delegate.c()));
            }
            return bufferedSource;
        }

        private r wrapSource(r source) {
            return new g(source) {
                long totalBytesRead = 0L;

                @Override
                public long a(d.c_2 sink, long byteCount) {
                    long bytesRead = super.a(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // done is true only on the read that returns -1. contentLength comes from the
                    // delegate.
                    progressListener.update(totalBytesRead, ProgressResponseBody.this.b(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    private interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

}
