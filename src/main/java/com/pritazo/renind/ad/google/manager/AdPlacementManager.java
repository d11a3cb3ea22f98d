/*
 * Owns one NativeAdLoader per ad slot and ties their loading and release to the lifecycle of
 * particular activities. init creates every loader with a primary and a backup unit and registers
 * the callbacks. Activity creation and resume trigger loads, and destruction either frees ads or
 * reloads others. Screens get their loader through the getters and attach a listener to show the
 * ad. Every getter returns null until init has run.
 */
package com.pritazo.renind.ad.google.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.pritazo.renind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.pritazo.renind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.music.MusicCategoryActivity;
import com.pritazo.renind.result.ResultActivity;

public class AdPlacementManager {

    private static AdPlacementManager instance;

    private NativeAdLoader resultAd1;
    private NativeAdLoader resultAd2;
    private NativeAdLoader resultAd3;
    private NativeAdLoader dismissAd;
    private NativeAdLoader alarmSettingsAd;
    private NativeAdLoader musicAd1;
    private NativeAdLoader musicAd2;
    private NativeAdLoader mainAd;
    private NativeAdLoader spareAd;

    private AdPlacementManager(){}

    /**
     * Locks only while the instance is still null; once it is set, calls return without
     * synchronizing.
     */
    public static AdPlacementManager getInstance() {

        if (instance == null) {
            synchronized (AdPlacementManager.class) {
                if (instance == null) {
                    instance = new AdPlacementManager();
                }
            }
        }
        return instance;
    }

    // ad 广告管理类 (总共9个广告单元)
    // 管理生命周期 + activity 就绪时联动显示
    public void init(Application application) {
        resultAd1 = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        resultAd2 = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        resultAd3 = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        dismissAd = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        alarmSettingsAd = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        musicAd1 = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        musicAd2 = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mainAd = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        spareAd = new NativeAdLoader("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Only the created, resumed and destroyed events act; the other callbacks are empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                loadAdsForActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                loadAdsOnResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                releaseAdsOnDestroy(activity);
            }
        });
    }

    // activity 创建时加载对应的广告
    private void loadAdsForActivity(Activity activity) {
        // The branches are exclusive and checked in order, so each activity type triggers exactly
        // one group of loads.
        if(activity instanceof AlarmSettingsActivity){
            // AlarmSettingsActivity preloads mainAd on creation as well as alarmSettingsAd on each
            // resume, so it starts two separate loads.
            mainAd.load();
        } else if(activity instanceof SlideOnScreenDismissActivity||
                activity instanceof ShakingDeviceDismissActivity||
                activity instanceof SolveMathProblemsDismissActivity){
            dismissAd.load();
        } else if(activity instanceof ResultActivity){
            // Each load first destroys the ad the loader already holds, so opening a result screen
            // always replaces all three ads.
            resultAd1.load();
            resultAd2.load();
            resultAd3.load();
        }

    }

    // activity 恢复时加载对应的广告
    private void loadAdsOnResume(Activity activity) {
        // This runs on every resume, not just the first, and load drops the current ad first, so
        // returning to either screen swaps its ad for a new request.
        if (activity instanceof AlarmSettingsActivity) {
            alarmSettingsAd.load();
        } else if (activity instanceof MusicCategoryActivity) {
            musicAd1.load();
            musicAd2.load();
        }
    }

    // activity 销毁时释放 (或重新加载) 对应的广告
    private void releaseAdsOnDestroy(Activity activity) {
        // When MainActivity is destroyed, four loaders drop their ads, and the three result
        // loaders start fresh requests so those ads can be ready before a result screen opens.
        if(activity instanceof MainActivity){
            mainAd.destroyAd();
            alarmSettingsAd.destroyAd();
            musicAd1.destroyAd();
            musicAd2.destroyAd();
            resultAd1.load();
            resultAd2.load();
            resultAd3.load();
        } else if(activity instanceof ResultActivity){
            // Dropping dismissAd when the result screen closes means the next dismiss screen,
            // created later, fetches a fresh one.
            dismissAd.destroyAd();
        }
    }

    public NativeAdLoader getResultAd1() {
        return resultAd1;
    }

    public NativeAdLoader getResultAd2() {
        return resultAd2;
    }

    public NativeAdLoader getResultAd3() {
        return resultAd3;
    }

    public NativeAdLoader getDismissAd() {
        return dismissAd;
    }

    public NativeAdLoader getAlarmSettingsAd() {
        return alarmSettingsAd;
    }

    public NativeAdLoader getMusicAd1() {
        return musicAd1;
    }

    public NativeAdLoader getMusicAd2() {
        return musicAd2;
    }

    public NativeAdLoader getMainAd() {
        return mainAd;
    }

    /**
     * spareAd is built in init, but none of the lifecycle callbacks here load or destroy it.
     */
    public NativeAdLoader getSpareAd() {
        return spareAd;
    }
}
