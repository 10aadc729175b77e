/*
 * View callbacks for a loaded black list, a load failure, or an empty result.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.BlackInfoBean;

import java.util.List;

public interface BlackListView extends BaseView {

    void onInit(List<BlackInfoBean> blackInfos);

    void initErr();

    void noData();

}
