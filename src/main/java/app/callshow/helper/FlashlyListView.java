/*
 * View callbacks for the first flashly list, appended pages, page errors, end of data, and
 * messages.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.FlashlyBean;

import java.util.List;

public interface FlashlyListView extends BaseView {

    void onInit(List<FlashlyBean> flashlyBeans);

    void addPageThemes(List<FlashlyBean> flashlyBeans);

    void showPageError();

    void showNoMoreData();

    void showMessage(String message);

}
