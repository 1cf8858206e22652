/*
 * Context element that can wrap continuations and release them, stored under one companion key.
 */
package app.coroutine.context

public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The companion doubles as the key, so context[ContinuationInterceptor] finds it.
     */
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * 拦截对应 [continuation], 返回拦截对象
     */
    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * 释放拦截到的 [continuation]
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
