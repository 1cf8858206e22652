/*
 * Sends every provide straight to create and keeps no instance between calls.
 */
package provider

import contract.Callback
import scope.Event

class UnscopedProvider<T : Any>(callback: Callback<T>) : ProviderBase<T>(callback) {
    override fun provide(event: Event): T = create(event)
}
