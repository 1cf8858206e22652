/*
 * Wraps a Java Class as a ClassContainer whose equality and hash depend only on that class. Two
 * references to the same class are equal whatever module name they were given.
 */
package intrinsics

class ClassReference(
        override val jClass: Class<*>,
        moduleName: String
) : ClassContainer {

    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
