/*
 * Describes a DBFlow database whose name and version come from DatabaseModule constants,
 * registering its one table adapter with the holder during construction. Foreign keys, consistency
 * checks and backup are all reported as disabled.
 */
package com.raizlabs.android.dbflow.config;

import com.dorranix.customerportal.dbflow.DatabaseModule;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB_Table;

/**
 * This is generated code. Please do not modify!
 */
public final class DatabaseModuleDatabaseModule_Database extends DatabaseDefinition {
  public DatabaseModuleDatabaseModule_Database(DatabaseHolder holder) {
    // The adapter receives this definition, so it is bound to this database before the holder
    // records it.
    addModelAdapter(new GetCustomerShipToDB_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DatabaseModule.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return DatabaseModule.VERSION;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return DatabaseModule.NAME;
  }
}
