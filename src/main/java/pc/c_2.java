/*
 * Copies every element of a b_2 sequence into a new ArrayList, in iteration order, and returns
 * whatever f8.d_2.g makes of that list.
 */
package pc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class c_2 extends d_2 {

    public static final <T> List<T> toList(b_2<? extends T> sequence) {

        ArrayList list = new ArrayList();
        // The sequence is read to exhaustion, so a sequence that never ends never returns.
        for (Iterator<? extends T> iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            list.add(element);
        }
        return f8.d_2.g(list);
    }
}
