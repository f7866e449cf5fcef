/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: a failed database call,
 * carrying the message of the Android SQLite error behind it.
 */
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SQLiteException() {
	}

	public SQLiteException(String message) {
		super(message);
	}
}
