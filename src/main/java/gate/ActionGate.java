package gate;

import android.Manifest;
import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * Lets an editor action go on once the storage permission that picking and saving pictures needs
 * has been asked for: the listener learns whether it is held; a missing one is requested from the
 * user (the program's PermissionHelper) and the action goes on without it.
 */
public class ActionGate {
    private static ActionGate instance;

    public interface Listener {
        void onProceed(boolean isAllPermissionGranted);
    }

    public static ActionGate getInstance() {
        if (instance == null) {
            instance = new ActionGate();
        }
        return instance;
    }

    public void proceed(Activity activity, Listener listener) {
        PermissionHelper.Builder builder = new PermissionHelper.Builder();
        builder.activity = activity;
        PermissionHelper helper = builder.build();
        boolean granted = helper.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!granted) {
            helper.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        listener.onProceed(granted);
    }
}
