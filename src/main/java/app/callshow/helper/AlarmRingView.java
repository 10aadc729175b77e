/*
 * View callbacks receiving alarm ring items on success or an error message.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.AlarmRingItem;

import java.util.List;

public interface AlarmRingView extends BaseView {

    void onInit(List<AlarmRingItem> alarmRings);
    void onError(String msg);

}
