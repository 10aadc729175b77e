package app.callshow.helper;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * GET requests for theme downloads, all on one OkHttp client.
 */
public class RequestFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetRequest createGetRequest(String url) {
        return new GetRequest(url).client(CLIENT);
    }
}
