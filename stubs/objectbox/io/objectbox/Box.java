/*
 * Stand-in for ObjectBox's Box (Arm hosts only, see BoxStore): the entities by id. put runs the
 * entity's generated Cursor, which hands out the id, as the real store does.
 */
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final EntityInfo<T> info;
    private final Cursor<T> cursor;
    private final Map<Long, T> rows = new TreeMap<>();

    Box(BoxStore store, EntityInfo<T> info) {
        this.info = info;
        this.cursor = info.getCursorFactory().createCursor(new Transaction(), 0, store);
    }

    public synchronized long put(T entity) {
        long id = cursor.put(entity);
        rows.put(id, entity);
        return id;
    }

    public synchronized boolean remove(T entity) {
        return rows.remove(info.getIdGetter().getId(entity)) != null;
    }

    public synchronized void removeAll() {
        rows.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** For Query: the entities in id order. */
    public synchronized List<T> all() {
        return new ArrayList<>(rows.values());
    }
}
