package network;

import android.content.Context;

import app.listeners.AppUtils;

/** The network check of the editor's NetworkChangeReceiver: the app's own (AppUtils.isNetworkAvailable). */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
