// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): a task
// that is already complete; listeners are called on the main looper, as the real one does.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    /** A task that completed successfully (used by the other stand-ins). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>();
    }

    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
