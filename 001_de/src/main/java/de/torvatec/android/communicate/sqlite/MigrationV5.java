package de.torvatec.android.communicate.sqlite;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV5;

/**
 * Migration to version 5 of the CDComm database: the generated steps of DefaultCDCommMigrationV5.
 */
class MigrationV5 extends DefaultCDCommMigrationV5 {

    /**
     * Nothing is overridden here, so the steps of DefaultCDCommMigrationV5 run unchanged.
     */
    MigrationV5(CDCommOpenHelper helper) {
    }
}
