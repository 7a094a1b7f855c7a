// Small replacement for DBFlow's IProperty: a column that queries can name.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column's name, quoted, as it is written in SQL.
     */
    String getQuery();
}
