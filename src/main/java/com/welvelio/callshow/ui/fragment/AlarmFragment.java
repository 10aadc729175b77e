/*
 * Shows the user's alarms in a RecyclerView and switches between that list, a no-data text, a
 * loading overlay and a guide overlay shown once. initViews subscribes to bus events and then
 * builds the list; when injected, the presenter is attached and asked to load data, and it answers
 * through onInit or onError. Later bus events change alarmItems in place: a new alarm goes to the
 * top, a switched-off alarm is updated by its index, and an emptied adapter brings up the no-data
 * text. The adapter and the fragment hold the same list instance, so each change is made on that
 * list and followed by a notify call on the adapter.
 */
package com.welvelio.callshow.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;
import com.welvelio.callshow.ui.adapter.AlarmAdapter;
import com.welvelio.callshow.util.Firebase;

import app.callshow.helper.AlarmPresenter;
import app.callshow.helper.AlarmRingView;
import app.callshow.helper.RxBus;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.BaseFragment;
import app.callshow.helper.EventMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlarmFragment extends BaseFragment implements View.OnClickListener, AlarmRingView {
    /**
     * The view fields are filled by AlarmFragment_ViewBinding and set back to null by its unbind,
     * which is why the event and presenter callbacks check them for null first.
     */
    @BindView(R.id.rv_alarm)
    RecyclerView mRvAlarm;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.rl_guide)
    RelativeLayout mRlGuide;

    @Inject
    public AlarmPresenter presenter;
    private AlarmAdapter adapter;
    /**
     * Created only when null, so a repeated initList keeps the same instance and its contents.
     */
    private List<AlarmRingItem> alarmItems;
    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(context()).logEvent("闹钟界面", "展示");
        subscribeEvents();
        initList();
    }

    private void subscribeEvents() {
        // Events are moved to the main thread so the handlers can change views and the adapter.
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        EventMessage msg = (EventMessage) o;
                        switch (msg.what) {
                            // an alarm was added
                            case 36:
                                Firebase.getInstance(getActivity()).logEvent("闹钟界面", "添加闹钟成功过来刷新数据");
                                AlarmRingItem addItem = (AlarmRingItem) msg.obj;
                                // If the adapter is not built yet, the new item is not inserted;
                                // the whole list is loaded again through the presenter instead.
                                if (null != addItem) {
                                    if (null != adapter) {
                                        if (null != alarmItems) {
                                            if (null != mRvAlarm && null != mTvNodata) {
                                                mRvAlarm.setVisibility(View.VISIBLE);
                                                mTvNodata.setVisibility(View.GONE);
                                            }
                                            // Index 0 puts the newest alarm at the top;
                                            // notifyDataSetChanged redraws every row, since all
                                            // positions shift by one.
                                            alarmItems.add(0, addItem);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (null != presenter) {
                                            presenter.initData();
                                        }
                                    }
                                }
                                break;
                            // the adapter removed its last item
                            case 37:
                                // Only the visibility changes here; the adapter has already
                                // removed the item itself.
                                Firebase.getInstance(getActivity()).logEvent("闹钟界面", "适配器中删除数据，数据为空");
                                if (null != mRvAlarm && null != mTvNodata) {
                                    mRvAlarm.setVisibility(View.GONE);
                                    mTvNodata.setVisibility(View.VISIBLE);
                                }
                                break;
                            // an alarm was switched off
                            case 38:
                                AlarmRingItem closeItem = (AlarmRingItem) msg.obj;
                                if (null != closeItem && null != adapter) {
                                    // The adapter's index is used directly on alarmItems. This
                                    // relies on both holding the same list in the same order,
                                    // which initList and onInit keep. An id not in the list
                                    // (-1) is ignored.
                                    int index = adapter.indexOfId(closeItem.getId().longValue());
                                    if (index >= 0) {
                                        // The flag is changed on the shared item, and
                                        // notifyItemChanged redraws only that row.
                                        alarmItems.get(index).setClockSwitch(false);
                                        adapter.notifyItemChanged(index);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable err) {
                        err.printStackTrace();
                    }
                }));
    }

    @Override
    public void initializeInjector() {
        // Fills presenter and mGreenDaoHelper; both must be injected before initList for the
        // adapter and the data load to work.
        createActivityComponent().inject(this);
    }

    public Context context() {
        // Returns null while the fragment is not attached, so callers that run after detaching get
        // no context.
        return getActivity();
    }

    private void initList() {
        if (null == alarmItems) {
            alarmItems = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvAlarm.setLayoutManager(layoutManager);
        // The adapter is given the same list instance, which the event handlers and onInit change
        // directly.
        adapter = new AlarmAdapter(context(), alarmItems, mGreenDaoHelper);
        mRvAlarm.setAdapter(adapter);
        if (null != presenter) {
            // The loading overlay stays visible until onInit or onError hides it.
            mRlLoading.setVisibility(View.VISIBLE);
            presenter.attachView(this);
            presenter.initData();
        }
        if (AppPrefs.isFirstIntoApp()) {
            mRlGuide.setVisibility(View.VISIBLE);
            // The flag is cleared as soon as the guide is shown, so it appears on the first visit
            // only.
            AppPrefs.setFirstIntoApp(false);
        }
        mIvAdd.setOnClickListener(this);
        mRlGuide.setOnClickListener(this);
    }

    @Override
    public void onInit(List<AlarmRingItem> alarmRingItems) {
        if (null != mRlLoading) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (alarmRingItems.size() > 0) {
            if (null != mRvAlarm && null != mTvNodata) {
                mRvAlarm.setVisibility(View.VISIBLE);
                mTvNodata.setVisibility(View.GONE);
            }
            // Clearing and refilling keeps the same list instance the adapter holds. An empty
            // result switches to the no-data text and empties the list too.
            alarmItems.clear();
            alarmItems.addAll(alarmRingItems);
            // setItems receives the list the adapter already holds, so no second list is created.
            adapter.setItems(alarmItems);
        } else {
            if (null != mRvAlarm && null != mTvNodata) {
                mRvAlarm.setVisibility(View.GONE);
                mTvNodata.setVisibility(View.VISIBLE);
            }
            alarmItems.clear();
            adapter.setItems(alarmItems);
        }
    }

    @Override
    public void onError(String msg) {
        if (null != mRlLoading) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (null != mRvAlarm) {
            mRvAlarm.setVisibility(View.GONE);
        }
        if (null != mTvNodata) {
            mTvNodata.setVisibility(View.VISIBLE);
            mTvNodata.setText(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // The add button opens AddAlarmActivity; a tap on the guide overlay only hides it.
        switch (view.getId()) {
            case R.id.iv_add:
                Firebase.getInstance(context()).logEvent("闹钟界面", "添加闹钟");
                startActivity(new Intent(context(), AddAlarmActivity.class));
                break;
            case R.id.rl_guide:
                Firebase.getInstance(context()).logEvent("闹钟界面", "点击引导界面，引导界面隐藏");
                mRlGuide.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
