/*
 * Animates a floating action menu. An anchor view grows or shrinks in height while each button in
 * a FrameLayout slides along Y. expand shows the buttons, slides them upward and stretches the
 * anchor to their total height. collapse slides them back to zero, shrinks the anchor to one
 * button's height and hides the buttons once that resize ends. setButtons or reset must run first,
 * because the list starts null. The collapsed flag changes when a call starts, not when its
 * animation finishes.
 */
package app.callshow.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the behaviour of the action items.
 */
public class FabMenuAnimator {

  /**
   * The view resized by the slide; its Context is also used to load the interpolators.
   */
  private final View anchor;
  /**
   * Duration in milliseconds of each button translation; the anchor resize runs 1.16 times as
   * long.
   */
  private final int animationDuration;
  /**
   * Interpolator resource ids, loaded through AnimationUtils each time an animation is built.
   */
  private final int expandInterpolatorRes;
  private final int collapseInterpolatorRes;
  private final int translateInterpolatorRes;

  private List<View> buttons;
  private boolean collapsed;
  /**
   * When false, showing and hiding skip the last button in the list and leave its visibility as it
   * is.
   */
  private boolean showAll;

  public FabMenuAnimator(View anchor, int animationDuration, int expandInterpolatorRes,
      int collapseInterpolatorRes, int translateInterpolatorRes) {
    // A new animator starts collapsed, the same state that reset restores.
    this.collapsed = true;
    this.anchor = anchor;
    this.animationDuration = animationDuration;
    this.expandInterpolatorRes = expandInterpolatorRes;
    this.collapseInterpolatorRes = collapseInterpolatorRes;
    this.translateInterpolatorRes = translateInterpolatorRes;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public boolean isExpanded() {
    return !isCollapsed();
  }

  public void setButtons(List<View> actionItems) {
    this.buttons = actionItems;
  }

  public void expand(EndCallback callback) {
    // The buttons become visible before they start moving, and the anchor resize starts alongside
    // the translations.
    setCollapsed(false);
    setButtonsVisibility(View.VISIBLE);
    animateExpand();
    startExpand(callback);
  }

  public void collapse(EndCallback callback) {
    setCollapsed(true);
    // Visibility is left alone here; startCollapse hides the buttons only after the anchor resize
    // ends, so they stay visible while they slide back.
    animateCollapse();
    startCollapse(callback);
  }

  public void alignBottom(View child) {
    setBottomGravity(child);
  }

  public void setShowAll(boolean showAll) {
    this.showAll = showAll;
  }

  public void reset() {
    // Drops the old list without animating anything and leaves showAll unchanged.
    buttons = new ArrayList<>();
    collapsed = true;
  }

  private void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }

  private void animateExpand() {
    final int count = buttons.size();
    Animator[] animators = new Animator[count];
    for (int i = 0; i < count; i++) {
      View action = buttons.get(i);
      // Each button loads its own interpolator instance here, whereas collapse shares one across
      // all buttons.
      TimeInterpolator interpolator = expandInterpolator();
      animators[i] = createTranslation(interpolator, action, offsetBelow(i));
    }
    playAll(animators);
  }

  private void animateCollapse() {
    final int count = buttons.size();
    TimeInterpolator interpolator = collapseInterpolator();
    Animator[] animators = new Animator[count];
    for (int i = 0; i < count; i++) {
      View action = buttons.get(i);
      animators[i] = createTranslation(interpolator, action, 0);
    }
    playAll(animators);
  }

  private void startExpand(EndCallback callback) {
    // The current width is passed as the target, so only the height changes.
    float anchorWidth = anchor.getWidth();
    ResizeAnimation animation =
        createSlide(anchorWidth, translateInterpolator(), totalHeight(), callback);
    anchor.startAnimation(animation);
  }

  private void startCollapse(final EndCallback callback) {
    float originWidth = anchor.getWidth();
    // Shrinks the anchor to the first button's height plus its margins; an empty list throws
    // IndexOutOfBoundsException here.
    ResizeAnimation animation = createSlide(originWidth, translateInterpolator(), firstButtonOffset(),
        new EndCallback() {
          @Override public void onFinished() {
            // Hides the buttons only after the anchor finishes shrinking, then calls the caller's
            // callback.
            setButtonsVisibility(View.INVISIBLE);
            callback.onFinished();
          }
        });
    anchor.startAnimation(animation);
  }

