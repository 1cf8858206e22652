/*
 * Adapts MeasurementClient to the AnalyticsProvider interface. Simple getters call the client
 * directly. Writes such as screen name, events, user id and default parameters are wrapped in
 * runnables and handed to the client's executor, so they return before the work runs. The two
 * calls that must return a string produced on the executor post a runnable carrying a ResultWaiter
 * and block on it with a limit.
 */
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.AppInstanceIdRunnable;
import measurement.ClientRequestRunnable;
import measurement.DefaultParametersRunnable;
import measurement.LogEventRunnable;
import measurement.MeasurementClient;
import measurement.ResultWaiter;
import measurement.SetScreenNameRunnable;

import tracking.AnalyticsProvider;

public final class AnalyticsWrapper implements AnalyticsProvider {

    public final MeasurementClient delegate;

    public AnalyticsWrapper(MeasurementClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long getCurrentTimeMillis() {
        return this.delegate.getCurrentTimeMillis();
    }

    @Override
    public final void setScreenName(String s) {
        MeasurementClient client = this.delegate;
        // Fire and forget: the caller gets neither a result nor a failure from the runnable.
        client.executor.execute(new SetScreenNameRunnable(client, s));
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        MeasurementClient client = this.delegate;
        client.executor.execute(new LogEventRunnable(client, str, str2, bundle));
    }

    @Override
    public final List getEvents(String str, String str2) {
        return this.delegate.getEvents(str, str2);
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        return this.delegate.getUserProperties(str, str2, z);
    }

    @Override
    public final String getAppInstanceId() {
        MeasurementClient client = this.delegate;
        ResultWaiter waiter = new ResultWaiter();
        client.executor.execute(new AppInstanceIdRunnable(client, waiter));
        // Blocks the calling thread until the runnable fills the waiter or the limit of 50 passes;
        // this limit is a tenth of the 500 used for the current screen name.
        return waiter.awaitString(50L);
    }

    @Override
    public final void setUserId(String str) {
        MeasurementClient client = this.delegate;
        client.executor.execute(new ClientRequestRunnable(client, str));
    }

    @Override
    public final String getAppId() {
        return this.delegate.getAppId();
    }

    @Override
    public final String getCurrentScreenName() {
        MeasurementClient client = this.delegate;
        ResultWaiter waiter = new ResultWaiter();
        client.executor.execute(new ClientRequestRunnable(client, waiter));
        return waiter.awaitString(500L);
    }

    @Override
    public final String getCurrentScreenClass() {
        return this.delegate.getCurrentScreenClass();
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        MeasurementClient client = this.delegate;
        client.executor.execute(new DefaultParametersRunnable(client, bundle));
    }

    @Override
    public final void logEventWithDefaults(String str, String str2, Bundle bundle) {
        // Unlike logEvent, this runs on the caller's thread rather than the executor, with the
        // extra flags and the null argument fixed.
        this.delegate.logEvent(str, str2, bundle, true, true, null);
    }

    @Override
    public final int getMaxUserProperties(String str) {
        return this.delegate.getMaxUserProperties(str);
    }
}
