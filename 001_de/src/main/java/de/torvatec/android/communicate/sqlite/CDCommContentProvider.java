package de.torvatec.android.communicate.sqlite;

/**
 * Content provider for the CDComm SQLite database.
 */
public class CDCommContentProvider extends AbstractCDCommContentProvider {
}
