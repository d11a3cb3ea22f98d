/*
 * Wraps a single native ad slot with a primary and a backup unit, holding at most one loaded ad
 * and a load state. load drops any current ad and requests the primary unit; if that fails, the
 * backup is requested once, and a second failure sets FAILURE. A loaded ad goes to the listener at
 * once if one is set; otherwise it is kept until showOrLoad hands it over. load and destroyAd are
 * package-private, so only code in this package drives the loading.
 */
package com.pritazo.renind.ad.google.manager;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.ad.google.state.AdStates;
import com.pritazo.renind.ad.google.state.AdStates.LoadState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoader {

    private String adUnitId;
    private String backupAdUnitId;
    private UnifiedNativeAd nativeAd;
    /**
     * Moves from DEFAULT to LOADING in load, then to SUCCESS when either unit loads or FAILURE
     * after the backup fails; showOrLoad reads it to avoid starting a second request.
     */
    private AdStates.LoadState state;
    /**
     * Only one listener is held; setting a new one replaces the old, and the current listener
     * receives ads that arrive later.
     */
    private NativeAdListener listener;

    public NativeAdLoader(String primary,String backup){
        adUnitId = primary;
        backupAdUnitId = backup;
        state = LoadState.DEFAULT;
    }

    /**
     * 加载原生广告
     */
    void load() {
        // 先销毁已加载的广告, 再加载主广告单元 (失败时改用备用单元)
        state = AdStates.LoadState.LOADING;
        // Clearing nativeAd here is what lets the new result through, since the load callbacks
        // ignore any ad that arrives while one is already held.
        destroyAd();
        requestPrimary();
    }

    // 广告销毁
    void destroyAd(){
        if(nativeAd!=null){
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void requestPrimary() {
        AdLoader.Builder builder = new AdLoader.Builder(AlarmClockApplication.getInstance(), adUnitId);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // If a request from an earlier load lands after a newer one has already stored an
                // ad, the later arrival is not stored or delivered.
                if (nativeAd != null) {
                    // 已有广告时不再替换
                    return;
                }
                // 添加广告的过程还是需要交给UI层代理
                nativeAd = unifiedNativeAd;
                try {
                    // With no listener, the ad is only stored; showOrLoad delivers it once a
                    // screen attaches.
                    if(listener!=null) {
                        listener.onNativeAdReady(nativeAd);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only a failure of the primary triggers the backup request; the state stays
                // LOADING meanwhile.
                requestBackup();
            }

            @Override
            public void onAdLoaded() {
                state = LoadState.SUCCESS;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void requestBackup() {
        // Builds a request with the same muted-video options and delivery callback as the primary,
        // differing only in the unit id and in setting FAILURE instead of retrying.
        AdLoader.Builder builder = new AdLoader.Builder(AlarmClockApplication.getInstance(), backupAdUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    // 已有广告时不再替换
                    return;
                }
                nativeAd = unifiedNativeAd;
                try {
                    if(listener!=null) {
                        listener.onNativeAdReady(nativeAd);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After this, showOrLoad will start a new load, because the state is no longer
                // LOADING.
                state = LoadState.FAILURE;
            }

            @Override
            public void onAdLoaded() {
                state = LoadState.SUCCESS;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 显示广告，或者在没有的时候加载广告
     */
    public void showOrLoad() {
        // Does nothing while no listener is set, so setListener must be called first.
        try {
            if(listener!=null) {
                if (nativeAd != null) {
                    listener.onNativeAdReady(nativeAd);
                } else {
                    // With the state LOADING, no new request is made; the pending one will call
                    // the listener when it loads.
                    if (LoadState.LOADING != state) {
                        load();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * After this, an ad that loads is kept but not delivered until a listener is set again and
     * showOrLoad is called.
     */
    public void clearListener() {
        this.listener = null;
    }

    public interface NativeAdListener {
        void onNativeAdReady(UnifiedNativeAd nativeAd);
    }


}
