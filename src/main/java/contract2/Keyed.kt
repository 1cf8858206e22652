/*
 * Interface over Base that redeclares hashCode; T appears in no member.
 */
package contract2

interface Keyed<T> : Base {
    override fun hashCode(): Int
}
