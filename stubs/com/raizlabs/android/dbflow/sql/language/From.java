// Small replacement for DBFlow's From: the table part of a select or delete, run as it is or narrowed with where(..).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {

    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    String getStatement() {
        return statement;
    }

    Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public long execute() {
        return where().execute();
    }
}
