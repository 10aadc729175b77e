/*
 * Binds ThemeActivity's layout views to its fields and sends clicks from four views to its
 * onClick. The constructor finds each view, casts it and attaches a debouncing listener. unbind
 * reverses all of it, and a second call throws.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.NbButton;

public class ThemeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private ThemeActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View viewBtnApply;
    private View viewIcDelete;
    private View viewIcBack;
    private View viewApplyToDifferentPeople;

    @UiThread
    public ThemeActivity_ViewBinding(final ThemeActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the layout lacks the id, so a wrong layout fails at bind
        // time rather than later on a null field.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mTextApply' and method 'onClick'");
        target.mTextApply = Utils.castView(view, R.id.btn_apply, "field 'mTextApply'", NbButton.class);
        viewBtnApply = view;
        // The debouncing listener drops extra clicks until the main thread has run again, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_delete, "field 'mIcDelete' and method 'onClick'");
        target.mIcDelete = Utils.castView(view, R.id.ic_delete, "field 'mIcDelete'", ImageView.class);
        viewIcDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_apply_to_different_people, "field 'mApplyTheme' and method 'onClick'");
        target.mApplyTheme = Utils.castView(view, R.id.iv_apply_to_different_people, "field 'mApplyTheme'", ImageView.class);
        viewApplyToDifferentPeople = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The back icon has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        // The activity's null checks on mViewpager and mTextApply depend on these fields being
        // cleared here.
        target.mViewpager = null;
        target.mTextApply = null;
        target.mIcDelete = null;
        target.mApplyTheme = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        viewBtnApply.setOnClickListener(null);
        viewBtnApply = null;
        viewIcDelete.setOnClickListener(null);
        viewIcDelete = null;
        viewApplyToDifferentPeople.setOnClickListener(null);
        viewApplyToDifferentPeople = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
    }
}
