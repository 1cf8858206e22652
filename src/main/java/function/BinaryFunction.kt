/*
 * Two-argument callable with typed parameters and result, which can be called with plain call
 * syntax through its operator invoke.
 */
package function

interface BinaryFunction<P1, P2, R> : Function<R> {
	operator fun invoke(p1: P1, p2: P2): R
}
