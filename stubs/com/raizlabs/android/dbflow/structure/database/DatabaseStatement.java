// Small replacement for DBFlow's DatabaseStatement: a compiled android.database.sqlite.SQLiteStatement with bound parameters.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /**
     * Binds a condition's value by its type: whole numbers and booleans as integers, other numbers
     * as reals, anything else as text.
     */
    public void bindValue(int index, Object value) {
        if (value == null) {
            bindNull(index);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Number) {
            bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            bindLong(index, (Boolean) value ? 1 : 0);
        } else {
            bindString(index, value.toString());
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
