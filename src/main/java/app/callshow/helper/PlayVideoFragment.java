/*
 * Preview screen for a recorded or chosen video inside RecordVideoActivity. The path and a play
 * mode arrive through the argument Bundle and are read when the view is created; mode 0 plays the
 * file on a loop at screen size. Tapping use waits three seconds, hands the path to the activity,
 * then stores it under a random unused theme id; cancel does the same at once. A successful save
 * posts an RxBus event with code 33.
 */
package app.callshow.helper;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.recordvideo.RecordVideoActivity;
import com.welvelio.callshow.recordvideo.view.CustomVideoView;
import com.welvelio.callshow.ui.view.NbButton;

import java.util.Random;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class PlayVideoFragment extends BaseFragment implements View.OnClickListener {

    private NbButton useButton;
    private ImageView deleteButton;
    private ImageView cancelButton;
    private CustomVideoView videoView;
    public static final String TAG = PlayVideoFragment.class.getSimpleName();

    @Inject
    GreenDaoHelper mGreenDaoHelper;
    private String filePath;
    /**
     * 0 is the value RecordVideoFragment passes after recording; it enables playback here and
     * selects returnRecordedVideo, while any other value skips playback and selects returnVideo.
     */
    private int playMode;
    /**
     * Set only once insertTheme finds a free id; it then matches the themeId stored in the saved
     * DiyVideoBean.
     */
    private int themeId;

    /**
     * The system uses this constructor when it recreates the fragment; the values then come back
     * from the argument Bundle.
     */
    public PlayVideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public PlayVideoFragment(String filePath,int playMode) {
        // Only the Bundle is filled here; filePath and playMode stay unset until initViews reads
        // them back.
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putInt("playMode", playMode);
        setArguments(args);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_play;
    }

    /**
     * Left empty; views are bound by the private initViews(View) overload called from
     * onViewCreated.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initializeInjector() {
        createActivityComponent().inject(this);
    }

    private void initViews(View view) {
        filePath = getArguments().getString("filePath");
        playMode = getArguments().getInt("playMode");
        videoView = view.findViewById(R.id.video_play);
        cancelButton = view.findViewById(R.id.video_cancel);
        deleteButton = view.findViewById(R.id.iv_delete);
        useButton = view.findViewById(R.id.video_use);
        cancelButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if(playMode==0){
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoSize(DimenUtils.getScreenWidth(getContext()), DimenUtils.getScreenHeight(getContext()));
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.start();
            // Both the prepared and completion listeners restart playback with looping on, so the
            // clip keeps playing.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;//will not pop up window
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_use) {
            if (useButton != null) {
                // A second tap during the animation would return and store the video twice.
                useButton.setOnClickListener(null);
                useButton.startAnim();
                useButton.settext("");
                // The Handler is created on the main thread during onClick, so the delayed run
                // happens there three seconds later, after the button animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (useButton != null) {
                            useButton.stopAnim();
                        }
                        // returnResult runs before insertTheme so the activity gets the path
                        // before the database work starts; index 1 marks the use button, against 0
                        // from onCancel.
                        returnResult();
                        insertTheme(1);
                    }
                }, 3 * 1000);
            }

        } else if (id == R.id.video_cancel) {
            onCancel();
        } else if (id == R.id.iv_delete) {
            // Delete pops the back stack of the hosting RecordVideoActivity instead of returning a
            // result; the cast assumes that host.
            if (getActivity() != null) {
                ((RecordVideoActivity)getActivity()).popBackStack();
            }
        }
    }

    public void performCancel() {
        cancelButton.performClick();
    }

    // Picks a random theme id and retries until it is not yet taken by a saved video.
    private void insertTheme(final int index) {

        // nextInt(500) gives 0 to 499, so ids fall in 1000 to 1499; for example 237 yields 1237.
        final int newThemeId = new Random().nextInt(500)+1000;
        mGreenDaoHelper.getDiyVideo(newThemeId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DiyVideoBean>() {
                    @Override
                    public void call(DiyVideoBean diyVideoBean) {
                        if (diyVideoBean != null) {
                            // An existing row means the id is taken, so a fresh random id is drawn
                            // on each retry.
                            insertTheme(index);
                        } else {
                            // Reaching here means no saved video uses newThemeId, so the new bean
                            // takes that id with the file path.
                            themeId = newThemeId;
                            final DiyVideoBean diyVideo = new DiyVideoBean();
                            diyVideo.setPath(filePath);
                            diyVideo.setThemeId(themeId);
                            postThemeEvent(diyVideo, index);
                        }
                    }
                });
    }

    private void postThemeEvent(final DiyVideoBean diyVideo, final int index) {
        mGreenDaoHelper.saveDiyVideo(diyVideo)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        // The event is posted only when the save reports true; index tells
                        // listeners whether use (1) or cancel (0) led to it.
                        if (saved) {
                            RxBus.getInstance()
                                    .post(new EventMessage(33, diyVideo, index));
                        }
                    }
                });
    }

    public void onCancel() {
        returnResult();
        insertTheme(0);
    }

    /**
     * getActivity() is null after detach and a finishing activity is skipped, so no result is
     * returned then; the insert in the callers still goes ahead.
     */
    public void returnResult() {
        RecordVideoActivity activity = (RecordVideoActivity)getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(playMode==0)
            activity.returnRecordedVideo(filePath);
        else
            activity.returnVideo(filePath);
    }
}
