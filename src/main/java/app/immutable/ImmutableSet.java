/*
 * Read-only set base that offers set equality by size plus containsAll, the matching Set hash, and
 * a cached list view.
 */
package app.immutable;

import java.util.Set;

import javax.annotation.CheckForNull;

import helpers.SetHashing;

public abstract class ImmutableSet extends ClearAllYesListener implements Set {

    @CheckForNull
    public transient ImmutableList asListCache;

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            try {
                // A contains check that throws NullPointerException or ClassCastException counts
                // as not equal instead of escaping equals.
                if (size() == ((Set) obj).size() && containsAll((Set) obj)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException ignored) {
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return SetHashing.hashCodeOf(this);
    }


    public final ImmutableList asList() {
        ImmutableList immutableList = this.asListCache;
        if (immutableList != null) {
            return immutableList;
        }
        // Only the map's entry set builds a list view here
        ImmutableList createAsList = new ImmutableMapEntryList((ImmutableMapEntrySet) this);
        this.asListCache = createAsList;
        return createAsList;
    }

}
