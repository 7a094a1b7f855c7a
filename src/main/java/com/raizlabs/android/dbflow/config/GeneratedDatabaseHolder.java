package com.raizlabs.android.dbflow.config;

/**
 * The app's database holder, as DBFlow's annotation processor would generate it: FlowManager.init
 * loads it by name, and each database definition registers its tables here.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        // Built only for its constructor's effect: it gets this holder and registers with it, and
        // the instance is not kept.
        new DatabaseModuleDatabaseModule_Database(this);
    }
}
