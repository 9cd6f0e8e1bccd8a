package com.dv.orm.db.assit;

import android.text.TextUtils;

import com.dv.orm.db.DataBase;

/**
 * A SELECT on one entity class: where (with ? placeholders and their values), order and limit.
 */
public class QueryBuilder {
    private final Class clazz;
    private String[] columns;
    private String where;
    private String[] whereArgs;
    private String order;
    private String limit;

    public QueryBuilder(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * The columns to read; none means all.
     */
    public QueryBuilder columns(String... columns) {
        this.columns = columns;
        return this;
    }

    public QueryBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            this.whereArgs[i] = String.valueOf(whereArgs[i]);
        }
        return this;
    }

    public QueryBuilder orderBy(String order) {
        this.order = order;
        return this;
    }

    public QueryBuilder appendOrderDescBy(String column) {
        order = (order == null ? "" : order + ", ") + column + " DESC";
        return this;
    }

    /**
     * "count" or "offset, count".
     */
    public QueryBuilder limit(String limit) {
        this.limit = limit;
        return this;
    }

    public Class getQueryClass() {
        return clazz;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    /**
     * The SELECT, or with count the SELECT COUNT(*) of the same rows (no order or limit).
     */
    public String createSql(boolean count) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(count ? "COUNT(*)" : columns == null || columns.length == 0 ? "*" : TextUtils.join(",", columns))
                .append(" FROM `").append(DataBase.tableName(clazz)).append('`');
        if (where != null) sql.append(" WHERE ").append(where);
        if (!count && order != null) sql.append(" ORDER BY ").append(order);
        if (!count && limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }
}
