// Small replacement for DBFlow's Where: runs a select, count or delete with its conditions' values as bound parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    private ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private String buildQuery(String statement, List<Object> args) {
        StringBuilder query = new StringBuilder(statement).append(getModelAdapter().getTableName());
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private DatabaseStatement compile(DatabaseWrapper wrapper, String statement) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement compiled = wrapper.compileStatement(buildQuery(statement, args));
        for (int i = 0; i < args.size(); i++) {
            compiled.bindValue(i + 1, args.get(i));
        }
        return compiled;
    }

    /**
     * Reads every matching row into a new model object.
     */
    public List<T> queryList() {
        ModelAdapter<T> modelAdapter = getModelAdapter();
        List<Object> args = new ArrayList<>();
        String query = buildQuery(from.getStatement(), args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            // Every condition value becomes text through String.valueOf, so a Boolean is passed as
            // "true" rather than 1. This differs from DBFlow, which writes a Boolean as 1 or 0,
            // and from execute() and hasData() here, which bind by type through bindValue.
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        List<T> models = new ArrayList<>();
        FlowCursor cursor = modelAdapter.getDatabaseDefinition().getWritableDatabase().rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * Runs the statement (a delete) and returns the number of rows it changed.
     */
    public long execute() {
        DatabaseStatement statement = compile(getModelAdapter().getDatabaseDefinition().getWritableDatabase(), from.getStatement());
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Whether any row of the table matches the conditions, asked in the given database.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        DatabaseStatement statement = compile(wrapper, "SELECT COUNT(*) FROM ");
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    public AsyncQuery async() {
        return new AsyncQuery(this);
    }
}
