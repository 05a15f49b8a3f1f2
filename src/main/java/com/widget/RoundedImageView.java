/*
 * Draws its drawable clipped to a rounded rectangle that fills the view: each onDraw turns the
 * drawable into a bitmap, wraps it in a clamped BitmapShader, scales it uniformly to cover the
 * view and paints a round rect with that shader. The corner radius comes from a styled attribute
 * in the three-argument constructor or from setCornerRadius, and a negative value is clamped to
 * zero at draw time. Scaling is anchored at the top-left corner, so any overflow is cut from the
 * right or bottom.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    /**
     * Radius in pixels, used for both corner axes; every constructor ends in the three-argument
     * one, which overwrites this default with the attribute value, or 0 when the attribute is
     * unset.
     */
    private int cornerRadius = 10; // 图片的圆角幅度
    private BitmapShader shader;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new ARGB
     * bitmap at its intrinsic size, with the view's width or height used wherever the intrinsic
     * size is zero or negative.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return (((BitmapDrawable) drawable).getBitmap());
        } else {
            int w = drawable.getIntrinsicWidth();
            if(w <= 0) {
                w = getWidth();
            }

            int h = drawable.getIntrinsicHeight();
            if (h <= 0) {
                h = getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public void setCornerRadius(int cornerRadius) {
        // The view is not invalidated here, so the new radius appears on the next draw.
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(getDrawable() == null) {
            return;
        }

        if (cornerRadius < 0) {  // 图片四个圆角的幅度
            cornerRadius = 0;
        }

        // For drawables that are not BitmapDrawables, a new bitmap is rendered on every draw, and
        // a new shader is made every time.
        Bitmap bitmap = toBitmap(getDrawable());

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        if(bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定不小于view的宽高
            float scaleX = getWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getHeight() * 1.0f / bitmap.getHeight();
            // The larger factor makes the image cover the view: a 100x50 bitmap in a 200x200 view
            // gives scaleX 2 and scaleY 4, so 4 is used and the scaled width of 400 is cut to 200.
            scale = Math.max(scaleX, scaleY);
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);

        // （核心）绘制圆角矩形，中间两个参数代表圆角的幅度
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);

        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);    //硬件加速兼容
        }

        // 圆角幅度属性
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{2130969278});
        // Index 0 is the only attribute requested; a missing value yields 0 pixels.
        this.cornerRadius = ta.getDimensionPixelOffset(0, 0);
    }
}
