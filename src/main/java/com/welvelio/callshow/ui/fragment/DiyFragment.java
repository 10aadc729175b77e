/*
 * Shows a two-column grid of call themes, backed by ThemeRepository for loading and by
 * ThemeManager for the shared theme list and the current theme. The repository reports through
 * ThemeView callbacks. onInit and addThemes rebuild the list as ThemeManager's default themes
 * followed by the result, while showCachedThemes and showLoadMoreError replace it outright. Each
 * of these callbacks pushes the list into ThemeManager and the adapter. Bus events keep the grid
 * in step: 8 after the current theme changes, 33 when a recorded video arrives and 34 when one is
 * deleted. The item matching the current theme is told to play only while the fragment is visible
 * to the user, and the DIY action opens the recorder once storage, camera and audio permissions
 * are granted.
 */
package com.welvelio.callshow.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.recordvideo.RecordVideoActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.BaseFragment;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.GridSpacingItemDecoration;
import rx.android.schedulers.AndroidSchedulers;
import app.callshow.helper.ThemeListAdapter;
import app.callshow.helper.ThemeManager;
import app.callshow.helper.ThemeRepository;
import app.callshow.helper.ThemeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiyFragment extends BaseFragment implements ThemeView, ThemeListAdapter.OnThemeActionListener {
    @BindView(R.id.mMeLoading)
    FrameLayout mMMeLoading;
    @BindView(R.id.mViewTips)
    TextView mMViewTips;
    @BindView(R.id.mErrEmptyView)
    FrameLayout mMErrEmptyView;
    @BindView(R.id.xcv_mainshow)
    XRecyclerView mXcvMainshow;
    @Inject
    public ThemeRepository presenter;
    @Inject
    public ThemeListAdapter adapter;

    @Inject
    public ThemeManager mThemeManager;

    /**
     * onInit clears and refills this list in place. showCachedThemes replaces the reference with
     * the caller's list, so a later onInit clears and refills that caller's list.
     */
    private List<ThemeBean> themes =new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainshow;
    }

    @Override
    public void initViews(View view,@Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("diy视频界面", "显示");
        subscribeEvents();
        initRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // Passes true when the fragment becomes visible and false when it is hidden, so only the
        // current theme's item is told to play while the user can see it.
        if (getUserVisibleHint()) {
            setItemPlaying(true);
        } else {
            setItemPlaying(false);
        }
    }

    private void setItemPlaying(boolean isItemPlaying) {
        if (mThemeManager == null) {
            return;
        }
        int currentThemeId = mThemeManager.getCurrentThemeId();
        // A current theme id of 0 is treated as no current theme, so there is nothing to update.
        if(currentThemeId == 0 || themes == null || themes.size() < 1) {
            return;
        }
        boolean bCurrentTheme = false;
        int pos = 0;
        // Finds the first item of type 2 with the current id. For example, with [type 1, type 2 id
        // 5, type 2 id 7] and current id 7, pos is 2. No match leaves the adapter untouched.
        for (int i =0;i<themes.size();i++){
            if(themes.get(i).getItemType() == 2 && themes.get(i).getThemeId() == currentThemeId) {
                bCurrentTheme = true;
                pos = i;
                break;
            }
        }
        if(bCurrentTheme){
            adapter.updateVideoPlayState(pos,isItemPlaying);
        }
    }

    private void initRecyclerView() {
        mXcvMainshow.setLoadingMoreEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mXcvMainshow.setLayoutManager(manager);
        // Spacing for the two columns comes from the fragment_main_item_span dimension.
        mXcvMainshow.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.fragment_main_item_span), false));
        mXcvMainshow.setAdapter(adapter);
        adapter.setListener(this);
        mXcvMainshow.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                if (presenter != null) {
                    presenter.refreshData();
                }
            }

            @Override public void onLoadMore() {

            }
        });
        // The loading overlay stays up until onInit or showCachedThemes hides it.
        if (presenter != null) {
            mMMeLoading.setVisibility(View.VISIBLE);
            presenter.attachView(DiyFragment.this);
            presenter.initData();
        }
    }

    private void subscribeEvents() {
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Codes 8, 33 and 34 are handled; every other code is ignored.
                        EventMessage event = (EventMessage) o;
                        switch (event.what) {
                            case 8:
                                Firebase.getInstance(getActivity()).logEvent("diy主界面", "选中主题变化");
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // Every cell is redrawn for the new selection, and then the newly
                                // current item is told to play.
                                setItemPlaying(true);
                                break;
                            case 33:
                                Firebase.getInstance(getActivity()).logEvent("diy主界面", "录制好视频过来刷新数据");
                                DiyVideoBean diyBean = (DiyVideoBean) event.obj;
                                if (diyBean == null) {
                                    return;
                                }
                                if (adapter == null) {
                                    initData();
                                    return;
                                }

                                // An event position of 1 asks for the new video to become the
                                // current theme.
                                int makeCurrent = event.position;

                                ThemeBean themeBean = ThemeRepository.toTheme(diyBean);

                                // The new theme goes in at index 1 of both the adapter list and
                                // ThemeManager's list, right after the entry at index 0.
                                adapter.getList().add(1, themeBean);
                                mThemeManager.getAllThemes().add(1, themeBean);
                                //录制好了视频 选中，再刷新一下adapter
                                if (makeCurrent == 1) {
                                    mThemeManager.setCurrentTheme(themeBean);
                                    // Posting event 8 makes this fragment's own subscriber redraw
                                    // the grid and start the new current item playing.
                                    RxBus.getInstance().post(new EventMessage(8));
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            case 34:
                                Firebase.getInstance(getActivity()).logEvent("diy主界面", "录制视频删除之后");
                                DiyVideoBean diyvideoBean = (DiyVideoBean) event.obj;
                                if (diyvideoBean != null) {
                                    if (adapter == null) {
                                        initData();
                                        return;
                                    }
                                    List<ThemeBean> themeBeans = adapter.getList();
                                    int deleteThemeId = diyvideoBean.getThemeId();
                                    // event.position is used as the index into both the adapter
                                    // list and ThemeManager's list, so the two must list the
                                    // themes in the same order.
                                    themeBeans.remove(event.position);
                                    adapter.notifyDataSetChanged();

                                    mThemeManager.getAllThemes().remove(event.position);

                                    //删除sdcard文件
                                    File file = new File(diyvideoBean.getPath());
                                    // The recorded video file is removed from storage if it
                                    // exists. The result of delete is not checked.
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    // With more than one theme left, index 1 replaces a deleted
                                    // current theme. Otherwise the first built-in theme becomes
                                    // current, whichever theme was deleted.
                                    if (themeBeans.size() > 1) {
                                        if (deleteThemeId == mThemeManager.getCurrentThemeId()) { //删除的是当前的主题
                                            mThemeManager.setCurrentTheme(themeBeans.get(1));//删除了diy视频，第2个设为当前的
                                        }

                                    } else {
                                        mThemeManager.setCurrentTheme(mThemeManager.getLocalThemes().get(0));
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
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Re-attaches this fragment to the repository and starts a fresh load, as initRecyclerView
     * does, but without showing the loading overlay.
     */
    private void initData() {
        onPrepareData();
        adapter.setListener(this);
        if(presenter!=null){
            presenter.attachView(this);
            presenter.initData();
        }
    }

    @Override public void initializeInjector() {
        this.createActivityComponent().inject(this);
    }


    /**
     * Rebuilds themes as the default themes followed by this result and caches them in
     * ThemeManager. If no theme is current, the first one after the DIY cell becomes current.
     */
    @Override
    public void onInit(List<ThemeBean> themeBeanList) {
        themes.clear();

        themes.addAll(mThemeManager.getDefaultThemes());

        if (themeBeanList.size() > 0) {
            themes.addAll(themeBeanList);
        }

        mThemeManager.cacheThemes((ArrayList)themes);

        if(adapter!=null){
            adapter.setThemes(themes);
        }
        if (mThemeManager.getCurrentTheme() == null) {
            // themes.get(1) needs at least two entries, for example one default theme and one
            // result.
            mThemeManager.setCurrentTheme(themes.get(1));//设置第一个为当前的theme
        }

        if(mMMeLoading!=null){
            mMMeLoading.setVisibility(View.GONE);
        }

        // An empty grid shows the empty-data tip and panel. A non-empty result does not hide that
        // panel here; showCachedThemes does.
        if (adapter.getItemCount() <= 0) {
            mMViewTips.setText(R.string.data_empty);
            mMErrEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCachedThemes(List<ThemeBean> themeBeanList) {
        if (mXcvMainshow != null){
            mXcvMainshow.refreshComplete(0);
        }

        // The given list becomes both ThemeManager's cache and the fragment's themes field, with
        // no copy made here.
        mThemeManager.cacheThemes((ArrayList)themeBeanList);
        themes = themeBeanList;

        if(mMMeLoading!=null){
            mMMeLoading.setVisibility(View.GONE);
        }
        if(mMErrEmptyView!=null){
            mMErrEmptyView.setVisibility(View.GONE);
        }

        // Unlike onInit, this falls back to index 0 and skips the fallback when the list is null
        // or empty.
        if(mThemeManager.getCurrentTheme() == null && themeBeanList!= null && themeBeanList.size()>0){

            mThemeManager.setCurrentTheme(themeBeanList.get(0));//设置第一个为当前的theme
        }

        if(adapter!=null){
            adapter.setThemes(themeBeanList);
        }
    }

    public void onPrepareData() {
    }


    @Override
    public void addThemes(List<ThemeBean> moreThemeBeanList) {
        if (mXcvMainshow != null){
            mXcvMainshow.refreshComplete(0);
        }

        // Delegates to onInit, which rebuilds from the default themes, so the extra themes replace
        // the previous result instead of being appended. For example, 2 defaults plus 3 new themes
        // gives 5 items.
        onInit(moreThemeBeanList);
    }

    @Override
    public void showLoadMoreError() {
        // An empty list clears ThemeManager's cache and the adapter and hides both the loading and
        // empty panels.
        showCachedThemes(new ArrayList<ThemeBean>());
    }


    @Override
    public void onThemeClick(ThemeBean data, int position) {
        Firebase.getInstance(getActivity()).logEvent("diy主界面", "点击进入主题详情");
        // Opens the theme detail screen for the tapped position.
        ThemeActivity.start(getActivity(), position,false);
    }

    @Override
    public void onDiyClick() {
        Firebase.getInstance(getActivity()).logEvent("diy主界面", "点击进入录制视频");
        // The recorder opens only if all four permissions are already granted; otherwise all four
        // are requested together.
        if (        ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED){
            startActivity(new Intent(getActivity(), RecordVideoActivity.class));
        }else{
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            // Request code 8001 is matched in onRequestPermissionsResult below.
            requestPermissions(permissions, 8001);

        }

    }



    @Override
    public void onRecommendClick() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the recorder only when exactly four results come back and all are granted. Any
        // denial leaves the user here and starts nothing.
        if (requestCode == 8001 && grantResults.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED ) {
            startActivity(new Intent(getActivity(), RecordVideoActivity.class));
        }
    }

}
