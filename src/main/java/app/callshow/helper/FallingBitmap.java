/*
 * Moves one sprite diagonally over a canvas. Each draw advances it one step, and once it passes
 * half the screen height it goes back to just above the top-left corner. The constructor copies
 * the SpriteParams, picks a random start above the visible area and, when scaled is set, resizes
 * the bitmap by a random factor.
 */
package app.callshow.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FallingBitmap {

  private int screenHeight, screenWidth;
  private float bitmapHeight, bitmapWidth;
  public float speed;
  private int startX;
  private int startY;
  public float x, y;
  private Random random;
  public int baseSpeed;

  /**
   * Data object to keep track of sprite resources (Bitmap) and behavior.
   */
  public static final class SpriteParams {
    public Bitmap bitmap;
    public int baseSpeed;
    public boolean scaled;
    public boolean flipped;
  }

  private boolean scaled;
  private boolean flipped;
  private Bitmap bitmap;
  public SpriteParams source;

  public FallingBitmap(SpriteParams source, int screenWidth, int screenHeight) {
    this.source = source;
    random = new Random();
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    // nextInt needs positive bounds, so both screen sizes must be above zero. startY lands in
    // [-screenHeight, 0), above the top edge.
    this.startX = random.nextInt(screenWidth);
    this.startY = random.nextInt(screenHeight) - screenHeight;
    x = this.startX;
    y = this.startY;
    baseSpeed = source.baseSpeed;
    scaled = source.scaled;
    flipped = source.flipped;
    speed = baseSpeed;
    bitmap = source.bitmap;
    prepareBitmap();
  }

  /**
   * 图片处理
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    // Each scale factor is the new size over the old one; for example, 200 px down to 100 px gives
    // 0.5. createBitmap applies the factors with filtering.
    int oldWidth = bitmap.getWidth();
    int oldHeight = bitmap.getHeight();
    float scaleWidth = ((float) newWidth) / oldWidth;
    float scaleHeight = ((float) newHeight) / oldHeight;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

  }

  /**
   * 绘制
   */
  public void draw(Canvas canvas) {
    // Each call both moves and paints the sprite, so speed is measured per frame drawn.
    update();
    canvas.drawBitmap(bitmap, x, y, null);

  }

  /**
   * 更新位置
   */
  private void update() {
    move();
    // The division is integer division: with screenHeight 1920, the sprite restarts once y exceeds
    // 960.
    if (y > screenHeight / 2) {
      reset();
    }
  }

  /**
   * 移动
   */
  private void move() {
    // The sideways drift is a fixed 10 px per step; only the fall uses speed.
    x += 10;
    y += speed;
  }

  /**
   * 重置位置和状态
   */
  private void reset() {
    // Restarts fully off-screen to the upper left and restores speed, which is public and may have
    // been changed from outside.
    y = -bitmapHeight;
    x = -bitmapWidth;
    speed = baseSpeed;
  }

  /**
   * 图片大小设置成随机大小
   */
  private void prepareBitmap() {
    // scale here if necessary
    if (scaled) {
      // The factor runs from 0.1 to 5.0 in steps of 0.1; a 100 x 80 bitmap at 0.3 becomes 30 x 24.
      float scale = (random.nextInt(50) + 1) * .1f;
      float newWidth = source.bitmap.getWidth() * scale;
      float newHeight = source.bitmap.getHeight() * scale;
      bitmap = scaleBitmap(source.bitmap, (int) newWidth, (int) newHeight);
    } else {
      bitmap = source.bitmap;
    }
    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();
  }
}
