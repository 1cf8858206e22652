/*
 * Holds a single public array of integer identifiers, attrIds, that callers index directly.
 */
package app.click;

public final class CalendarAttrs {

	public static final int[] attrIds = {2130968581, 2130968582, 2130968646, 2130968982, 2130968987, 2130969002, 2130969062, 2130969143, 2130969152, 2130969153, 2130969164, 2130969417, 2130969495, 2130969537, 2130969586, 2130969587, 2130969726, 2130969868, 2130969901};
}
