/*
 * Folding step used by plus: it merges one element into an accumulated context, replacing any
 * element with the same key and moving the continuation interceptor to the outermost position so
 * lookups reach it first.
 */
package app.coroutine.context

internal object CombineOp : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        var result = element
        val removed = acc.minusKey(element.key)
        return if (removed === EmptyCoroutineContext) result else {
            val interceptor = removed[ContinuationInterceptor.Key]
            if (interceptor == null) {
                CombinedContext(removed, element)
            } else {
                // Example: acc [A, I] plus B gives CombinedContext(CombinedContext(A, B), I).
                val left = removed.minusKey(ContinuationInterceptor.Key)
                if (left === EmptyCoroutineContext) {
                    CombinedContext(element, interceptor)
                } else {
                    CombinedContext(CombinedContext(left, element), interceptor)
                }
            }

        }

    }

}
