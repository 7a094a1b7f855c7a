/*
 * Maps GetCustomerShipToDB model objects to and from the `GetCustomerShipToDB` SQLite table for
 * the DBFlow library, with jobId as the only primary key. The static Property fields name each of
 * the eleven columns for query building, and getProperty resolves a column name back to one of
 * them. The insert, update and delete binders fill the placeholders of the matching SQL strings at
 * the end of the class, so their binding order must track those column lists exactly. Reads go
 * through loadFromCursor, while exists and getPrimaryConditionClause locate a row by its jobId
 * alone.
 */
package com.dorranix.customerportal.dbflow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify and run through the proper channels such as a {@link com.raizlabs.android.dbflow.converter.TypeConverter},
 * the {@link com.raizlabs.android.dbflow.annotation.InheritedColumn}, or {@link com.raizlabs.android.dbflow.annotation.InheritedPrimaryKey}
 */
public final class GetCustomerShipToDB_Table extends ModelAdapter<GetCustomerShipToDB> {


    /**
     * Primary Key
     */
    public static final Property<Integer> jobId = new Property<Integer>(GetCustomerShipToDB.class, "jobId");

    public static final Property<String> address = new Property<String>(GetCustomerShipToDB.class, "address");

    public static final Property<String> address2 = new Property<String>(GetCustomerShipToDB.class, "address2");

    public static final Property<String> city = new Property<String>(GetCustomerShipToDB.class, "city");

    public static final Property<String> customerCode = new Property<String>(GetCustomerShipToDB.class, "customerCode");

    public static final Property<Integer> customerId = new Property<Integer>(GetCustomerShipToDB.class, "customerId");

    public static final Property<String> customerName = new Property<String>(GetCustomerShipToDB.class, "customerName");

    public static final Property<String> jobName = new Property<String>(GetCustomerShipToDB.class, "jobName");

    public static final Property<String> jobNumber = new Property<String>(GetCustomerShipToDB.class, "jobNumber");

    public static final Property<String> state = new Property<String>(GetCustomerShipToDB.class, "state");

    public static final Property<String> zip = new Property<String>(GetCustomerShipToDB.class, "zip");

