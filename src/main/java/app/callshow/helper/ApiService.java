/*
 * Declares Retrofit HTTP endpoints as RxJava Observables: page counts and theme lists for two
 * screen densities, a paged video list, an IP lookup and ad codes; a request is sent only once a
 * caller subscribes.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.CodeBean;
import com.welvelio.callshow.bean.FlashBean;
import com.welvelio.callshow.bean.IpCode;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.bean.TotalPagesBean;

import java.util.List;

import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for theme lists, page counts, IP info and ad codes.
 */
public interface ApiService {

    @GET("size/xhdpi/callflash2_cnt.json")
    Observable<TotalPagesBean> getTotalPagesXhdpi();
    @GET("size/xxhdpi/callflash2_cnt.json")
    Observable<TotalPagesBean> getTotalPagesXxhdpi();
    @GET("size/xhdpi/{count}")
    Observable<List<ThemeBean>> getThemesXhdpi(@Path("count")String count);
    @GET("size/xxhdpi/{count}")
    Observable<List<ThemeBean>> getThemesXxhdpi(@Path("count")String count);

    @GET("get/video/{type}?")
    Observable<FlashBean> getFlashList(@Path("type")int type, @Query("pageNum")String pageNum, @Query("pageSize")String pageSize);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * in the base URL; the endpoints above without a slash keep that path.
     */
    @GET("/json/")
    Observable<IpCode> getIpInfo();

    @GET("/call2_ad.json")
    Observable<List<CodeBean>> getAdCodes();
}
