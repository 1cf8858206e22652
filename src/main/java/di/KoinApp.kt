/*
 * Owns a dependency container and feeds modules into it. Every module is loaded into the root
 * scope's module index before any module is registered with the registry. A shared logger defaults
 * to a NullLogger.
 */
package di

import builder.KoinBuilder
import logging.Logger2
import logging.NullLogger
import module.Module

class KoinApp {

    val container: DependencyContainer = DependencyContainer()
    constructor()
    constructor(koinBuilder: KoinBuilder){

    }

    fun loadModules(modules: Iterable<Module>) {
        modules.forEach { module -> container.rootScope.moduleIndex.loadModule(module) }
        modules.forEach { module -> container.registry.register(module) }
    }


   companion object {

       val EMPTY: KoinApp? = null

       var logger: Logger2 = NullLogger()
   }
}
