/*
 * Keeps one app-wide set of interstitial units and loads them one at a time, in the order they
 * were added, stopping at the first that loads. Each activity start, after a 2 second delay,
 * records the current activity, starts a load if none is loaded, and tries to show. Showing is
 * gated by showEnabled, which turns true when an activity stops while the app process is not in
 * the foreground. A show launches AdPreparingActivity, whose delayed callback calls showLoadedAd;
 * the ad listeners then clear the flags and force a fresh load on close. init must run before
 * addAdUnit, because addAdUnit builds each ad from the stored context.
 */
package com.pritazo.renind.ad.google.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pritazo.renind.ad.google.AdPreparingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

// 用于管理插页广告的加载与展示 (广告单元依次加载)
public class AdManager {


    private static AdManager instance = null;
    /**
     * Set by the delayed start callback and nulled in onActivityStopped; requestShow uses it as
     * the context to launch the transition screen from.
     */
    private Activity activity;
    private Context context;
    private List<InterstitialAd> interstitialAds = new ArrayList<>();
    /**
     * Units still waiting their turn in the current load round; emptied when any unit loads, so
     * later units are not requested.
     */
    private List<InterstitialAd> pendingAds = new ArrayList<>();

    private boolean showEnabled = false; // 是否可以显示

    /**
     * Set before the transition screen launches, so repeated requestShow calls do not launch it
     * twice. Cleared in onAdClosed, or when the transition screen finds no loaded ad to show.
     */
    private boolean adOnScreen = false;


    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void enableShowAd() {
        Log.d("AdManager","enableShowAd to true");
        this.showEnabled = true;
    }

    public void disableShowAd() {
        Log.d("AdManager","disableShowAd to false");
        this.showEnabled = false;
    }

    /**
     * Resets showEnabled, so no ad can show until an activity stops with the app in the
     * background. Each call registers a new set of lifecycle callbacks, so calling it twice would
     * run every step twice.
     */
    public AdManager init(Application application) {
        this.showEnabled = false;
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(final Activity started) {
                // 延迟2秒显示ad
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 当前正常显示的activity
                        if(started==null || started.isFinishing()){
                            return;
                        }
                        activity = started;
                        // 尚无已加载的广告时开始加载, 然后尝试显示
                        requestLoad(false);
                        requestShow();
                    }
                }, 2000);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Moving between this app's own activities keeps the process in the foreground, so
                // showEnabled becomes false; leaving the app makes it true, so the next start
                // shows an ad.
                AdManager.this.activity = null;
                // 通过是否存在前台程序 进行判断
                showEnabled = !isAppForeground();
                Log.d("AdManager","onActivityStopped, enableShow = "+showEnabled);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        return this;
    }

    // 添加广告单元 (对广告单元生命周期进行处理)
    public AdManager addAdUnit(String adUnit) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnit);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing forces a new round even if other units still hold loaded ads, so a fresh
                // ad is ready for the next return to the app.
                adOnScreen = false;
                showEnabled = false;
                requestLoad(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed unit hands the round to the next queued unit; with units A, B and C, a
                // failure on A requests B, and a failure on C ends the round.
                loadNextPending();
            }

            @Override
            public void onAdLeftApplication() {
                showEnabled = false;
            }

            @Override
            public void onAdOpened() {
                // Also set here because the ad can open without requestShow having run.
                adOnScreen = true;
                // 这样弹窗后后台就不会弹窗了
                showEnabled = false;
            }

            // 任一广告单元加载成功 -> 后续广告终止加载
            // 任一广告单元加载成功 -> 从后台切换到前台 -> 展示此广告单元 + 其余已经加载好的广告
            @Override
            public void onAdLoaded() {
                // Ends the round: with units A, B and C, if B loads, C is never requested.
                pendingAds.clear();
                // 加载后是否可显示广告
                requestShow();
            }
        });
        interstitialAds.add(ad);
        return this;
    }

    // 依次加载各广告单元, 失败时由 loadNextPending() 继续下一个
    // forceLoad 为 true 时即使已有加载好的广告也重新加载
    private boolean requestLoad(boolean forceLoad) {
        // Returns false without queueing if any unit is mid-load, so two rounds never run at once.
        if (isAnyLoading()) {
            return false;
        }

        // 非强制加载时, 已有加载好的广告则不再加载
        if (!forceLoad) {
            for (InterstitialAd ad : interstitialAds) {
                if (ad.isLoaded()) {
                    return false;
                }
            }
        }

        // Every unit is queued again, including ones that are still loaded, and the first is taken
        // off the queue and requested at once.
        pendingAds.clear();
        pendingAds.addAll(interstitialAds);

        AdRequest.Builder builder = new AdRequest.Builder();

        // 在添加Ads后此处pendingAds不可能为空
        pendingAds.remove(0).loadAd(builder.build());

        return true;
    }

    /**
     * Scans every unit rather than stopping at the first hit; the result is true if at least one
     * unit reports isLoading.
     */
    private boolean isAnyLoading() {
        boolean loading = false;
        for (InterstitialAd ad : interstitialAds) {
            if (ad.isLoading()) {
                loading = true;
            }
        }
        return loading;
    }

    private boolean isAnyLoaded() {
        boolean loaded = false;
        for (InterstitialAd ad : interstitialAds) {
            if (ad.isLoaded()) {
                loaded = true;
            }
        }
        return loaded;
    }

    // 允许显示且有加载好的广告、当前未显示广告时, 打开过渡界面
    private void requestShow() {
        Log.d("AdManager","requestShow: enableShow = "+showEnabled);
        // Ads that load while showing is disabled stay loaded and are shown on a later call, after
        // showEnabled turns true.
        if (!showEnabled) {
            return;
        }

        boolean anyLoaded = isAnyLoaded();
        // The adOnScreen check means a second call, before the ad closes or showLoadedAd clears
        // it, launches nothing.
        if (!adOnScreen && anyLoaded) {
            if(activity==null || activity.isFinishing()){
                return;
            }

            // Set before the launch, so the flag is already true when the transition screen
            // starts.
            adOnScreen = true;

            AdPreparingActivity.launch(activity);
        }
    }

    /**
     * Called from the transition screen after its delay; the outcome depends on what is still
     * loaded at that moment, not when requestShow checked.
     */
    public void showLoadedAd(){
        // Nothing left to show (an ad expired meanwhile): no onAdClosed will come to clear it.
        if (!showAllLoaded()) {
            adOnScreen = false;
        }
    }

    // 仅在覆盖层透明界面出现时  (此时的前方是一个透明的过渡界面)
    private boolean showAllLoaded() {
        boolean shown = false;
        // Every loaded unit gets show called, not just the first, so several interstitials can be
        // shown in a row.
        for (InterstitialAd ad : interstitialAds) {
            if (ad.isLoaded()) {
                ad.show();
                shown = true;
            }
        }

        return shown;
    }

    private void loadNextPending() {
        // An empty queue means the round is over, either because every unit failed or because one
        // loaded and cleared it.
        if (pendingAds.isEmpty()) {
        } else {
            try {
                pendingAds.remove(0).loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks for a running process whose name matches this app's and whose importance is
     * IMPORTANCE_FOREGROUND; a null or empty process list counts as not foreground.
     */
    private boolean isAppForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null && !procInfos.isEmpty()) {
            final String processName = context.getApplicationInfo().processName;
            for (ActivityManager.RunningAppProcessInfo info : procInfos) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName.equals(processName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
