/*
 * Combines a Reader of V with a T-to-V unary function, plus a nullable same-shaped handle.
 */
package contract2

import callable.Function
import function.UnaryFunction

interface Source<T :Any, V : Any> : Reader<V>, UnaryFunction<T, V> {
    val source : Handle<T,V>?

    interface Handle<T:Any,V:Any> : Accessor,Function,UnaryFunction<T,V>
}
