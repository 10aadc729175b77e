/*
 * Keeps one shared instance, built on the application context, that starts and cancels vibration
 * alerts.
 */
package app.callshow.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * 报警器
 */
public class AlertPlayer {

  private static AlertPlayer instance;
  private final Context mContext;
  public static boolean enabled = false;
  private MediaPlayer mediaPlayer;
  private Vibrator vibrator;

  private AlertPlayer(Context context) {
    mContext = context;
  }

  public static AlertPlayer getInstance(Context context) {
    if (instance == null) {
      instance = new AlertPlayer(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * 停止播放提示铃声/震动提示
   */
  public void stop() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (vibrator != null) {
      vibrator.cancel();
    }
  }

  /**
   * 震动提示
   */
  public void vibrateRepeating() {
    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null) {
      // The pattern waits 1000 ms and then vibrates 1000 ms; repeat index 0 loops it until stop()
      // cancels it.
      vibrator.vibrate(new long[]{1000, 1000}, 0);
    }
  }

  /**
   * 震动提示一次
   */
  public void vibrateOnce() {
    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null) {
      // Same pattern with repeat -1, so it plays once.
      vibrator.vibrate(new long[]{1000, 1000}, -1);
    }
  }

}
