// Small replacement for DBFlow's FlowManager, over android.database.sqlite: loads the app's GeneratedDatabaseHolder and finds each table's database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Call once from Application.onCreate with the Application. Databases open on first use, in
     * this context. Calling it again closes the databases opened so far and starts afresh.
     */
    public static synchronized void init(Context context) {
        if (holder != null) {
            holder.close();
        }
        FlowManager.context = context;
        try {
            holder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER, e);
        }
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        DatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
