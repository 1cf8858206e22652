/*
 * Holds a key seen twice together with its earlier and later values, and turns them into an
 * IllegalArgumentException reading "Multiple entries with same key: k=old and k=new".
 */
package app.immutable;

import helpers.BuilderFinisher;
import text.BuilderAppender;

public final class DuplicateKeyEntry {
    public final Object key;
    public final Object oldValue;
    public final Object newValue;

    /**
     * The exception is returned, not thrown, so the caller decides whether to throw it.
     */
    public final IllegalArgumentException buildDuplicateKeyException() {
        String valueOf = String.valueOf(this.key);
        String valueOf2 = String.valueOf(this.oldValue);
        String valueOf3 = String.valueOf(this.key);
        String valueOf4 = String.valueOf(this.newValue);
        // The 39 covers the fixed text: 32 for the prefix, 1 for each "=" and 5 for " and ".
        int length = valueOf.length() + 39 + valueOf2.length() + valueOf3.length() + valueOf4.length();
        StringBuilder sb = new StringBuilder(length);
        BuilderAppender.appendAll(sb, "Multiple entries with same key: ", valueOf, "=", valueOf2);
        String sb2 = BuilderFinisher.appendAndBuild(sb, " and ", valueOf3, "=", valueOf4);
        return new IllegalArgumentException(sb2);
    }

    public DuplicateKeyEntry(Object obj, Object obj2, Object obj3) {
        this.key = obj;
        this.oldValue = obj2;
        this.newValue = obj3;
    }
}
