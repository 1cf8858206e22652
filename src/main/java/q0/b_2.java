/*
 * One class carries many callback roles: each constructor stores an owner object in s and a tag in
 * r, and every interface method casts s back to the owner it expects. Only e and h branch on r.
 * All other methods cast s unconditionally, so each must be reached only through an instance built
 * with the matching constructor, or the cast throws ClassCastException. The roles cover billing
 * history, update checks, crash-reporter setup, splash-screen exit, remote-config fetch, IME
 * content insertion and LiveData-style observers for three fragments.
 */
package q0;

import a7.Task;
import a7.h_2;
import a7.l_2;

import ads.SplashAdManager;

import android.content.ClipData;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.lifecycle.t_2;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.CallbackRunner;
import app.billing.PurchaseHistoryResponder;
import app.favourite.FavouriteFragment;
import app.favourite.FavouriteObserverSuspend;
import app.favourite.MyWorkFragment;
import app.favourite.TemplatesFragment;
import app.favourite.TemplatesObserverSuspend;

import b3.BillingResult;

import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

import app.editor.dialog.n_2;

import intrinsics.Intrinsics;

import java.util.List;
import java.util.Objects;

import n0.b0_2;

import rc.i0_2;

import w4.p_2;

public final class b_2 implements e_2, f5.b_2.a_2, r9.a_2.a_3, h_2, o8.b_2,
        SplashAdManager.SplashResultListener, t_2, b3.f_2 {
    /**
     * Tag fixed by the constructor: 1 and 2 select the e5 suppliers in e, 9 and 10 select the
     * fragment branches in h, and any other value falls to each switch's default.
     */
    public final int r;
    public final Object s;

    public b_2(View owner) {
        this.r = 0;
        this.s = owner;
    }

    public b_2(y8.b_2 owner) {
        this.r = 5;
        this.s = owner;
    }

    public b_2(y9.b_2 owner) {
        this.r = 6;
        this.s = owner;
    }

    public b_2(Category owner) {
        this.r = 7;
        this.s = owner;
    }

    public b_2(MainActivity owner) {
        this.r = 8;
        this.s = owner;
    }

    public b_2(n_2 owner) {
        this.r = 3;
        this.s = owner;
    }

    public b_2(FavouriteFragment owner) {
        this.r = 9;
        this.s = owner;
    }

    public b_2(MyWorkFragment owner) {
        this.r = 10;
        this.s = owner;
    }

    public b_2(TemplatesFragment owner) {
        this.r = 11;
        this.s = owner;
    }

    public b_2(PurchaseHistoryResponder owner) {
        this.r = 12;
        this.s = owner;
    }

    public b_2(e5.d_2 owner) {
        this.r = 1;
        this.s = owner;
    }

    public b_2(e5.c_2 owner) {
        this.r = 2;
        this.s = owner;
    }

    @Override
    public void a(BillingResult objective, List list) {
        PurchaseHistoryResponder billingManager = (PurchaseHistoryResponder) this.s;
        Objects.requireNonNull(billingManager);
        // processPurchases runs only when the response code is 0. When the code is non-zero, or
        // processing returns false, a CallbackRunner is posted to the UI thread and subscriptions
        // are queried again. When both succeed, nothing else happens.
        if (objective.a != 0 || !billingManager.manager.processPurchases(list)) {
            billingManager.manager.activity.runOnUiThread(new CallbackRunner(billingManager.manager, 1));
            billingManager.manager.querySubscriptions();
        }
    }

    @Override
    public void b(Object state) {
        Category category = (Category) this.s;
        f8.a_2 result = (f8.a_2) state;
        ViewPager2 viewPager2 = Category.viewPager;
        Intrinsics.f(category, "this$0");

        Intrinsics.c(result);
        // The update flow starts only when the result's a equals 3, using mode 1 and the
        // activity's requestCode. A SendIntentException is printed and then swallowed.
        if (result.a == 3) {
            try {
                f8.b_2 updateManager = category.appUpdateManager;
                Intrinsics.c(updateManager);
                updateManager.b(result, 1, category, category.requestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void c(r9.b_2 deferred) {
        y8.b_2 crashReporter = (y8.b_2) this.s;
        Objects.requireNonNull(crashReporter);
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for that
        // tag; the component is stored either way.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        crashReporter.b.set((y8.a_2) deferred.get());
    }

    /**
     * The argument plays no part: MainActivity always starts HomeActivity and then finishes
     * itself, so back navigation does not return to it.
     */
    public void openHome(boolean value) {
        MainActivity activity = (MainActivity) this.s;
        boolean adPending = MainActivity.adPending;
        Intrinsics.f(activity, "this$0");
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    @Override
    public Object e() {
        switch (r) {
            case 1:
                return ((e5.d_2) s).h();
            case 2:
                return ((e5.c_2) s).a();
            // Every tag other than 1 and 2 treats s as n_2: each element of b.G() is passed to c.b
            // with 1, and the method returns null.
            default:
            {
                n_2 initializer = (n_2) s;
                for (p_2 domainObject : initializer.b.G()) {
                    initializer.c.b(domainObject, 1);
                }
            }
            return null;
        }
    }

    @Override
    public Task f(Object obj) {
        y9.b_2 configSync = (y9.b_2) s;
        Void ignored = (Void) obj;
        // Both tasks start before either is awaited. They go to l_2.g, and i3.d_2 runs on executor
        // c with the config owner and both task references.
        Task<z9.e_2> firstTask = configSync.d.b();
        Task<z9.e_2> secondTask = configSync.e.b();
        return l_2.g(firstTask, secondTask).i(configSync.c, new i3.d_2(configSync, firstTask, secondTask));
    }

    public boolean g(f_2 inputContentInfo, int flags, Bundle opts) {
        View view = (View) s;
        // On API 25 and above, bit 1 of flags asks for permission through a.d() first. A failure
        // logs a warning and returns false, which lets the caller fall back to the wrapped
        // connection.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfo.a.d();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfo.a.b();
            // The caller's bundle is copied rather than modified, and the platform
            // InputContentInfo is added to the copy under the compat extra key.
            Bundle bundle = opts == null ? new Bundle() : new Bundle(opts);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
            opts = bundle;
        }
        ClipData clip = new ClipData(inputContentInfo.a.a(), new ClipData.Item(inputContentInfo.a.c()));
        // API 31 and above use one builder type and older levels the other, both with source 2,
        // and e() supplies the link URI. The result is true only when b0_2.q returns null for the
        // built content.
        n0.c_2.b_2 objective = Build.VERSION.SDK_INT >= 31 ? new n0.c_2.a_2(clip, 2) : new n0.c_2.c_3(clip, 2);
        objective.c(inputContentInfo.a.e());
        objective.b(opts);
        return b0_2.q(view, objective.a()) == null;
    }

    @Override
    public void h(Object obj) {
        switch (this.r) {
            case 9:
                FavouriteFragment favouriteFragment = (FavouriteFragment) this.s;
                Boolean changed = (Boolean) obj;
                int initialState = FavouriteFragment.INITIAL_STATE;
                Intrinsics.f(favouriteFragment, "this$0");
                // The Boolean is not read; each notification launches FavouriteObserverSuspend on
                // the dispatcher from i0_2.b.
                p.b_2.c(x.h_2.a(i0_2.b), null, 0, new FavouriteObserverSuspend(favouriteFragment, null), 3, null);
                return;
            case 10:
                MyWorkFragment myWorkFragment = (MyWorkFragment) this.s;
                Boolean showIcons = (Boolean) obj;
                int defaultFlag = MyWorkFragment.DEFAULT_FLAG;
                Intrinsics.f(myWorkFragment, "this$0");
                Intrinsics.e(showIcons, "it");
                // true shows both the select-all and delete icons and false hides both, so the two
                // always change together.
                if (showIcons.booleanValue()) {
                    myWorkFragment.showViewById(R.id.imgSelectAll);
                    myWorkFragment.showViewById(R.id.imgDeleteIcon);
                } else {
                    myWorkFragment.hideViewById(R.id.imgSelectAll);
                    myWorkFragment.hideViewById(R.id.imgDeleteIcon);
                }
                return;
            default:
                TemplatesFragment templatesFragment = (TemplatesFragment) this.s;
                Boolean refresh = (Boolean) obj;
                int defaultState = TemplatesFragment.DEFAULT_STATE;
                Intrinsics.f(templatesFragment, "this$0");
                // The coroutine is only launched, so loadTemplates runs right after, with no wait
                // for the coroutine to finish.
                p.b_2.c(x.h_2.a(i0_2.b), null, 0, new TemplatesObserverSuspend(templatesFragment, null), 3, null);
                templatesFragment.loadTemplates();
        }
    }
}
