/*
 * Caches the first instance create returns and gives that same instance back on every later
 * provide, whatever event is passed.
 */
package provider

import contract.Callback
import scope.Event

class SingleProvider<T : Any>(callback: Callback<T>) : ProviderBase<T>(callback) {
    private var instance: T? = null
    override fun provide(event: Event): T {
        if (instance == null) instance = create(event)
        return instance as? T ?: error("Single instance created couldn't return value")
    }
}
