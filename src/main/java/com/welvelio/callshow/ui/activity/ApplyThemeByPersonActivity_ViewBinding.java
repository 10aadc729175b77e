/*
 * Butter Knife binding for ApplyThemeByPersonActivity. The constructor looks up each of the seven
 * @BindView ids in the source view and stores the cast view in the matching activity field. unbind
 * nulls those fields, and it can do so only once.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;

public class ApplyThemeByPersonActivity_ViewBinding implements Unbinder {
  private ApplyThemeByPersonActivity target;

  @UiThread
  public ApplyThemeByPersonActivity_ViewBinding(ApplyThemeByPersonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, and names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecycler_apply_theme_by_theme, "field 'xRecyclerView'", XRecyclerView.class);
    target.applyThemeTip = Utils.findRequiredViewAsType(source, R.id.tv_apply_theme_by_person_title, "field 'applyThemeTip'", TextView.class);
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply_theme_by_person, "field 'mBtnApply'", Button.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyThemeByPersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above instead of
    // nulling the fields twice.
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.xRecyclerView = null;
    target.applyThemeTip = null;
    target.mBtnApply = null;
    target.mRlLoading = null;
    target.mTvNodata = null;
  }
}
