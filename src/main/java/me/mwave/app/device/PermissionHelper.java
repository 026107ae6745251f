/*
 * Builds a TedPermission request with the caller's listener and permissions, and picks a
 * denied-message string from the leading requested permissions before starting the check.
 */
package me.mwave.app.device;

import android.Manifest;
import android.content.Context;

import com.gun0912.tedpermission.PermissionListener;

import me.mwave.app.R;

public class PermissionHelper {
    Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the exact leading orders below pick a message; any other list, such as CAMERA alone or
     * coarse location first, gets no denied message.
     */
    public void requestPermissions(PermissionListener listener, String... permissions) {
        com.gun0912.tedpermission.TedPermission permissionBuilder = new com.gun0912.tedpermission.TedPermission(context);
        permissionBuilder.setPermissionListener(listener);
        permissionBuilder.setPermissions(permissions);
        permissionBuilder.setGotoSettingButton(true);

        // permissions needs at least one entry; a list shorter than a pattern does not match it.
        if(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.length > 1
                && permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The list may be longer than the pattern: WRITE, READ, CAMERA still lands here.
            permissionBuilder.setDeniedMessage(R.string.alert_permission_filedown);
        } else if(permissions.length == 1 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionBuilder.setDeniedMessage(R.string.alert_permission_filedown);
        } else if(permissions[0].equals(Manifest.permission.CAMERA) && permissions.length > 2
                && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && permissions[2].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The three-entry camera pattern is tested before the two-entry one, though both set
            // the same upload message.
            permissionBuilder.setDeniedMessage(R.string.alert_permission_upload);
        } else if(permissions[0].equals(Manifest.permission.CAMERA) && permissions.length > 1
                && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionBuilder.setDeniedMessage(R.string.alert_permission_upload);
        } else if(permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && permissions.length > 1
                && permissions[1].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionBuilder.setDeniedMessage(R.string.alert_permission_location);
        } else if(permissions.length == 1 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionBuilder.setDeniedMessage(R.string.alert_permission_location);
        }

        // Runs last so the request starts with every option above already set.
        permissionBuilder.check();
    }
}
