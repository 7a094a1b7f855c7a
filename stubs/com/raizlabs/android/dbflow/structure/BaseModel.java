// Small replacement for DBFlow's BaseModel: a table row that saves itself through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /**
     * Inserts this row, or replaces the stored row with the same primary key.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean save() {
        ModelAdapter modelAdapter = FlowManager.getModelAdapter(getClass());
        return modelAdapter.save(this);
    }
}
