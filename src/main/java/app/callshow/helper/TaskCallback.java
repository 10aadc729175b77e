/*
 * Callback with one method for confirmation and one for cancellation.
 */
package app.callshow.helper;

public interface TaskCallback {

    void onConfirm();

    void onCancel();
}
