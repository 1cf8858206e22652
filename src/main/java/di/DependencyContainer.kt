/*
 * Builds a module registry and a root scope that points back to this container. On request, it
 * sends an Event carrying the root scope's id and the scope itself to each callback held in that
 * scope's module index.
 */
package di

import config.Config
import event.Event
import registry.ModuleRegistry
import scope.Scope

class DependencyContainer {
  val registry: ModuleRegistry = ModuleRegistry(11)
  val rootScope: Scope

  init {
    Config(19)
    // Assigned after the registry initializer runs, so the registry already exists when the scope
    // receives this container.
    rootScope = Scope("-Root-", isRoot = true, container = this)
  }

  fun notifyCallbacks() {
    if (rootScope.isRoot) {
      val callbacks = rootScope.moduleIndex.callbacks
      if (callbacks.isNotEmpty()) {
        callbacks.forEach { callback ->
          callback.onEvent(Event(rootScope.id, rootScope))
        }
      } 
    } 
  }
}
