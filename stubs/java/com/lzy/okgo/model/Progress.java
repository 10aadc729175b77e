// Stand-in for OkGo's download Progress (com.lzy.okgo.model, not served): the state fields the app reads
// and writes. status: 0 none, 1 waiting, 2 loading, 3 paused, 4 error, 5 finished.
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize;
    public int status;
    public Throwable exception;
}
