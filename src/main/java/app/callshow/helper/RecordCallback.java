/*
 * Callbacks a recorder uses to report start, elapsed time, finished file and errors.
 */
package app.callshow.helper;

public interface RecordCallback {
    void startRecord();
    void onRecordTime(long time);
    void onRecordFinished(String outPath);
    void onRecordError();
}
