// Stand-in for Google Play Core's in-app update info: only the members the app calls.
// updateAvailability() is 1 (UPDATE_NOT_AVAILABLE); no update type is allowed.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
