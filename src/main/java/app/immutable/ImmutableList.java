package app.immutable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

import common.ResultHolder;

/**
 * Read-only random-access list whose contents come from the subclasses' size and get; every
 * mutator here throws UnsupportedOperationException. Search, equality, hashing, copying and
 * iteration are all built on those two methods. Slices are RatingSubmitListener objects built from
 * this list, an offset and a length. Empty results use EmptyImmutableList.INSTANCE and the single
 * emptyIterator.
 */
public abstract class ImmutableList extends ClearAllYesListener implements List, RandomAccess {

    /**
     * Built once over the empty list at position 0, so listIterator on any empty list returns this
     * same object.
     */
    public static final DialogDismissListener emptyIterator;

    static {
        emptyIterator = new ImmutableListIterator(EmptyImmutableList.INSTANCE, 0);
    }

    @Override
    @Deprecated
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public int copyIntoArray(Object[] objArr, int i) {
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i + i2] = get(i2);
        }
        return i + size;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        boolean z;
        boolean z2;
        if (obj == this) {
            return true;
        }
        // Sizes are compared first; random-access lists are then matched by index, and others by
        // walking both iterators in step.
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                if (list instanceof RandomAccess) {
                    z2 = true;
                    for (int i = 0; i < size; i++) {
                        if (!Equality.equal(get(i), list.get(i))) {
                            z2 = false;
                            break;
                        }
                    }
                    if (z2) {
                        return true;
                    }
                } else {
                    Iterator it = iterator();
                    Iterator it2 = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            z = !it2.hasNext();
                            break;
                        } else if (!it2.hasNext() || !Equality.equal(it.next(), it2.next())) {
                            z = false;
                            break;
                        }
                    }
                    if (z) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Follows the List.hashCode rule: for elements a and b the result is 31 * (31 +
            // hash(a)) + hash(b), so equal lists of any List type hash alike.
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        // A null argument is reported absent without scanning.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        // Indices must satisfy 0 <= i <= i2 <= size. A full-range slice returns this list and an
        // empty one returns the shared empty list. subList(1, 4) on six elements builds
        // RatingSubmitListener(this, 1, 3).
        ResultHolder.checkPositionIndexes(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return EmptyImmutableList.INSTANCE;
        }
        return new RatingSubmitListener(this, i, i3);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the end, so the highest matching index is returned.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final DialogDismissListener listIterator(int i) {
        // The position may equal size, which places the cursor after the last element.
        ResultHolder.checkPositionIndex(i, size(), "index");
        if (isEmpty()) {
            return emptyIterator;
        }
        return new ImmutableListIterator(this, i);
    }

    @Override
    @Deprecated
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

}
