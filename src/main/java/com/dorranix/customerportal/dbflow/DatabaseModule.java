/*
 * Declares the DBFlow database named DQTApp at schema version 1 for table classes to belong to.
 */
package com.dorranix.customerportal.dbflow;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = DatabaseModule.NAME, version = DatabaseModule.VERSION)
public class DatabaseModule {

    public static final String NAME = "DQTApp";
    public static final int VERSION = 1;
}
