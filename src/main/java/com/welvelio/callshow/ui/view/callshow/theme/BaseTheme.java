/*
 * Base for call-screen themes. It inflates the subclass layout into itself, binds the annotated
 * fields, connects the accept and reject buttons to one SelectionListener, and fills in the caller
 * details. Subclasses supply the layout and view ids through the abstract getters. initView runs
 * from inside this constructor, before any subclass field initialisers or constructor bodies have
 * run.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ContactBean;

import app.callshow.helper.SelectionListener;

public abstract class BaseTheme extends FrameLayout {

    /**
     * Returned by ButterKnife.bind; onDestroy uses it to clear the bindings.
     */
    private Unbinder unbinder;

    private SelectionListener onActionListener;

    public BaseTheme(@NonNull Context context) {
        this(context, null);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTheme(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    private void setupView() {
        inflate(getContext(), getLayoutId(), this);
        unbinder = ButterKnife.bind(this);

        // The accept button reports onCancel and the ignore button reports onConfirm. Taps made
        // before a listener is set do nothing.
        findViewById(getAcceptButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onCancel();
                }
            }
        });

        findViewById(getIgnoreButtonId()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onConfirm();
                }
            }
        });

        // Runs last, after binding, so subclass view fields are usable here, but subclass state
        // set in the subclass's own constructor is not yet assigned.
        initView();

    }

    public void setActionListener(SelectionListener listener) {
        onActionListener = listener;
    }

    /**
     * Looks up the number in the contact manager. A non-empty contact name replaces the number in
     * the number view; otherwise the raw number is shown.
     */
    public void setData(String phoneNum) {
        ContactBean contactBean = CallShowApplication.getContactManager().findContact(phoneNum);
        if (contactBean != null) {
            String name = contactBean.getName();
            if (!TextUtils.isEmpty(name)) {
                phoneNum = name;
            }
        }

        {
            // The instanceof check skips a view that is missing or of another type.
            View v = findViewById(getPhoneNumberViewId());
            if (v instanceof TextView) {
                ((TextView) v).setText(phoneNum);
            }
        }

        // Decoded first as a fallback, so the avatar view always gets a bitmap.
        Bitmap avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_photo_default);
        if (contactBean != null) {
            Bitmap contactAvatar = contactBean.getAvatar();
            // a missing contact avatar throws here and the default one is kept
            try {
                contactAvatar.getWidth();
                avatar = contactAvatar;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            View v = findViewById(getAvatarViewId());
            if (v instanceof ImageView) {
                ((ImageView) v).setImageBitmap(avatar);
            }
        }
    }


    protected abstract int getLayoutId();

    protected abstract int getAcceptButtonId();

    protected abstract int getIgnoreButtonId();

    protected abstract int getPhoneNumberViewId();

    protected abstract int getNameViewId();

    protected abstract int getAvatarViewId();

    protected abstract void initView();

    /**
     * Any exception from unbinding is swallowed, including the one a second unbind raises.
     */
    protected void onDestroy() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }
    }

}
