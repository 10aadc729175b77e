/*
 * View callbacks for a loaded call log list, a failure, or no entries.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.CallLogBean;

import java.util.List;

public interface CallLogView extends BaseView {

    void onInit(List<CallLogBean> callLogs);

    void initErr();

    void noData();

}
