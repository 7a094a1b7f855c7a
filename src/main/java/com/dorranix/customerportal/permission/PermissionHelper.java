/*
 * Checks runtime permissions and, from an Activity or a platform Fragment, asks the system for any
 * that are missing. The user's answer arrives later through that component's
 * onRequestPermissionsResult with the same request code.
 */
package com.dorranix.customerportal.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Returns true only if every named permission is granted, and stops at the first denied one.
     * With no permissions passed, the loop never runs and the result stays true.
     */
    public static boolean check(Context context, String... permissions) {
        boolean result = true;

        for (String permission : permissions) {
            result = PackageManager.PERMISSION_GRANTED
                    == ContextCompat.checkSelfPermission(context, permission);

            if (!result) {
                break;
            }
        }

        return result;
    }

    public static boolean checkOrRequest(Activity activity, int requestCode, String... permissions) {
        if (!check(activity, permissions)) {
            // The whole array is requested, including entries that are already granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkOrRequest(Fragment fragment, int requestCode,
                                         String... permissions) {
        if (!check(fragment.getContext(), permissions)) {
            fragment.requestPermissions(permissions, requestCode);
            return false;
        }
        return true;
    }
}
