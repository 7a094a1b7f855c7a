// Small replacement for DBFlow's SQLite: the entry points of its query language (delete, select count).
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
