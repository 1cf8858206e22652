/*
 * Holds five integer ids in one public static array.
 */
package app.listeners;

public final class StarResourceIds {
    public static final int[] starIds = {2130968695, 2130968696, 2130968722, 2130969624, 2130969627};
}
