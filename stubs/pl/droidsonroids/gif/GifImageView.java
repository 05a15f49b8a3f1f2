package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the GIF view of the android-gif-drawable library (its decoder is native and can't load on the JVM):
 * an ImageView that shows its drawable as a still picture.
 */
public class GifImageView extends ImageView {
    /**
     * Only this one-argument constructor exists here, so the view can't be inflated from layout
     * XML, unlike the library's GifImageView, which also has constructors taking an AttributeSet.
     */
    public GifImageView(Context context) {
        super(context);
    }
}
