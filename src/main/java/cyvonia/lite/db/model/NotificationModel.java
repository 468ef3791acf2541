/*
 * An empty model class with no fields and no methods.
 */
package cyvonia.lite.db.model;

public class NotificationModel {
}
