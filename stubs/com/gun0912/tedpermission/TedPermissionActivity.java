// Stand-in for TedPermission's transparent activity: requests the permissions and reports the answer.
// Intent extras: "permissions" (String[]), "denied_message" (string resource id, 0 = no dialog),
// "goto_setting" (boolean). The listener arrives through a static field.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    static final String EXTRA_GOTO_SETTING = "goto_setting";
    private static final int REQUEST_PERMISSIONS = 10;

    /**
     * The listener of the latest check.
     */
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request that was interrupted comes back with no results: its permissions count as denied.
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            finish();
            return;
        }
        int deniedMessage = getIntent().getIntExtra(EXTRA_DENIED_MESSAGE, 0);
        if (deniedMessage == 0) {
            listener.onPermissionDenied(denied);
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(deniedMessage)
                .setNegativeButton("Close", null);
        if (getIntent().getBooleanExtra(EXTRA_GOTO_SETTING, false)) {
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                }
            });
        }
        // However the dialog closes (either button or back), the listener hears of the denial.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onPermissionDenied(denied);
                finish();
            }
        });
        builder.show();
    }
}
