/*
 * Sends the user to the app's store listing, trying the store app first and a web page second.
 */
package com.pritazo.renind.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.ErrorLogger;

public class RatingUtils {

    /**
     * Opens the app store page of the package, where it can be rated or installed. Without a store
     * app the page opens in the browser. The intent starts a new task, so any context will do.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused, so the new-task flag still applies to the fallback.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Neither target could be opened; this is only logged and the user sees nothing.
                ErrorLogger.log(ex);
            }
        }
    }

}
