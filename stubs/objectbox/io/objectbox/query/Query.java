/* Stand-in for ObjectBox's Query (Arm hosts only, see io.objectbox.BoxStore): the box's entities whose fields match. */
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds matches by scanning the box's entities in id order and reading each condition's public
 * field by reflection, unlike ObjectBox, which queries its native store.
 */
public class Query<T> {
    private final Box<T> box;
    private final Map<String, String> equal;

    Query(Box<T> box, Map<String, String> equal) {
        this.box = box;
        this.equal = equal;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.all()) {
            if (matches(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    private boolean matches(T entity) {
        try {
            for (Map.Entry<String, String> e : equal.entrySet()) {
                Object value = entity.getClass().getField(e.getKey()).get(entity);
                if (value == null || !value.toString().equalsIgnoreCase(e.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