  private ObjectAnimator createTranslation(TimeInterpolator interpolator, View action, float to) {
    // With a single value, the animator starts from the view's current translationY, so a collapse
    // begun mid-expand carries on from where the button is.
    ObjectAnimator anim = ObjectAnimator.ofFloat(action, "translationY", to);
    anim.setInterpolator(interpolator);
    anim.setDuration(animationDuration);
    return anim;
  }

  private ResizeAnimation createSlide(float originWidth, Interpolator interpolator, float toHeight,
      final EndCallback callback) {
    // ResizeAnimation reads the anchor's size at this moment as its start.
    ResizeAnimation animation = new ResizeAnimation(anchor, originWidth, toHeight);
    animation.setInterpolator(interpolator);
    // Replaces ResizeAnimation's 250 ms default; a 500 ms duration gives a 580 ms resize.
    animation.setDuration((long) (animationDuration * 1.16f));
    animation.setAnimationListener(new SimpleAnimationListener() {
      @Override public void onAnimationEnd(Animation animation) {
        callback.onFinished();
      }
    });
    return animation;
  }

  private void playAll(Animator[] animators) {
    AnimatorSet animatorSet = new AnimatorSet();
    // All button translations start together.
    animatorSet.playTogether(animators);
    animatorSet.start();
  }

  private float offsetBelow(int itemPosition) {
    float offset = 0;
    // Adds up the height plus left and right margins of every button after itemPosition, as a
    // negative value. With three 48 px buttons that each have 8 px side margins, index 0 gets
    // -128, index 1 gets -64 and index 2 stays at 0.
    for (int i = buttons.size() - 1; i > itemPosition; i--) {
      View action = buttons.get(i);
      int margins = getRightMargin(action) + getLeftMargin(action);
      offset -= (action.getHeight() + margins);
    }
    return offset;
  }

  private void setButtonsVisibility(int visibility) {
    // With showAll false the bound is size - 1, so the last button is skipped; with an empty list
    // the loop does not run.
    for (int i = 0, max = showAll ? buttons.size() : buttons.size() - 1; i < max; i++) {
      buttons.get(i).setVisibility(visibility);
    }
  }

  private TimeInterpolator expandInterpolator() {
    return AnimationUtils.loadInterpolator(anchor.getContext(), expandInterpolatorRes);
  }

  private TimeInterpolator collapseInterpolator() {
    return AnimationUtils.loadInterpolator(anchor.getContext(), collapseInterpolatorRes);
  }

  private Interpolator translateInterpolator() {
    return AnimationUtils.loadInterpolator(anchor.getContext(), translateInterpolatorRes);
  }

  private int totalHeight() {
    int height = 0;
    for (View action : buttons) {
      // Uses the same per-button measure as offsetBelow; the three-button example gives 192.
      height += action.getHeight() + getRightMargin(action) + getLeftMargin(action);
    }
    return height;
  }

  private int getRightMargin(View action) {
    // Each button must carry FrameLayout.LayoutParams, or this cast throws ClassCastException.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) action.getLayoutParams();
    return params.rightMargin;
  }

  private int getLeftMargin(View action) {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) action.getLayoutParams();
    return params.leftMargin;
  }

  private float firstButtonOffset() {
    View firstButton = buttons.get(0);
    int height = firstButton.getHeight();
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firstButton.getLayoutParams();
    // Unlike the other measures, this one adds top and bottom margins: a 48 px button with 8 px
    // above and below gives 64.
    return height + params.topMargin + params.bottomMargin;
  }

  private void setBottomGravity(View targetView) {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();
    // Changes the child's existing params in place; the change shows when the child is next laid
    // out.
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  }

  /** Called when animation ends. */
  public interface EndCallback {
    /**
     * Runs when the anchor resize ends; on collapse, it runs after the buttons are hidden.
     */
    void onFinished();
  }
}
