// Stand-in for OkGo's GetRequest (com.lzy.okgo.request, not served): a GET of one URL, run through
// OkHttp (the given client, or a default one).
package com.lzy.okgo.request;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {
    private final String url;
    private OkHttpClient client;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public GetRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public Response execute() throws IOException {
        OkHttpClient http = client != null ? client : new OkHttpClient();
        return http.newCall(new Request.Builder().url(url).build()).execute();
    }
}