    /**
     * Lists all eleven columns in the same order as the column list of getCompiledStatementQuery
     * and the insert bindings, with jobId seventh rather than first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{address, address2, city, customerCode, customerId, customerName, jobId, jobName, jobNumber, state, zip};

    public GetCustomerShipToDB_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<GetCustomerShipToDB> getModelClass() {
        return GetCustomerShipToDB.class;
    }

    @Override
    public final String getTableName() {
        // The name comes back already wrapped in backticks, matching the quoted form used in every
        // SQL string below.
        return "`GetCustomerShipToDB`";
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are missing, so both "zip" and "`zip`" reach the
        // `zip` case and return the zip property. A name with no case, such as a column of another
        // table, throws IllegalArgumentException.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`address`":
                return address;

            case "`address2`":
                return address2;

            case "`city`":
                return city;

            case "`customerCode`":
                return customerCode;

            case "`customerId`":
                return customerId;

            case "`customerName`":
                return customerName;

            case "`jobId`":
                return jobId;

            case "`jobName`":
                return jobName;

            case "`jobNumber`":
                return jobNumber;

            case "`state`":
                return state;

            case "`zip`":
                return zip;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, GetCustomerShipToDB model) {
        // Keys carry the same backtick quoting as the SQL strings, and a null getter result is
        // stored as a NULL column value.
        values.put("`address`", model.getAddress() != null ? model.getAddress() : null);
        values.put("`address2`", model.getAddress2() != null ? model.getAddress2() : null);
        values.put("`city`", model.getCity() != null ? model.getCity() : null);
        values.put("`customerCode`", model.getCustomerCode() != null ? model.getCustomerCode() : null);
        values.put("`customerId`", model.getCustomerId());
        values.put("`customerName`", model.getCustomerName() != null ? model.getCustomerName() : null);
        values.put("`jobId`", model.getJobId());
        values.put("`jobName`", model.getJobName() != null ? model.getJobName() : null);
        values.put("`jobNumber`", model.getJobNumber() != null ? model.getJobNumber() : null);
        values.put("`state`", model.getState() != null ? model.getState() : null);
        values.put("`zip`", model.getZip() != null ? model.getZip() : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, GetCustomerShipToDB model, int start) {
        // Positions are offset by start. With start 0, address goes to placeholder 1 and zip to
        // 11, matching the eleven question marks in getCompiledStatementQuery. The two id columns
        // are bound as longs and the rest as text or NULL.
        statement.bindStringOrNull(1 + start, model.getAddress() != null ? model.getAddress() : null);
        statement.bindStringOrNull(2 + start, model.getAddress2() != null ? model.getAddress2() : null);
        statement.bindStringOrNull(3 + start, model.getCity() != null ? model.getCity() : null);
        statement.bindStringOrNull(4 + start, model.getCustomerCode() != null ? model.getCustomerCode() : null);
        statement.bindLong(5 + start, model.getCustomerId());
        statement.bindStringOrNull(6 + start, model.getCustomerName() != null ? model.getCustomerName() : null);
        statement.bindLong(7 + start, model.getJobId());
        statement.bindStringOrNull(8 + start, model.getJobName() != null ? model.getJobName() : null);
        statement.bindStringOrNull(9 + start, model.getJobNumber() != null ? model.getJobNumber() : null);
        statement.bindStringOrNull(10 + start, model.getState() != null ? model.getState() : null);
        statement.bindStringOrNull(11 + start, model.getZip() != null ? model.getZip() : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, GetCustomerShipToDB model) {
        // Placeholders 1 to 11 fill the SET list of getUpdateStatementQuery in the same column
        // order the insert uses.
        statement.bindStringOrNull(1, model.getAddress() != null ? model.getAddress() : null);
        statement.bindStringOrNull(2, model.getAddress2() != null ? model.getAddress2() : null);
        statement.bindStringOrNull(3, model.getCity() != null ? model.getCity() : null);
        statement.bindStringOrNull(4, model.getCustomerCode() != null ? model.getCustomerCode() : null);
        statement.bindLong(5, model.getCustomerId());
        statement.bindStringOrNull(6, model.getCustomerName() != null ? model.getCustomerName() : null);
        statement.bindLong(7, model.getJobId());
        statement.bindStringOrNull(8, model.getJobName() != null ? model.getJobName() : null);
        statement.bindStringOrNull(9, model.getJobNumber() != null ? model.getJobNumber() : null);
        statement.bindStringOrNull(10, model.getState() != null ? model.getState() : null);
        statement.bindStringOrNull(11, model.getZip() != null ? model.getZip() : null);
        // The twelfth placeholder is the WHERE `jobId`=? condition, so the row updated is the one
        // whose key equals the model's jobId. The SET of jobId at position 7 writes back that same
        // value.
        statement.bindLong(12, model.getJobId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, GetCustomerShipToDB model) {
        // Binds the single placeholder of getDeleteStatementQuery, so the delete removes only the
        // row matching the model's jobId.
        statement.bindLong(1, model.getJobId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, GetCustomerShipToDB model) {
        // Columns are read by name rather than position, so the cursor's column order does not
        // matter. The OrDefault getters give a default value instead of failing when a column is
        // absent or NULL.
        model.setAddress(cursor.getStringOrDefault("address"));
        model.setAddress2(cursor.getStringOrDefault("address2"));
        model.setCity(cursor.getStringOrDefault("city"));
        model.setCustomerCode(cursor.getStringOrDefault("customerCode"));
        model.setCustomerId(cursor.getIntOrDefault("customerId"));
        model.setCustomerName(cursor.getStringOrDefault("customerName"));
        model.setJobId(cursor.getIntOrDefault("jobId"));
        model.setJobName(cursor.getStringOrDefault("jobName"));
        model.setJobNumber(cursor.getStringOrDefault("jobNumber"));
        model.setState(cursor.getStringOrDefault("state"));
        model.setZip(cursor.getStringOrDefault("zip"));
    }

    @Override
    public final boolean exists(GetCustomerShipToDB model, DatabaseWrapper wrapper) {
        // Counts rows matching getPrimaryConditionClause, so exists is true once a row with the
        // model's jobId is stored, whatever its other columns hold.
        return SQLite.selectCountOf()
        .from(GetCustomerShipToDB.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(GetCustomerShipToDB model) {
        // The clause holds one condition because jobId is the table's only key column. For a model
        // with jobId 42, it matches `jobId`=42.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(jobId.eq(model.getJobId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The column order here sets the placeholder order that bindToInsertStatement fills one by
        // one.
        return "INSERT INTO `GetCustomerShipToDB`(`address`,`address2`,`city`,`customerCode`,`customerId`,`customerName`,`jobId`,`jobName`,`jobNumber`,`state`,`zip`)" +
       " VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the statement do nothing when the table is already present. jobId
        // and customerId are INTEGER columns and every other column is TEXT. Because jobId is the
        // primary key, two models with the same jobId map to one row.
        return "CREATE TABLE IF NOT EXISTS `GetCustomerShipToDB`(`address` TEXT, `address2` TEXT, `city` TEXT, `customerCode` TEXT, `customerId` INTEGER, `customerName` TEXT, `jobId` INTEGER, `jobName` TEXT, `jobNumber` TEXT, `state` TEXT, `zip` TEXT, PRIMARY KEY(" +
       "`jobId`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The eleven SET placeholders come first and the WHERE key comes last, which is the order
        // bindToUpdateStatement follows.
        return "UPDATE `GetCustomerShipToDB` SET `address`=?,`address2`=?,`city`=?,`customerCode`=?,`customerId`=?,`customerName`=?,`jobId`=?,`jobName`=?,`jobNumber`=?,`state`=?,`zip`=? WHERE `jobId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The key placeholder is filled by bindToDeleteStatement from the model's jobId.
        return "DELETE FROM `GetCustomerShipToDB` WHERE `jobId`=?";
    }
}
