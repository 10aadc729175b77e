/*
 * Wraps Glide calls that load a URL, a drawable resource or a GIF into a view. Each method returns
 * without loading when a required argument is null.
 */
package app.callshow.helper;

import android.content.Context;
import android.widget.ImageView;

import com.welvelio.callshow.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;
import com.bumptech.glide.Glide;

public class ImageLoaderHelper {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if(context == null || imageView == null || url == null) return;
        // Uses the application context, so the request is not bound to an activity's lifecycle.
        // Results are cached on disk in all forms, and the placeholder shows until loading
        // finishes.
        Glide.with(context.getApplicationContext())
                .load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_theme).dontAnimate()
                .into(imageView);
    }

    public static void loadImageWithoutPlaceholder(Context context, String url, ImageView imageView) {
        if(context == null || imageView == null || url == null) return;
        Glide.with(context.getApplicationContext())
                .load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadResImage(Context context, int drawableId, ImageView imageView) {
        if(context == null || imageView == null) return;
        // The same drawable serves as the error image, so a failed load still shows it.
        Glide.with(context.getApplicationContext())
                .load(drawableId).error(drawableId).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Decodes the GIF file with Glide's own GIF decoder, which needs no native library; a file
     * that cannot be decoded leaves the view's previous image.
     */
    public static void loadGif(Context context,String fileName,GifImageView gifView) {
        if(context == null || gifView == null || fileName == null) return;
        // NONE skips the disk cache because the source is already a local file.
        Glide.with(context.getApplicationContext())
                .load(new File(fileName))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(gifView);
    }

    public static void loadGifFromUrl(Context context, String url, GifImageView gifView) {
        if(context == null || gifView == null || url == null) return;
        // Unlike the other methods, this one passes the given context, so the load follows that
        // context's lifecycle. SOURCE caches the downloaded original data.
        Glide.with(context)
                .load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifView);
    }
}
