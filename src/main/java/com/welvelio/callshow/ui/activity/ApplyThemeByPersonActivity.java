/*
 * Lets the user tick contacts and binds the theme from the "theme" extra to each of them. Contacts
 * arrive from the injected presenter through the ContactListView callbacks onInit, initErr and
 * noData, which switch between the loading view, the empty text and the list. The selection
 * callback handed to the adapter keeps contactIds in step with the ticks and toggles the apply
 * button. A tap on that button turns contactIds into ApplyThemeByPerson rows, saves them through
 * GreenDaoHelper and shows a toast for the outcome.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.ApplyThemeByPerson;
import com.welvelio.callshow.bean.ContactInfoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.adapter.ApplyThemeByPersonAdapter;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.CallBlockerManager;

import rx.functions.Action1;
import app.callshow.helper.ContactListView;
import app.callshow.helper.ApplyThemePresenter;
import rx.subscriptions.CompositeSubscription;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ApplyThemeByPersonActivity extends ToolsBarActivity implements ContactListView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.xRecycler_apply_theme_by_theme)
    XRecyclerView xRecyclerView;
    @BindView(R.id.tv_apply_theme_by_person_title)
    TextView applyThemeTip;
    @BindView(R.id.btn_apply_theme_by_person)
    Button mBtnApply;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;

    @Inject
    public ApplyThemePresenter mPresenter;

    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    @Inject
    public CallBlockerManager mCallBlockerManager;

    /**
     * Ids of the ticked contacts in tick order; only the selection callback changes this list and
     * setThemeByPersons reads it.
     */
    private List<Long> contactIds = new ArrayList<>();
    private ThemeBean mThemeBean;
    /**
     * The adapter gets this same list instance, so onInit refills it in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<ContactInfoBean> mContacts;
    private ApplyThemeByPersonAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_theme_by_person;
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            // Attaching comes before loadContacts so the presenter already holds this view when
            // the load starts.
            mPresenter.attachView(this);
            mPresenter.loadContacts();
        }
    }

    @Override
    protected void setupView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.select_contacts));
        title.setVisibility(View.GONE);
        initRecyclerView();
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setThemeByPersons();
            }
        });

        mRlLoading.setVisibility(View.VISIBLE);
        mTvNodata.setVisibility(View.GONE);
    }

    /**
     * Writes one row per ticked contact, all with the same theme id. Three ticked contacts give
     * three rows. Without a theme from the extra there is nothing to store, and the save fails.
     */
    private void setThemeByPersons() {
        if (contactIds.size() > 0 && mThemeBean != null) {
            List<ApplyThemeByPerson> list = new ArrayList<>();
            for (int i = 0; i < contactIds.size(); i++) {
                ApplyThemeByPerson entity = new ApplyThemeByPerson();
                entity.setContactId(contactIds.get(i));
                entity.setThemeId(mThemeBean.getThemeId());
                list.add(entity);
            }

            // The save runs as a subscription registered through addSubscribe; its result arrives
            // as an untyped Object and is cast to Boolean to pick the toast.
            addSubscribe(mGreenDaoHelper.saveApplyThemeByPersons(list).subscribe(new Action1() {
                @Override
                public void call(Object isSuccess) {
                    showResult((Boolean) isSuccess);
                }

                public void showResult(Boolean isSuccess) {
                    if (isSuccess) {
                        ToastUtils.show(getResources().getString(R.string.set_success));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.set_failed));
                    }
                }
            }));
        } else {
            // Reached when nothing is ticked or no theme came in: with two ticked contacts but no
            // theme it shows set_failed, and with no ticks it asks the user to select contacts.
            ToastUtils.show(getResources().getString(contactIds.size() > 0 ? R.string.set_failed : R.string.please_select_contacts));
        }
    }

    private void initRecyclerView() {
        // Read before the adapter is built, because the adapter takes mThemeBean in its
        // constructor; a missing extra leaves it null and hides the tip.
        mThemeBean = getIntent().getParcelableExtra("theme");
        if (mThemeBean != null) {
            applyThemeTip.setVisibility(View.VISIBLE);
            applyThemeTip.setText(("Apply '") + mThemeBean.getTitle() + " ' " + "theme to selected contact(s)");
        } else {
            applyThemeTip.setVisibility(View.INVISIBLE);
        }
        // An existing list is kept, so the adapter and onInit work on one shared instance.
        if (mContacts == null) mContacts = new ArrayList<>();
        xRecyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        xRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ApplyThemeByPersonAdapter(this, mThemeBean, mCallBlockerManager, mContacts, mCallBack, new CompositeSubscription());
        xRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The adapter calls this on each tick change; the apply button stays enabled only while at
     * least one id is selected, so going from one id to zero disables it again.
     */
    private ApplyThemeByPersonAdapter.SelectionCallback mCallBack = new ApplyThemeByPersonAdapter.SelectionCallback() {
        @Override
        public void onSelectionChanged(int position, boolean isSelect, Long contactId) {
            if (isSelect) {
                contactIds.add(contactId);
            } else {
                // contactId is a Long, so this calls remove(Object) and drops the first equal id;
                // an unboxed long would select remove(int index) instead.
                contactIds.remove(contactId);
            }
            // 没有选中时
            if (contactIds.size() == 0) {
                mBtnApply.setBackgroundResource(R.drawable.bg_btn_apply_theme_by_person_unable);
                mBtnApply.setEnabled(false);
            } else {
                mBtnApply.setBackgroundResource(R.drawable.bg_btn_apply_theme_by_person_enable);
                mBtnApply.setEnabled(true);
            }
        }
    };

    public Context context() {
        return this;
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onInit(List<ContactInfoBean> lists) {
        mRlLoading.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.GONE);
        xRecyclerView.setVisibility(View.VISIBLE);

        mContacts.clear();
        mContacts.addAll(lists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initErr() {
        ToastUtils.show("can't get all contacts!");
        noData();
    }

    @Override
    public void noData() {
        mRlLoading.setVisibility(View.GONE);
        mTvNodata.setVisibility(View.VISIBLE);
        xRecyclerView.setVisibility(View.GONE);
    }


}
