/*
 * Shows a screen with no way back out, waits 1.5 seconds, then closes it and asks the AdManager
 * singleton to show its loaded interstitials.
 */
package com.pritazo.renind.ad.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdManager;

public class AdPreparingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AdManager","AdPreparingActivity, onCreate");
        setContentView(R.layout.activity_ad_preparing);
        Intent intent = getIntent();
        // Without an intent the screen closes at once and no delayed show is queued.
        if(intent==null){
            finish();
            return;
        }
        // The Handler is bound to the main thread's looper, so the run method runs on the UI
        // thread after 1500 ms, even if the user has left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                AdManager.getInstance().showLoadedAd();
            }
        }, 1500);
    }

    /**
     * AdManager.requestShow calls this only after setting its adOnScreen flag.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AdPreparingActivity.class));
    }


    // 禁止返回退出
    @Override
    public void onBackPressed() {
    }
}
