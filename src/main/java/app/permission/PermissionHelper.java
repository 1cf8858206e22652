/*
 * Checks and requests Android runtime permissions for the activity held by the helper. A Builder
 * supplies that activity and a PermissionConfig. Requests go out only for permissions not yet
 * granted, and the answers arrive in the activity's own permission result callback.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    public final Activity activity;
    public final PermissionConfig config;

    public PermissionHelper(Builder builder) {
        activity = builder.activity;
        config = builder.config;
    }

    /**
     * Returns true only when every listed permission is granted. It stops at the first denied
     * permission, and an empty argument list returns true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only permissions that are not yet granted are requested. They go out together under request
     * code 10002, which the activity's result handler must match.
     */
    public void requestPermissions(String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, no request is made, so no result callback follows.
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    missing.toArray(new String[0]), 10002);
        }
    }

    /**
     * The fields are assigned directly, and build performs no checks. The activity must be set
     * before the helper's methods are called.
     */
    public static class Builder {
        public Activity activity;
        public PermissionConfig config;

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
