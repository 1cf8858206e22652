/*
 * Read-only map base whose entry set, key set and values are built on first request and cached in
 * transient fields, which keeps them out of the serialized form. The view builders, isEmpty and
 * toString cast this to RegularImmutableMap and read its alternatingKeysAndValues array and
 * keyHashTable, so they work only for that subclass. Lookups treat a null from get as an absent
 * key. Equality and hashing go through the entry set, and every mutator throws.
 */
package app.immutable;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

import common.MessageFormatter;
import helpers.SetHashing;

public abstract class ImmutableMap implements Map, Serializable {

    @CheckForNull
    public transient ImmutableSet entrySetView;

    @CheckForNull
    public transient ImmutableSet keySetView;

    @CheckForNull
    public transient ClearAllYesListener valuesView;


    @Override
    public final ClearAllYesListener values() {
        ClearAllYesListener clearAllYesListener = this.valuesView;
        if (clearAllYesListener != null) {
            return clearAllYesListener;
        }
        RegularImmutableMap regularImmutableMap = (RegularImmutableMap) this;
        // Offset 1 picks the values out of the alternating array; keySet uses offset 0 over the
        // same array to get the keys.
        ImmutableMapValues values = new ImmutableMapValues(regularImmutableMap.alternatingKeysAndValues, 1, regularImmutableMap.keyHashTable);
        this.valuesView = values;
        return values;
    }

    @Override
    @CheckForNull
    public abstract Object get(@CheckForNull Object obj);

    @Override
    public final ImmutableSet entrySet() {
        ImmutableSet immutableSet = this.entrySetView;
        if (immutableSet == null) {
            RegularImmutableMap regularImmutableMap = (RegularImmutableMap) this;
            immutableSet = new ImmutableMapEntrySet(regularImmutableMap, regularImmutableMap.alternatingKeysAndValues, regularImmutableMap.keyHashTable);
            this.entrySetView = immutableSet;
        }
        return immutableSet;
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        // Absence is detected by a null from get, the same test getOrDefault uses.
        return get(obj) != null;
    }

    @Override
    public final boolean containsValue(@CheckForNull Object obj) {
        return values().contains(obj);
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Map) {
            // Comparing entry sets makes this equal to any Map holding the same key-value pairs,
            // whatever its class.
            return entrySet().equals(((Map) obj).entrySet());
        }
        return false;
    }

    @Override
    @CheckForNull
    public final Object getOrDefault(@CheckForNull Object obj, @CheckForNull Object obj2) {
        Object obj3 = get(obj);
        return obj3 != null ? obj3 : obj2;
    }

    @Override
    public final int hashCode() {
        // Hashing the entry set keeps hashCode consistent with equals above.
        return SetHashing.hashCodeOf(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return ((RegularImmutableMap) this).size() == 0;
    }

    @Override
    public final Set keySet() {
        ImmutableSet immutableSet = this.keySetView;
        if (immutableSet != null) {
            return immutableSet;
        }
        RegularImmutableMap regularImmutableMap = (RegularImmutableMap) this;
        ImmutableSet immutableMapKeySet = new ImmutableMapKeySet(regularImmutableMap, new ImmutableMapValues(regularImmutableMap.alternatingKeysAndValues, 0, regularImmutableMap.keyHashTable));
        this.keySetView = immutableMapKeySet;
        return immutableMapKeySet;
    }

    @Override
    @Deprecated
    @CheckForNull
    public final Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CheckForNull
    public final Object remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        int size = ((RegularImmutableMap) this).size();
        if (size >= 0) {
            // Reserves 8 characters per entry, computed in long so a large size cannot overflow,
            // and capped at 2^30; a map of 3 entries starts at 24.
            StringBuilder sb = new StringBuilder((int) Math.min(((long) size) * 8, 1073741824));
            sb.append('{');
            boolean z = true;
            for (Object item : ((Map) this).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // The flag z suppresses the separator before the first entry, giving "{k1=v1,
                // k2=v2}".
                if (!z) {
                    sb.append(", ");
                }
                z = false;
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            sb.append('}');
            return sb.toString();
        }
        // Reached only when size is negative.
        throw new IllegalArgumentException(MessageFormatter.format(44, "size cannot be negative but was: ", size));
    }

}
