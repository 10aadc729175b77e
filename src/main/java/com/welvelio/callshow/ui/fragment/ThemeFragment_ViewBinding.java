/*
 * Connects ThemeFragment's fourteen view fields to views found by id under a source view, and
 * clears them again on unbind. The constructor assigns every field, and unbind nulls each one.
 * Unlike the main-screen binding, it attaches no click listeners, because ThemeFragment registers
 * its own in onViewCreated. unbind may run only once; a second call throws because target is
 * already null.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.ProgressView;

import pl.droidsonroids.gif.GifImageView;

public class ThemeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private ThemeFragment target;

  /**
   * Every id must be present in source with the listed view type; the quoted field text only
   * appears in the message when a lookup fails.
   */
  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mIvBg'", ImageView.class);
    target.mIvAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mTvNumber'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mIvAcceptIcon = Utils.findRequiredViewAsType(source, R.id.accept_icon, "field 'mIvAcceptIcon'", ImageView.class);
    target.mIvRejectIcon = Utils.findRequiredViewAsType(source, R.id.reject_icon, "field 'mIvRejectIcon'", ImageView.class);
    target.mPvDownLoad = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mPvDownLoad'", ProgressView.class);
    target.mGifBg = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mGifBg'", GifImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mTvProgress'", TextView.class);
    target.mVvTheme = Utils.findRequiredViewAsType(source, R.id.vv_theme, "field 'mVvTheme'", VideoView.class);
    target.mTvDownloadAgain = Utils.findRequiredViewAsType(source, R.id.download_again, "field 'mTvDownloadAgain'", TextView.class);
    target.mRlDiyVideo = Utils.findRequiredViewAsType(source, R.id.rl_diy_video, "field 'mRlDiyVideo'", RelativeLayout.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    target.mRlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'mRlRecommend'", RelativeLayout.class);
  }

  /**
   * Nulling the fields lets the fragment's views be released. Afterwards, code in ThemeFragment
   * that dereferences these fields without a null check will fail.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThemeFragment target = this.target;
    // A repeated unbind stops here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call is rejected by the check above.
    this.target = null;

    target.mIvBg = null;
    target.mIvAvatarIcon = null;
    target.mTvNumber = null;
    target.mTvName = null;
    target.mIvAcceptIcon = null;
    target.mIvRejectIcon = null;
    target.mPvDownLoad = null;
    target.mGifBg = null;
    target.mTvProgress = null;
    target.mVvTheme = null;
    target.mTvDownloadAgain = null;
    target.mRlDiyVideo = null;
    target.mIvAdd = null;
    target.mRlRecommend = null;
  }
}
