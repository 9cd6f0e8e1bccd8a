/*
 * Wraps one SQLiteDatabase and maps entity classes onto tables. Each operation first gets the
 * class's Mapping, which is built once by reflection and kept in a static cache shared by all
 * instances. table() also runs CREATE TABLE IF NOT EXISTS the first time this instance meets the
 * class. Writes turn fields into ContentValues through Mapping.values and write an unset
 * AUTO_INCREMENT key back from the returned row id. Reads make each entity through its no-argument
 * constructor and fill fields from cursor columns by name.
 */
package com.dv.orm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.dv.orm.db.assit.QueryBuilder;
import com.dv.orm.log.OrmLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in SQLite. Each class maps to a table (@Table, else its simple name) whose
 * columns are its instance fields and those of its superclasses (@Column, else the field name;
 * @Ignore leaves a field out). A table is created the first time its class is used. Booleans are
 * stored as the text "true"/"false", enums by name.
 */
public class DataBase {
    private static final String TAG = "DataBase";
    /**
     * The cache is static, so it is shared by every DataBase instance; only the static
     * synchronized mapping() reads or fills it.
     */
    private static final Map<Class<?>, Mapping> MAPPINGS = new HashMap<>();

    private final SQLiteDatabase db;
    /**
     * This set is per instance, because another instance may use a different database file that
     * needs its own tables.
     */
    private final Set<Class<?>> created = new HashSet<>();

    public DataBase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * This only resolves the table name; it does not create the table.
     */
    public static String tableName(Class<?> clazz) {
        return mapping(clazz).name;
    }

    public synchronized void insert(Object entity) {
        Mapping m = table(entity.getClass());
        // db.insert returns -1 on failure, and setKey ignores -1; on success, the row id is
        // written into an unset auto key.
        m.setKey(entity, db.insert(m.name, null, m.values(entity)));
    }

    /**
     * Inserts or replaces one entity or every entity of a collection.
     */
    public synchronized void save(Object entity) {
        write(entity, true);
    }

    /**
     * Updates the row of one entity, or of every entity of a collection, found by primary key.
     */
    public synchronized void update(Object entity) {
        write(entity, false);
    }

