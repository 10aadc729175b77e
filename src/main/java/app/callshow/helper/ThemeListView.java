/*
 * Callbacks that ThemeListPresenter drives: first page, appended themes, cached fallback list,
 * load errors and end of data.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

public interface ThemeListView extends BaseView {

    void onInit(List<ThemeBean> themes);

    void addThemes(List<ThemeBean> themes);

    void addPageThemes(List<ThemeBean> themes);

    void showCachedThemes(List<ThemeBean> list);

    void showLoadMoreError();

    void showPageError();

    void showNoMoreData();

}
