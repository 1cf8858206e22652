/*
 * Function contract that also reports its arity, the number of parameters it takes.
 */
package intrinsics

interface IntFunction<R> : Function<R> {
    val arity: Int
}
