// Small replacement for DBFlow's SQLOperator: a WHERE condition that writes its SQL with "?" and collects the values to bind.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
