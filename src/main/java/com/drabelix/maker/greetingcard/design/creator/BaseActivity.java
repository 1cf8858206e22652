package com.drabelix.maker.greetingcard.design.creator;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import f2.b_2;

public abstract class BaseActivity extends AppCompatActivity implements f2.e_2 {

    /**
     * Built at construction because attachBaseContext, getResources and getApplicationContext can
     * all be called before onCreate.
     */
    private b_2 delegate = new b_2(this);

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(delegate.d(context));
    }

    @Override
    public Context getApplicationContext() {
        return delegate.i(super.getApplicationContext());
    }

    @Override
    public Resources getResources() {
        return delegate.j(super.getResources());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls come before super.onCreate, so they run before AppCompat restores
        // state from the bundle.
        delegate.c(this);
        delegate.l(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.m(this);
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
