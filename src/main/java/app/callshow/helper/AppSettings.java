/*
 * An empty class with no fields or methods.
 */
package app.callshow.helper;

public class AppSettings {
}
