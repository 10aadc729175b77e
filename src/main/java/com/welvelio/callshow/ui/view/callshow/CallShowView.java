/*
 * Shows an incoming-call screen as a window overlay and turns the theme's button taps into
 * answering or rejecting the call. The constructor builds a ShowWindowManager and adds a theme
 * from ThemeFactory as a child, and setupTheme(ThemeBean) can add a further theme built from a
 * bean. show fills the theme with the caller's details and then displays this view through the
 * manager. Each button path hides the view before it passes the call action to CallHelper.
 */
package com.welvelio.callshow.ui.view.callshow;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.manager.ShowWindowManager;
import com.welvelio.callshow.ui.view.callshow.theme.ApplyThemeByPersonTheme;
import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;

import app.callshow.helper.CallHelper;
import app.callshow.helper.SelectionListener;
import app.callshow.helper.ThemeFactory;

public class CallShowView extends FrameLayout {

    /**
     * Created once in initView; show and dismiss use it to add this view to the window and remove
     * it.
     */
    private ShowWindowManager mShowWindowManager;

    private BaseTheme mBaseTheme;

    /**
     * Held only for callers through setSpecial and getSpecial; starts false.
     */
    private boolean isSpecial = false;

    public CallShowView(@NonNull Context context) {
        this(context, null);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        mShowWindowManager = new ShowWindowManager(getContext());

        setupTheme();
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public boolean getSpecial() {
        return isSpecial;
    }

    /**
     * Adds a bean-driven theme as another child without removing the theme added at construction.
     * As the later FrameLayout child it draws over that one, and mBaseTheme now points at it, so
     * show fills this one.
     */
    public void setupTheme(ThemeBean themeBean) {
        mBaseTheme = new ApplyThemeByPersonTheme(getContext(), themeBean);
        // BaseTheme calls onCancel from its accept button and onConfirm from its reject button, so
        // an accept tap answers the call and a reject tap rejects it.
        mBaseTheme.setActionListener(new SelectionListener() {
            @Override
            public void onCancel() {
                doAccept();
            }

            @Override
            public void onConfirm() {
                doIgnore();
            }
        });
        addView(mBaseTheme);
    }

    private void setupTheme() {
        mBaseTheme = ThemeFactory.create(getContext());
        mBaseTheme.setActionListener(new SelectionListener() {
            @Override
            public void onCancel() {
                doAccept();
            }

            @Override
            public void onConfirm() {
                doIgnore();
            }
        });
        addView(mBaseTheme);
    }

    private void doAccept() {
        dismiss();
        CallHelper.answerCall(getContext());
    }

    private void doIgnore() {
        dismiss();
        CallHelper.rejectCall(getContext());
    }

    /**
     * mBaseTheme is null-checked before setData, but the window is shown either way.
     */
    public void show(String phoneNum) {
        if (mBaseTheme != null) {
            mBaseTheme.setData(phoneNum);
        }
        mShowWindowManager.display(this);
    }

    public void dismiss() {
        mShowWindowManager.hide(this);
    }

}
