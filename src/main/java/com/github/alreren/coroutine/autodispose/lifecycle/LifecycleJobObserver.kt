/*
 * Watches every lifecycle event through onEvent, whose body is empty. Calling it as a function of
 * a Throwable throws a NullPointerException.
 */
package com.github.alreren.coroutine.autodispose.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

internal class LifecycleJobObserver : LifecycleObserver, (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    throw NullPointerException()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  fun onEvent(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
  }
}
