/*
 * Base class that shares one broadcast receiver among a set of listeners. updateReceiver registers
 * a HubReceiver for the filter while keepAlive is set or listeners remain, and unregisters it when
 * neither holds. Subclasses implement onReceive and pass events on through notifyListeners, which
 * hands each one to every BroadcastListener.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.core.HubOwner;
import app.receiver.HubReceiver;

public abstract class BroadcastHub {

    public final HubOwner callback;
    public final IntentFilter filter;
    public final Context context;
    public final Set listeners = new HashSet();
    public HubReceiver receiver = null;
    public volatile boolean keepAlive = false;

    public BroadcastHub(final HubOwner callback, final IntentFilter filter, final Context context) {
        this.callback = callback;
        this.filter = filter;
        final Context applicationContext = context.getApplicationContext();
        // The application context outlives activities, so the registration holds no activity. The
        // given context is used only if getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : context;
    }

    public abstract void onReceive(Context context, Intent intent);

    // Registers the receiver while it is needed and drops it once nobody listens
    public final void updateReceiver() {
        if ((this.keepAlive || !this.listeners.isEmpty()) && this.receiver == null) {
            HubReceiver newReceiver = this.receiver = new HubReceiver(this);
            this.context.registerReceiver(newReceiver, this.filter);
        }

        if (!this.keepAlive && this.listeners.isEmpty()) {
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }

        }
    }

    public final synchronized void notifyListeners(Object event) {
        // Iterates a copy, so a listener that adds or removes listeners during onEvent does not
        // break the loop.
        final HashSet snapshot = new HashSet(this.listeners);
        Iterator itr = snapshot.iterator();

        while(itr.hasNext()) {
            final BroadcastListener listener = (BroadcastListener) itr.next();
            listener.onEvent(event);
        }
    }
}
