/* Stand-in for ObjectBox's Property (Arm hosts only, see BoxStore): an entity field, by name. */
package io.objectbox;

public class Property<T> {
    public final int id;
    public final String name;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this.id = id;
        this.name = name;
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name);
    }
}
