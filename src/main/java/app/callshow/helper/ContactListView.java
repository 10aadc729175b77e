/*
 * View callbacks for a loaded contact list, a failure, or no contacts.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.ContactInfoBean;

import java.util.List;

public interface ContactListView extends BaseView {

    void onInit(List<ContactInfoBean> contacts);

    void initErr();

    void noData();

}
