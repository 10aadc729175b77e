/*
 * Theme view callbacks for the first list, appended themes, cached fallback and load-more errors.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

public interface ThemeView extends BaseView {

    void onInit(List<ThemeBean> themes);

    void addThemes(List<ThemeBean> themes);

    void showCachedThemes(List<ThemeBean> list);

    void showLoadMoreError();

}
