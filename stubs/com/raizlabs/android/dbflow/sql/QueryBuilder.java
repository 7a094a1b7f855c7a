// Small replacement for DBFlow's QueryBuilder: quotes table and column names for SQL.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private static final String QUOTE = "`";

    private QueryBuilder() {
    }

    /**
     * Wraps a name in backticks unless it is null, "*" or already quoted.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || (name.length() > 1 && name.startsWith(QUOTE) && name.endsWith(QUOTE))) {
            return name;
        }
        return QUOTE + name + QUOTE;
    }
}
