/*
 * Opens a system settings screen where the user can let this app start automatically or keep
 * running, and picks that screen by device manufacturer. openForManufacturer compares
 * Build.MANUFACTURER case-insensitively and hands off to one per-manufacturer method. Most of
 * these methods try a fixed chain of screens in nested try/catch blocks, moving to the next screen
 * when startActivity throws. The chain ends in openAppSettingsFallback, which opens this app's
 * system details page. Every screen is started from the Activity passed to the constructor, while
 * the static requestIgnoreBatteryOptimization works apart from this chain and needs no instance.
 */
package com.pritazo.renind.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.pritazo.renind.analytics.AutoStartTouchAnalytics;

import java.util.List;

class OemAutoStartLauncher {

    /**
     * Serves as the context for every startActivity call and as the source of this app's package
     * name.
     */
    private Activity activity;

    OemAutoStartLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each branch runs at most one launch method. Because equalsIgnoreCase is used, the case of
     * the names written here does not matter: a device reporting "Xiaomi" or "XIAOMI" takes the
     * xiaomi branch.
     */
    void openForManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            launchXiaomi();
        } else if (manufacturer.equalsIgnoreCase("Sony")) {
            launchSony();
        } else if (manufacturer.equalsIgnoreCase("ASUS")) {
            openAppSettingsFallback();
        } else if (manufacturer.equalsIgnoreCase("asus")) {
            openAppSettingsFallback();
        } else if (manufacturer.equalsIgnoreCase("ZTE")) {
            launchZte();
        } else if (manufacturer.equalsIgnoreCase("huawei")) {
            launchHuawei();
        } else if (manufacturer.equalsIgnoreCase("Coolpad")) {
            openAppSettingsFallback();
        } else if (manufacturer.equalsIgnoreCase("OnePlus")) {
            openAppSettingsFallback();
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            launchVivo();
        } else if (manufacturer.equalsIgnoreCase("ZUK")) {
            openAppSettingsFallback();
        } else if (manufacturer.equalsIgnoreCase("gionee")) {
            launchGionee();
        } else if (manufacturer.equalsIgnoreCase("meizu")) {
            launchMeizu();
        } else if (manufacturer.equalsIgnoreCase("LeMobile")) {
            launchLeMobile();
        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            launchOppo();
        } else if (manufacturer.equalsIgnoreCase("lenovo")) {
            launchLenovo();
        } else if (manufacturer.equalsIgnoreCase("samsung")) {
            launchSamsung();
        } else if (manufacturer.equalsIgnoreCase("letv")) {
            launchLetv();
        } else if (manufacturer.equalsIgnoreCase("lg")) {
            launchLg();
        } else if (manufacturer.equalsIgnoreCase("360")) {
            launch360();
        } else if (manufacturer.equalsIgnoreCase("ulong")) {
            launchUlong();
        } else {
            // Manufacturers not listed above get only the app details page.
            openAppSettingsFallback();
        }
        // Logged as true after whichever branch ran, even when that branch fell back to
        // openAppDetails, which has already logged false, so one tap can produce both entries.
        AutoStartTouchAnalytics.logAutoStartSettingTouch(true);
    }

    private void launchLeMobile() {
        try {
            // The "/." form expands the class name against the package, so this names
            // com.letv.android.letvsafe.AutobootManageActivity.
            launchComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity"));
        } catch (Exception e) {
            openAppSettingsFallback();
        }
    }

    private void launchUlong() {
        try {
            launchComponent(new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"));
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettingsFallback();
        }
    }

    private void launch360() {
        try {
            // Uses the same coolsafe component and the same fallback as launchUlong, so both
            // manufacturers reach the same screen.
            launchComponent(new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"));
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettingsFallback();
        }
    }

    private void launchLg() {
        try {
            // Starts an explicit component in the Android settings package and passes a package
            // name as an extra; on any failure the app details page opens.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("packageName", "com.pritazo.renind");
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettingsFallback();
        }
    }

    /**
     * Every chain ends here, and all it does is delegate to openAppDetails.
     */
    private void openAppSettingsFallback() {
        openAppDetails();
    }

    // Returns true when a battery optimization settings screen was opened
    static boolean requestIgnoreBatteryOptimization(Activity activity) {
        // PowerManager.isIgnoringBatteryOptimizations and both settings actions used below exist
        // from Android 6.0 (API 23), so older devices get false and no screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // The app is already exempt, so there is nothing to ask, and false tells the caller
            // that no screen opened.
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                return false;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The per-app request needs a "package:" URI naming this app. If it cannot
                    // start, the general exemption list screen, which takes no URI, is tried instead.
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.startActivity(intent);
                    // True means a screen was started, not that the exemption was granted; the
                    // user decides on that screen.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        activity.startActivity(intent);
                        return true;
                    } catch (Exception ignored) {

                    }
                    // Both screens failed to start; the second error is dropped without logging.
                    return false;
                }
            }
        }
        return false;
    }

    private void openAppDetails() {
        // Logged as false before the attempt, so the entry is recorded even if the details page
        // then fails to open.
        AutoStartTouchAnalytics.logAutoStartSettingTouch(false);
        try {
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            // ACTION_MAIN is replaced by setAction below, so the intent that starts is
            // ACTION_APPLICATION_DETAILS_SETTINGS with data "package:" followed by this app's
            // package name.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // There is no further fallback: if the details page cannot start, no screen is shown.
            e.printStackTrace();
        }
    }

    private void launchSamsung() {
        try {
            // Tries, in order, the battery action, the Smart Manager dashboard, the sm_cn
            // AutoRunActivity and RamActivity, and stops at the first that starts; if all four
            // throw, the app details page opens.
            Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setComponent(new ComponentName("com.samsung.android.sm",
                        "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"));
                activity.startActivity(intent);
            } catch (Exception ex) {
                try {
                    launchComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                } catch (Exception e2) {
                    try {
                        launchComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity"));
                    } catch (Exception e3) {
                        openAppSettingsFallback();
                    }
                }
            }
        }
    }


    private void launchSony() {
        try {
            // Two Sony actions are tried, stamina settings first and power settings second, before
            // the app details page.
            Intent intent = new Intent("com.sonymobile.intent.action.STAMINA_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("com.sonymobile.intent.action.POWER_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                openAppSettingsFallback();
            }
        }
    }

    private void launchMeizu() {
        try {
            // Starts with an implicit action carrying this app's package name, then tries seven
            // explicit components in turn. The first that starts ends the chain, and the app
            // details page opens only if all eight attempts throw.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setComponent(new ComponentName("com.meizu.safe",
                        "com.meizu.safe.SecurityCenterActivity"));
                activity.startActivity(intent);
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.setComponent(new ComponentName("com.meizu.safe",
                            "com.meizu.safe.SecurityMainActivity"));
                    activity.startActivity(intent);
                } catch (Exception ep) {
                    try {
                        launchComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"));
                    } catch (Exception ed) {
                        try {
                            launchComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity"));
                        } catch (Exception exc) {
                            try {
                                launchComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.AutoRunActivity"));
                            } catch (Exception ux) {
                                try {
                                    launchComponent(ComponentName.unflattenFromString("com.aliyun.mobile.permission/.MainTabActivity"));
                                } catch (Exception ex2) {
                                    try {
                                        launchComponent(ComponentName.unflattenFromString("com.meizu.safe/.security.HomeActivity"));
                                    } catch (Exception ex3) {
                                        openAppSettingsFallback();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void launchHuawei() {
        // Unlike the other methods, this one tries all three screens one after another even when
        // an earlier one opened, so several can stack. Here failed tracks whether the first two
        // steps both failed, and fallback becomes true only when the third also throws. Example:
        // the first throws (failed true), the second does not resolve (failed stays true) and the
        // third throws, so fallback is true and app details opens. Had the first started, failed
        // would be false and no fallback would follow.
        boolean fallback = false;
        boolean failed;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            activity.startActivity(intent);
            // failed is assigned on both paths of this try, so it is set before the next step
            // reads it.
            failed = false;
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            // canResolve is checked first, so an intent with no matching activity is skipped
            // quietly. Only a successful start here clears failed; a throw after a passing check
            // leaves failed as the first step set it.
            if (canResolve(activity, intent)) {
                activity.startActivity(intent);
                failed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back only if none of the earlier screens could be opened either
            fallback = failed;
        }
        // fallback can only be true after the third start throws, so a successful third start
        // suppresses app details even if the first two failed.
        if (fallback) {
            openAppSettingsFallback();
        }
    }

    private void launchLetv() {
        try {
            // Tries an implicit Letv action, then PermissionAndApps with this app's package name,
            // then AutobootManageActivity, before app details.
            Intent intent = new Intent("com.letv.android.permissionautoboot");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("packageName", activity.getPackageName());
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.PermissionAndApps"));
                activity.startActivity(intent);
            } catch (Exception d) {
                try {
                    launchComponent(ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity"));
                } catch (Exception df) {
                    openAppSettingsFallback();
                }
            }
        }
    }

    private void launchGionee() {
        try {
            // Three auto start screens in the softmanager package, then its MainActivity, are
            // tried in order before app details.
            launchComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.softmanager.AutoStartMrgActivity"));
        } catch (Exception e) {
            try {
                launchComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.AutoStartTabMrgActivity"));
            } catch (Exception ex) {
                try {
                    launchComponent(ComponentName.unflattenFromString("com.gionee.softmanager/.oneclean.AutoStartMrgActivity"));
                } catch (Exception ep) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setComponent(new ComponentName("com.gionee.softmanager",
                                "com.gionee.softmanager.MainActivity"));
                        activity.startActivity(intent);
                    } catch (Exception ed) {
                        ed.printStackTrace();
                        openAppSettingsFallback();
                    }
                }
            }
        }
    }

    private void launchZte() {
        try {
            // There is a single ZTE screen; any failure goes straight to app details.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.zte.smartpower",
                    "com.zte.smartpower.SmartPowerActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettingsFallback();
        }
    }

    private void launchVivo() {
        try {
            // Five vivo screens are tried in order, two of them a PurviewTabActivity in different
            // packages, before app details.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.MainActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                launchComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
            } catch (Exception e1) {
                try {
                    launchComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
                } catch (Exception ea) {
                    try {
                        launchComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity"));
                    } catch (Exception e3) {
                        try {
                            launchComponent(ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.BgStartUpManager"));
                        } catch (Exception e2) {
                            openAppSettingsFallback();
                        }
                    }
                }
            }
        }
    }

    private void launchLenovo() {
        try {
            // The package name and the class name's prefix differ here; ComponentName takes them
            // as two separate values.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.zui.safecenter",
                    "com.lenovo.safecenter.MainTab.LeSafeMainActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettingsFallback();
        }
    }


    private void launchOppo() {
        try {
            // Seven attempts span the coloros, color, oppoguardelf and oppo packages, the second
            // being an implicit action named like an activity class. The first that starts ends
            // the chain.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("com.coloros.safecenter.permission.startup.StartupAppListActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            } catch (Exception x) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.setComponent(new ComponentName("com.color.safecenter",
                            "com.color.safecenter.SecureSafeMainSettingsActivity"));
                    activity.startActivity(intent);
                } catch (Exception f) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("packageName", activity.getPackageName());
                        intent.setComponent(new ComponentName("com.color.safecenter",
                                "com.color.safecenter.permission.PermissionManagerActivity"));
                        activity.startActivity(intent);
                    } catch (Exception d) {
                        try {
                            launchComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
                        } catch (Exception cd) {
                            try {
                                launchComponent(ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity"));
                            } catch (Exception ef) {
                                try {
                                    launchComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"));
                                } catch (Exception ee) {
                                    openAppSettingsFallback();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void launchXiaomi() {
        // One Intent is reused by the first four attempts; each attempt sets a new component and
        // the flags again, replacing what the failed attempt left.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        try {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.miui.securitycenter.permission.PermMainActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            } catch (Exception e1) {
                try {
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    try {
                        intent.setComponent(new ComponentName("com.miui.securitycenter",
                                "com.miui.securitycenter.MainAcitivty"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(intent);
                    } catch (Exception d) {
                        // Once all four attempts fail, two independent steps both run: the
                        // OP_AUTO_START action with its own app details fallback, then the hidden
                        // apps list. The user can therefore get two screens, and app details can
                        // open twice if both steps fail.
                        try {
                            Intent opMi = new Intent();
                            opMi.setAction("miui.intent.action.OP_AUTO_START");
                            opMi.addCategory(Intent.CATEGORY_DEFAULT);
                            activity.startActivity(opMi);
                        } catch (Exception df) {
                            // This fallback does not stop the hidden apps step below, which still
                            // runs.
                            openAppSettingsFallback();
                        }
                        // The outer catch only sees what escapes the inner handlers; failures to
                        // start the hidden apps screen are handled inside.
                        try {
                            Intent hiddenApps = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST");
                            try {
                                hiddenApps.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                activity.startActivity(hiddenApps);
                            } catch (Exception ep) {
                                ep.printStackTrace();
                                try {
                                    // The retry keeps the POWER_HIDE_MODE_APP_LIST action but adds
                                    // an explicit powerkeeper component, which decides the target.
                                    hiddenApps.setComponent(new ComponentName("com.miui.powerkeeper",
                                            "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));
                                    hiddenApps.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    activity.startActivity(hiddenApps);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    openAppSettingsFallback();
                                }
                            }
                        } catch (Exception ed) {
                            ed.printStackTrace();
                        }

                    }
                }
            }
        }
    }


    /**
     * A failed start throws, so the caller's catch can try its next screen.
     */
    private void launchComponent(ComponentName cn) {
        // Builds the same ACTION_MAIN, NO_HISTORY, explicit-component intent that several methods
        // above write out inline.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setComponent(cn);
        activity.startActivity(intent);
    }


    private boolean canResolve(Context context, Intent intent) {
        // A null PackageManager counts as unresolvable.
        PackageManager mgr = context.getPackageManager();
        if (mgr == null) {
            return false;
        }
        // Returns true when at least one activity matches under MATCH_DEFAULT_ONLY; a null or
        // empty list gives false.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0) ? true : false;
    }
}
