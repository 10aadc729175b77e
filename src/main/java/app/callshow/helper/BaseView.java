/*
 * Marker type bounding the view parameter of BasePresenter; it declares no methods.
 */
package app.callshow.helper;

public interface BaseView {
}
