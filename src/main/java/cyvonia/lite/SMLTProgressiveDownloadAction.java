/*
 * Declares an empty class with no fields or methods.
 */
package cyvonia.lite;

public class SMLTProgressiveDownloadAction {
}
