/*
 * Checks and requests the location and storage runtime permissions and handles their results. The
 * request codes, 10001 for location and 10002 for storage, are local constants in the request
 * methods and repeated as case labels in onRequestPermissionsResult, so they must change together.
 * For storage, a stored denied flag decides whether to ask the system again or show a dialog that
 * opens app settings; the result handler writes that flag when the user blocks further prompts. A
 * storage request that is granted or left unanswered then leads on to the location request.
 */
package com.pritazo.renind.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.main.base.LocationPermissionGrantedEvent;
import com.pritazo.renind.view.CommonDialog;

public class RuntimePermissionHelper {

    public static boolean hasLocationPermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        final int RESULT = 10001;
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        ActivityCompat.requestPermissions(activity, permissions, RESULT);
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(final Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            final int RESULT = 10002;
            // A rationale is due when the user declined before without blocking prompts, so the
            // system dialog will still appear.
            boolean showRational = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (showRational) {
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(activity, permissions, RESULT);
            } else {
                AppPreferences appPreferences = new AppPreferences(activity);
                // A false rationale covers both a first-ever request and blocked prompts; this
                // flag tells the two apart.
                boolean permanentlyDenied = appPreferences.storagePermissionDenied().get();
                if (permanentlyDenied) {
                    // The system will not ask again, so point the user to the app settings
                    CommonDialog dialog = new CommonDialog(activity)
                            .setTitleText(activity.getString(R.string.common_notice))
                            .setMessageText(activity.getString(R.string.permission_storage))
                            .withCancelable(false)
                            .withButtonVisibility(View.GONE)
                            .setActionListener(new CommonDialog.DialogActionListener(){
                                @Override
                                public void onAction(CommonDialog dialog) {
                                    openAppSettings(activity);
                                }
                            });
                    dialog.show();
                } else {
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    ActivityCompat.requestPermissions(activity, permissions, RESULT);
                }
            }
        }
    }

    private static void openAppSettings(Activity activity) {
        // The URI prefix comes from the package_schema string resource, followed by this app's
        // package name; a failure to start is ignored.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(activity.getString(R.string.package_schema) + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e){

        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Only the first result is read, since each request names exactly one permission.
            case 10001:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // location permission granted
                    new LocationPermissionGrantedEvent().post();
                }
                break;
            case 10002:
                // An empty grantResults array, as when the request is interrupted, skips this
                // branch and goes on to the location request.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // No rationale right after a denial means the user chose not to be asked
                    // again, so the flag is stored for requestStoragePermission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        AppPreferences appPreferences = new AppPreferences(activity);
                        appPreferences.storagePermissionDenied().put(true);
                    }
                    // storage permission denied
                    activity.finish();
                } else {
                    // storage permission not denied
                    if (!hasLocationPermission(activity)) {
                        requestLocationPermission(activity);
                    }
                }
                break;
        }
    }
}
