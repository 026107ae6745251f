/*
 * Checks at construction whether the device looks rooted and, if so, shows an alert whose OK
 * button finishes the activity. It first tries to start su; only if that throws does it look for
 * any path from a fixed list or a launchable app from a fixed list of package names.
 */
package me.mwave.app.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import me.mwave.app.R;
import me.mwave.app.util.DialogUtils;

public class RootDetector {
    /**
     * Set once when the class loads. Adding "" turns the File into its path string.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory() + "";

    public String[] suBinaryPaths;
    public String[] rootPackages;
    public DialogInterface.OnClickListener finishListener;
    Activity activity;

    /**
     * All work happens in this constructor, so creating a RootDetector runs the whole check.
     */
    public RootDetector(Activity activity) {
        suBinaryPaths = new String[]{"/su/bin/su", "/su/xbin/su",
                "/su/bin/.user/.su", "/system/xbin/su",
                "/system/bin/su", "/system/bin/.user/.su",
                "/dev/com.noshufou.android.su", "/data/data/com.tegrak.lagfix",
                "/data/data/eu.chainfire.supersu", "/data/data/com.noshufou.android.su",
                "/data/data/com.jrummy.root.browserfree", "/system/app/Superuser.apk/",
                "/data/app/com.tegrak.lagfix.apk", "/data/app/eu.chainfire.supersu.apk",
                "/data/app/com.noshufou.android.su.apk", "/data/app/com.jrummy.root.browserfree.apk"};
        rootPackages = new String[]{"com.tegrak.lagfix", "eu.chainfire.supersu", "com.noshufou.android.su",
                "com.jrummy.root.browserfree", "com.jrummy.busybox.installer", "me.blog.markan.UnRooting",
                "com.formyhm.hideroot"};
        // Created before activity is set; this works because the listener reads activity only when
        // clicked.
        finishListener = new FinishOnClickListener(this);

        // Must be set before the checks below, which use it for strings, the alert and the package
        // manager.
        this.activity = activity;

        // Warn and close when su can be run, or else when a root file or package is found
        try {
            // If exec succeeds, su ran, so the process is destroyed at once and the alert follows;
            // when su cannot start, exec throws and control moves to the catch.
            Runtime.getRuntime().exec("su").destroy();

            DialogUtils.showAlert(activity, true, activity.getString(R.string.MA_M_Alert_015), android.R.string.ok, finishListener);
        } catch (Exception e) {
            if (anyFileExists(toFiles(suBinaryPaths))
                    || anyPackageInstalled(rootPackages)) {
                DialogUtils.showAlert(activity, true, activity.getString(R.string.MA_M_Alert_015), android.R.string.ok, finishListener);
            }
        }
    }

    private boolean anyFileExists(File... files) {
        for (File file : files) {
            // A file or a directory at a listed path matches.
            if ((file != null) && file.exists()) {
                return true;
            }
        }

        return false;
    }

    private File[] toFiles(final String[] pathStrings) {
        File[] files = new File[pathStrings.length];

        for (int i = 0; i < files.length; i++) {
            files[i] = new File(pathStrings[i]);
        }

        return files;
    }

    private boolean anyPackageInstalled(String[] packages) {
        PackageManager pm = activity.getPackageManager();

        for (int i = 0; i < packages.length; i++) {
            // Only packages with a launchable activity count; an installed package without one
            // returns null here and does not match.
            if (pm.getLaunchIntentForPackage(packages[i]) != null)
                return true;
        }

        return false;
    }
}
