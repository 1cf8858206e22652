/*
 * One-argument counterpart of BinaryFunction, which can also be called with plain call syntax
 * through its operator invoke.
 */
package function

interface UnaryFunction<P1, R> : Function<R> {
	operator fun invoke(p1: P1): R
}
