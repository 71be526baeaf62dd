package de.torvatec.android.communicate.sqlite;

import de.torvatec.android.communicate.sqlite.migrations.DefaultCDCommMigrationV3;

/**
 * Migration to version 3 of the CDComm database: the generated steps of DefaultCDCommMigrationV3.
 */
class MigrationV3 extends DefaultCDCommMigrationV3 {

    /**
     * Nothing is overridden here, so the steps of DefaultCDCommMigrationV3 run unchanged.
     */
    MigrationV3(CDCommOpenHelper helper) {
    }
}
