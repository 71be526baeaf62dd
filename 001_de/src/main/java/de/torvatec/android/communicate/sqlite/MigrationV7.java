package de.torvatec.android.communicate.sqlite;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV7;

/**
 * Migration to version 7 of the CDComm database: the generated steps of DefaultCDCommMigrationV7.
 */
class MigrationV7 extends DefaultCDCommMigrationV7 {

    /**
     * Nothing is overridden here, so the steps of DefaultCDCommMigrationV7 run unchanged.
     */
    MigrationV7(CDCommOpenHelper helper) {
    }
}
