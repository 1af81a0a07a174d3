/* Stand-in for ObjectBox's QueryBuilder (Arm hosts only, see io.objectbox.BoxStore): string equality, case-insensitive. */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A repeated property's equal replaces its earlier value, whereas ObjectBox would AND both
 * conditions.
 */
public class QueryBuilder<T> {
    private final Box<T> box;
    private final Map<String, String> equal = new LinkedHashMap<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        equal.put(property.name, value);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, equal);
    }
}
