/*
 * Holds a name with a map of properties keyed by Class and gives the pair value semantics. equals
 * compares both the name and the map, and hashCode is name.hashCode() * 31 +
 * properties.hashCode(), so equal descriptors hash alike. forName makes a descriptor with no
 * properties.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;

    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
        // Name and properties must be non-null, or equals and hashCode throw NullPointerException.
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FieldDescriptor{name=");
        builder.append(this.name);
        builder.append(", properties=");
        // Prints only the map's values, so the Class keys do not appear.
        builder.append(this.properties.values());
        builder.append("}");
        return builder.toString();
    }

    public static FieldDescriptor forName(String name) {
        // Collections.emptyMap is unmodifiable, so nothing can be added to the properties of such
        // a descriptor.
        return new FieldDescriptor(name, Collections.emptyMap());
    }
}
