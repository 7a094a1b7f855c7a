// Small replacement for DBFlow's DatabaseHolder: the registry of databases by table that the app's GeneratedDatabaseHolder fills.
package com.raizlabs.android.dbflow.config;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new LinkedHashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    /**
     * Closes every database of this holder that has been opened.
     */
    public void close() {
        for (DatabaseDefinition databaseDefinition : new LinkedHashSet<>(databaseForTable.values())) {
            databaseDefinition.close();
        }
    }
}
