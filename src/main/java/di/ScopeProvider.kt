/*
 * Contract for any object that can supply the DependencyContainer holding the registry and root
 * scope.
 */
package di

interface ScopeProvider {
    fun getContainer(): DependencyContainer
}