    /** Replaces or updates the entity, or each entity of a collection in one transaction. */
    private void write(Object entity, boolean replace) {
        // A collection is written in one transaction: if any item throws, endTransaction runs
        // without the success mark and every row of the batch is rolled back. Each item is mapped
        // by its own class.
        if (entity instanceof Collection) {
            db.beginTransaction();
            try {
                for (Object item : (Collection<?>) entity) {
                    writeOne(item, replace);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            writeOne(entity, replace);
        }
    }

    private void writeOne(Object entity, boolean replace) {
        Mapping m = table(entity.getClass());
        if (replace) {
            // replace is INSERT OR REPLACE, so a row with the same primary key is deleted and the
            // new one inserted.
            m.setKey(entity, db.replace(m.name, null, m.values(entity)));
        } else {
            // The key is bound by its string form. The values also include the key column, which
            // is rewritten with the same value.
            db.update(m.name, m.values(entity), "`" + m.keyColumn + "`=?", new String[]{String.valueOf(m.get(m.key, entity))});
        }
    }

    public synchronized void deleteAll(Class<?> clazz) {
        // This deletes every row but keeps the table.
        db.delete(table(clazz).name, null, null);
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(new QueryBuilder(clazz));
    }

    /**
     * The matching rows; an empty list when there are none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> query(QueryBuilder builder) {
        Mapping m = table(builder.getQueryClass());
        // false asks for the row query; queryCount passes true and reads the count from column 0.
        String sql = builder.createSql(false);
        OrmLog.d(TAG, sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, builder.getWhereArgs());
        try {
            while (cursor.moveToNext()) {
                // The cast is unchecked, so the caller's T must match the builder's class.
                list.add((T) m.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The entity whose primary key is id, or null.
     */
    public <T> T queryById(String id, Class<T> clazz) {
        Mapping m = mapping(clazz);
        // queryById looks up a single row by the key column, with the id bound as text.
        ArrayList<T> list = query(new QueryBuilder(clazz).where("`" + m.keyColumn + "`=?", id).limit("1"));
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(Class<?> clazz) {
        return queryCount(new QueryBuilder(clazz));
    }

    public synchronized long queryCount(QueryBuilder builder) {
        // table() is called here only to make sure the table exists; an empty cursor gives a count
        // of 0.
        table(builder.getQueryClass());
        Cursor cursor = db.rawQuery(builder.createSql(true), builder.getWhereArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Mapping table(Class<?> clazz) {
        Mapping m = mapping(clazz);
        // created.add is true only the first time, so the DDL runs once per class per instance. IF
        // NOT EXISTS leaves an existing table as it is, without altering its columns.
        if (created.add(clazz)) {
            String sql = m.createSql();
            OrmLog.d(TAG, sql);
            db.execSQL(sql);
        }
        return m;
    }

    /**
     * This is static synchronized, so it locks on the class rather than the instance, and
     * concurrent instances still build each Mapping once.
     */
    private static synchronized Mapping mapping(Class<?> clazz) {
        Mapping m = MAPPINGS.get(clazz);
        if (m == null) {
            m = new Mapping(clazz);
            MAPPINGS.put(clazz, m);
        }
        return m;
    }

    private static final class Mapping {
        final Class<?> clazz;
        final String name;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();
        Field key;
        String keyColumn;
        boolean autoKey;

        Mapping(Class<?> clazz) {
            this.clazz = clazz;
            Table table = clazz.getAnnotation(Table.class);
            name = table != null ? table.value() : clazz.getSimpleName();
            // The walk starts at the class itself and climbs through its superclasses, so subclass
            // fields are seen first.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    String col = column != null ? column.value() : f.getName();
                    // The first field to claim a column name wins, so a superclass field with the
                    // same column name is left out.
                    if (columns.containsKey(col)) continue;
                    // setAccessible lets get, set and read work on private fields.
                    f.setAccessible(true);
                    columns.put(col, f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    // If several fields carry @PrimaryKey, the last one met becomes the key.
                    if (pk != null) {
                        key = f;
                        keyColumn = col;
                        autoKey = pk.value() == PrimaryKey.AssignType.AUTO_INCREMENT;
                    }
                }
            }
        }

        String createSql() {
            // For example, a class Note with an AUTO_INCREMENT long id and a String text gives
            // CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`text`
            // TEXT).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(name).append("` (");
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Field f = e.getValue();
                sql.append('`').append(e.getKey()).append("` ");
                if (f == key) {
                    sql.append(autoKey ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type(f.getType()) + " PRIMARY KEY");
                } else {
                    sql.append(type(f.getType()));
                }
                sql.append(',');
            }
            // This turns the trailing comma into the closing parenthesis.
            sql.setCharAt(sql.length() - 1, ')');
            return sql.toString();
        }

        private static String type(Class<?> t) {
            // Booleans, enums and anything else become TEXT, which matches values() storing them
            // by name or toString.
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class) return "INTEGER";
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
            return "TEXT";
        }

        Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private boolean keyUnset(Object value) {
            // 0 counts as unset, so an entity whose key is 0 gets a new row id.
            return value == null || value instanceof Number && ((Number) value).longValue() == 0;
        }

        ContentValues values(Object entity) {
            ContentValues cv = new ContentValues();
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                String col = e.getKey();
                Object v = get(e.getValue(), entity);
                // An unset auto key is left out so SQLite assigns one; a key that is already set
                // is written as it is.
                if (e.getValue() == key && autoKey && keyUnset(v)) {
                    continue;
                }
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof Integer || v instanceof Long) {
                    cv.put(col, ((Number) v).longValue());
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Enum) {
                    cv.put(col, ((Enum<?>) v).name());
                } else {
                    cv.put(col, v.toString());
                }
            }
            return cv;
        }

        /**
         * Gives an AUTO_INCREMENT key that was still unset the row id the database assigned.
         */
        void setKey(Object entity, long rowId) {
            // setKey does nothing when the key is not AUTO_INCREMENT, when the write failed (-1),
            // or when the key already holds a value.
            if (!autoKey || rowId == -1 || !keyUnset(get(key, entity))) return;
            Class<?> t = key.getType();
            try {
                // The row id is converted to the field's type: int fields get it narrowed, String
                // fields get its decimal text, and other fields get a boxed Long; for example, row
                // id 42 becomes Integer 42.
                key.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId
                        : t == String.class ? String.valueOf(rowId) : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        Object read(Cursor cursor) {
            try {
                // The entity class needs an accessible no-argument constructor; otherwise the
                // reflective exception is rethrown as IllegalStateException.
                Object entity = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Cursor columns with no matching field are skipped, and SQL NULL leaves the
                    // field at its default value.
                    Field f = columns.get(cursor.getColumnName(i));
                    if (f == null || cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    Object v;
                    if (t == int.class || t == Integer.class) v = cursor.getInt(i);
                    else if (t == long.class || t == Long.class) v = cursor.getLong(i);
                    else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
                    else if (t == double.class || t == Double.class) v = cursor.getDouble(i);
                    else if (t == boolean.class || t == Boolean.class) v = Boolean.valueOf(cursor.getString(i));
                    else if (t.isEnum()) v = Enum.valueOf((Class) t, cursor.getString(i));
                    else v = cursor.getString(i);
                    f.set(entity, v);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
