/*
 * Supplies the app's networking objects to Dagger: a server base URL, one OkHttpClient with a disk
 * cache and two interceptors, the Gson and RxJava factories, and the Retrofit ApiService built
 * from all of these. The client's application interceptor adds device and version headers to each
 * request and, when the device is offline, asks for a cached answer up to seven days stale. Its
 * network interceptor rewrites each server response so it is stored as fresh for 30 seconds. Both
 * interceptors read the context statically from CallShowApplication, so that must be set up before
 * the first request goes out.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.welvelio.callshow.CallShowApplication;

import app.callshow.helper.ApiService;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.DimenUtils;
import app.callshow.helper.ThemeVideoLoader;
import app.callshow.helper.ThemeManager;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Dagger module for the networking objects. The single "base_client" OkHttpClient is shared by the
 * Retrofit ApiService and by ThemeVideoLoader, so both get the same headers and the same disk
 * cache.
 */
@Module
public class ApiModule {
    /**
     * Used only to find the app cache directory for the HTTP cache.
     */
    private Context mContext;

    public ApiModule(Context context) {
        mContext = context;
    }

    @Singleton
    @Provides
    @Named("base_url")
    public String provideBaseUrl() {
        // Reads the server address from the JVM system property "callshow.server" and otherwise
        // uses the built-in default. Retrofit rejects a base URL that does not end with a slash.
        return System.getProperty("callshow.server", "https://api.example/");
    }

    @Singleton
    @Provides
    @Named("base_client")
    public OkHttpClient provideHttpClient() {
        // The cache lives in an "http" folder under the app cache directory, which Android may
        // clear when storage runs low.
        File cachePath = new File(mContext.getCacheDir(), "http");
        Cache cache = new Cache(cachePath, 52428800L); // 50 MiB cache
        // Create an interceptor to the Http client for offline caching

        final Interceptor offlineCacheInterceptor = createOfflineCacheInterceptor();
        // this is used to cache API's data for both offline and online

        final Interceptor networkCacheInterceptor = createNetworkCacheInterceptor();
        // The order of these two interceptors matters. The application interceptor runs before the
        // cache lookup, so its only-if-cached directive reaches the cache. The network interceptor
        // runs only on real fetches, so the max-age it writes decides how long a response stays
        // fresh. When offline with nothing cached, OkHttp answers with a 504 and does not go to
        // the network.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(offlineCacheInterceptor)
                .addNetworkInterceptor(networkCacheInterceptor)
                .build();

    }

    @Singleton
    @Provides
    public GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Singleton
    @Provides
    public RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        // Every call ApiService creates subscribes on the io scheduler, so callers need not add
        // subscribeOn. They still have to move results to the main thread before touching views.
        return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    @Singleton
    @Provides
    public ApiService provideRetrofitService(@Named("base_url") String baseUrl,
                                                  @Named("base_client") OkHttpClient httpClient,
                                                  GsonConverterFactory gsonConverterFactory,
                                                  RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
        // Passing the shared client means every ApiService call gets the same headers,
        // interceptors and cache.
        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build().create(ApiService.class);
    }

    @Singleton
    @Provides
    public ThemeManager provideThemeManager() {
        return new ThemeManager();
    }

    @Singleton
    @Provides
    public ThemeVideoLoader provideThemeVideoLoader(@Named("base_client") OkHttpClient httpClient) {
        return new ThemeVideoLoader(httpClient);
    }

    @NonNull
    private Interceptor createOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // The network check runs on every request. Online requests keep their own cache
                // control unchanged.
                if (!CommonUtils.isNetworkAvailable(CallShowApplication.getAppContext())) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(7, TimeUnit.DAYS)
                            .build();
                    builder.cacheControl(cacheControl);
                }
                // User-Agent is removed first because addHeader appends and does not replace. The
                // other four headers are simply added to whatever the request already has.
                return chain.proceed(builder
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", DimenUtils.getUserAgent())
                    .addHeader("devicename", Build.MODEL)
                    .addHeader("client", "android")
                    .addHeader("vername", DimenUtils.getVersionName(CallShowApplication.getAppContext()))
                    .addHeader("vercode", DimenUtils.getVersionCode(CallShowApplication.getAppContext()))
                    .build());
            }
        };
    }

    private Interceptor createNetworkCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + 30)
                        .build();

            }
        };
    }
}
