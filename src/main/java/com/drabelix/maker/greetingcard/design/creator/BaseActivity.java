/*
 * Passes the activity's base context, application context and resources through a localization
 * delegate, so every subclass gets them from it. The activity registers itself as the delegate's
 * locale-change listener, and its before and after hooks are empty for subclasses to override.
 */
package com.drabelix.maker.greetingcard.design.creator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import f2.LocalizationActivityDelegate;
import f2.OnLocaleChangedListener;

public abstract class BaseActivity extends AppCompatActivity implements OnLocaleChangedListener {

    private LocalizationActivityDelegate delegate = new LocalizationActivityDelegate(this);

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(delegate.attachBaseContext(context));
    }

    @Override
    public Context getApplicationContext() {
        return delegate.getApplicationContext(super.getApplicationContext());
    }

    @Override
    public Resources getResources() {
        return delegate.getResources(super.getResources());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is registered before the delegate's onCreate and before the platform
        // onCreate, so it is already in place for anything those calls trigger.
        delegate.addOnLocaleChangedListener(this);
        delegate.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    public void onBeforeLocaleChanged() {
    }

    @Override
    public void onAfterLocaleChanged() {
    }
}
