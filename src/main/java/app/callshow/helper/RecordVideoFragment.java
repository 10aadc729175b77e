/*
 * Camera recording screen that builds a RecordManager over a surface view and drives it from a
 * record button plus flash and camera-facing buttons. Save path, size limit and time limit come
 * from the argument Bundle and are passed to the manager and the button. Elapsed time updates a
 * label, and a finished file opens a popup that either replaces this fragment with
 * PlayVideoFragment in mode 0 or resets button, label and manager for another take.
 */
package app.callshow.helper;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.recordvideo.SizeSurfaceView;
import com.welvelio.callshow.recordvideo.view.RecordStartView;

public class RecordVideoFragment extends Fragment implements View.OnClickListener, RecordStartView.OnRecordButtonListener, RecordCallback {

    public static final String TAG = RecordVideoFragment.class.getSimpleName();
    private SizeSurfaceView surfaceView;
    private RelativeLayout rootLayout;
    private RecordStartView recordButton;
    private ImageButton facingButton;
    private ImageButton flashButton;
    private ImageView cancelButton;
    private TextView timeText;
    private RecordManager recordManager;

    private long maxSize;
    /**
     * maxTime goes to both the manager and the record button, so the button's own limit matches
     * the recorder's.
     */
    private int maxTime;
    private String savePath;

    /**
     * The system uses this constructor when it recreates the fragment; the values then come back
     * from the argument Bundle.
     */
    public RecordVideoFragment() {
    }

    /**
     * The values go into the argument Bundle, so they are carried over when the system recreates
     * the fragment.
     */
    @SuppressLint("ValidFragment")
    public RecordVideoFragment(String savePath, long maxSize, int maxTime, String userId) {
        Bundle args = new Bundle();
        args.putString("savePath", savePath);
        args.putLong("maxSize", maxSize);
        args.putInt("maxTime", maxTime);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_video, container, false);
        // initViews needs the inflated view and the arguments, so it runs before the view is
        // returned; a new RecordManager is therefore created on every onCreateView.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        savePath = getArguments().getString("savePath");
        maxSize = getArguments().getLong("maxSize");
        maxTime = getArguments().getInt("maxTime");
        surfaceView = view.findViewById(R.id.recorder_view);
        rootLayout = view.findViewById(R.id.activity_recorder_video);
        recordButton = view.findViewById(R.id.recorder_videobtn);
        facingButton = view.findViewById(R.id.recorder_facing);
        flashButton = view.findViewById(R.id.recorder_flash);
        cancelButton = view.findViewById(R.id.recorder_cancel);
        timeText = view.findViewById(R.id.record_tv);
        recordButton.setOnRecordButtonListener(this);
        recordManager = new RecordManager(getActivity(), savePath, surfaceView, this);
        recordManager.setMaxSize(maxSize);
        recordManager.setMaxTime(maxTime);
        recordButton.setMaxTime(maxTime);
        cancelButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        facingButton.setOnClickListener(this);
        // Called once here so the flash button matches the manager's starting state before any
        // tap.
        updateFlashButton();
    }

    @Override
    public void startRecord() {
        Log.v(TAG, "startRecord");
    }

    @Override
    public void onRecordTime(long time) {
        // The time is divided by 1000 with integer division: 2500 gives 2 and the label shows 2
        // with the seconds suffix, while anything under 1000 gives 0 and leaves the label as it
        // was.
        if (time / 1000 >= 1) {
            timeText.setText(time / 1000 + "秒");
        }
    }

    @Override
    public void onRecordFinished(String filePath) {
        showEditDialog(filePath);

    }

    /**
     * The popup is anchored at the bottom over the record button; tapping outside dismisses it
     * because outside touches are enabled and a background drawable is set.
     */
    private void showEditDialog(final String filePath) {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_edit_video, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvSave = contentView.findViewById(R.id.tv_save);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets the swap go through even after the fragment state
                // has been saved, and addToBackStack lets back navigation return to this screen.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new PlayVideoFragment(filePath,0), PlayVideoFragment.TAG)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button, label and manager are reset together so the screen returns to its
                // pre-recording state for a new take.
                recordButton.reset();
                timeText.setText(getString(R.string.camera_long_press));
                recordManager.reset();
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        popupWindow.showAtLocation(recordButton, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onRecordError() {
        Log.v(TAG, "onRecordError");

    }

    @Override
    public void onRecordStart() {
        // Shows a warning when the manager is busy; otherwise recording starts.
        if (!recordManager.isIdle()) {
            ToastUtils.show("Please exit to record again");
        } else {
            recordManager.startRecord();
        }
    }

    @Override
    public void onRecordStop() {
        recordManager.stopRecord(true);
    }

    @Override
    public void onRecordPause() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recorder_cancel) {
            if (getActivity() != null)
                getActivity().finish();
        } else if (id == R.id.recorder_flash) {
            // The toggle only applies while getFlashMode() returns 0; it flips the shared static
            // RecordManager.flashMode between 0 and 1, so 1 becomes 0 and 0 becomes 1.
            if (recordManager.getFlashMode() == 0) {
                recordManager.setFlashMode(RecordManager.flashMode == 1 ? 0 : 1);
            }
            updateFlashButton();
        } else if (id == R.id.recorder_facing) {
            // Refreshed after the switch so the button shows what getFlashMode() reports at that
            // point.
            recordManager.switchFacing(facingButton);
            updateFlashButton();
        }
    }

    private void updateFlashButton() {
        // A getFlashMode() of 1 hides the button entirely; otherwise the static flashMode picks
        // the icon: 1 selects pdh, every other value keeps pdg.
        if (recordManager.getFlashMode() == 1) {
            flashButton.setVisibility(View.GONE);
        } else {
            flashButton.setVisibility(View.VISIBLE);
            int resId = R.drawable.pdg;
            switch (RecordManager.flashMode) {
                case 1:
                    resId = R.drawable.pdh;
                    break;
            }
            flashButton.setBackgroundResource(resId);
        }
    }
}
