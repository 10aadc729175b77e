/*
 * Two callbacks with no arguments, for confirming and for cancelling.
 */
package app.callshow.helper;

public interface SelectionListener {
    void onConfirm();
    void onCancel();
}
