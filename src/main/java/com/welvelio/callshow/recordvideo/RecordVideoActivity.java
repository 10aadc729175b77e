/*
 * Records a short video and hands its path back to the caller. setupView puts a
 * RecordVideoFragment into fragment_container, writing into the app's external Movies folder with
 * a size and a time limit. From there, back presses and the helper methods either pop the fragment
 * stack or finish with RESULT_OK and the path in the "path" extra.
 */
package com.welvelio.callshow.recordvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;

import java.io.File;

import app.callshow.helper.PlayVideoFragment;
import app.callshow.helper.RecordVideoFragment;

/**
 * Hosts the recorder, then the preview of the recorded file, in fragment_container.
 */
public class RecordVideoActivity extends BaseActivity {
    /**
     * 30 * 1024 * 1024 = 31457280 bytes, passed to the recorder as its size limit.
     */
    private static final long MAX_SIZE = 30 * 1024 * 1024;
    /**
     * 15 * 1000 = 15000 ms, a 15-second recording limit.
     */
    private static final int MAX_TIME = 15 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // A restored instance gets its fragments back from the FragmentManager, and adding again
        // would stack a second recorder.
        if (savedInstanceState == null) {
            setupView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @Override
    public void initializeInjector() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setupView() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Creates the Movies folder under the app's external files dir if it is missing, before
        // the recorder writes to it.
        dir.mkdirs();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new RecordVideoFragment(dir.getAbsolutePath(), MAX_SIZE, MAX_TIME, ""))
                .commit();
    }

    /**
     * Back on the preview keeps the video, like its cancel button.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PlayVideoFragment.TAG);
        if (fragment instanceof PlayVideoFragment) {
            ((PlayVideoFragment) fragment).performCancel();
        } else {
            super.onBackPressed();
        }
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void returnRecordedVideo(String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    /**
     * Gives the same result as returnRecordedVideo, under a second name.
     */
    public void returnVideo(String path) {
        returnRecordedVideo(path);
    }
}
