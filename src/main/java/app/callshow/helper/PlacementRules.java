/*
 * Declares an empty public class with no fields or methods.
 */
package app.callshow.helper;

public class PlacementRules {
}
