// Small replacement for DBFlow's ModelAdapter: the table a generated <Model>_Table describes, saving and loading its rows through android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /**
     * The table's name, quoted.
     */
    public abstract String getTableName();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public T newInstance() {
        try {
            return getModelClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + getModelClass().getName(), e);
        }
    }

    /**
     * Updates the row with the model's primary key, or inserts one when there is none.
     */
    public boolean save(T model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        database.beginTransaction();
        try {
            boolean saved;
            if (exists(model, database)) {
                DatabaseStatement statement = database.compileStatement(getUpdateStatementQuery());
                try {
                    bindToUpdateStatement(statement, model);
                    // When the update changes no row, save returns false; DBFlow's saver instead
                    // goes on to insert the model.
                    saved = statement.executeUpdateDelete() > 0;
                } finally {
                    statement.close();
                }
            } else {
                DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery());
                try {
                    bindToInsertStatement(statement, model, 0);
                    saved = statement.executeInsert() != -1;
                } finally {
                    statement.close();
                }
            }
            database.setTransactionSuccessful();
            // Unlike DBFlow, a save here sends no model-change notification to listeners.
            return saved;
        } finally {
            database.endTransaction();
        }
    }
}
