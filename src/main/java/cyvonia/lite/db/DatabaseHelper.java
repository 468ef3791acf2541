/*
 * An empty class with no fields, constructors or methods of its own.
 */
package cyvonia.lite.db;

public class DatabaseHelper {
}
