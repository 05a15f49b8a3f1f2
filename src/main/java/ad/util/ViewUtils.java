/*
 * Helpers for finding and inflating Android views and tagging them with a ClickAreaType. They also
 * check whether a view is attached and visible on screen, and shorten text that doesn't fit its
 * TextView. The type is kept as a view tag under a resource id that ResourceUtils looks up by
 * name. The find and inflate variants all go through findView, findActivityView, inflateView or
 * inflateViewInGroup, which add the tag only when both the view and the type are non-null.
 * ellipsizeOnLayout waits until the view has a width before shortening its text.
 */
package ad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device2.DeviceUtils;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class ViewUtils {
    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns
        // the result, not here.
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        // setClickAreaType stores the tag value, and getClickAreaType accepts only a String tag,
        // which it converts back with ClickAreaType.typeOf.
        view.setTag(ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 204)),
                clickAreaType.getTag());
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        Object result = view.getTag(ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{}, 136)));
        // A missing tag or a tag of another type gives null instead of a ClassCastException.
        if (!(result instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) result);
    }

    public static <T extends View> T findViewWithType(View view, int id, ClickAreaType clickAreaType) {
        View targetView = findView(view, id);
        if (targetView != null && clickAreaType != null) {
            setClickAreaType(targetView, clickAreaType);
        }
        return (T) targetView;
    }

    public static <T extends View> T findActivityViewWithType(Activity activity, int id, ClickAreaType clickAreaType) {
        View targetView = findActivityView(activity, id);
        if (targetView != null && clickAreaType != null) {
            setClickAreaType(targetView, clickAreaType);
        }
        return (T) targetView;
    }

    public static View inflateView(Context context, int layout, ViewGroup group, ClickAreaType clickAreaType) {
        // With a non-null group, inflate(layout, group) attaches the layout and returns the group
        // itself, so in that case the tag goes on the parent, not on the inflated root.
        View view = LayoutInflater.from(context).inflate(layout, group);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static View inflateViewInGroup(ViewGroup group, int layout, boolean attachToRoot, ClickAreaType clickAreaType) {
        // With attachToRoot false, the inflated root is returned and the group only supplies
        // layout params. With true, the group is returned and tagged.
        View view = LayoutInflater.from(group.getContext()).inflate(layout, group, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static boolean isViewAttached(View view) {
        // isAttachedToWindow exists from API 19. Older versions treat a non-null window token as a
        // sign of attachment.
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    public static boolean isVisibleEnough(View view, double visibility) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen after
        // clipping by its parents.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        int visibleHeight = rect.bottom - rect.top;
        // Only the vertical extent is checked, so a view cut off sideways still passes. Example:
        // height 200 and visibility 0.5 need at least 100 visible pixels, so 99 returns false.
        if (((double) visibleHeight) < (double) height * visibility) {
            return false;
        }
        return true;
    }

    public static void ellipsizeOnLayout(final TextView textView) {
        if (textView.getWidth() > 0) {
            ellipsizeNow(textView);
            return;
        }
        // Width is not known yet, so wait for the first layout pass
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until a layout pass gives a non-zero width, then
                // removes itself so the text is shortened only once.
                if (textView.getWidth() > 0) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ellipsizeNow(textView);
                }
            }
        });
    }

    public static void ellipsizeNow(TextView textView) {
        ellipsizeText(textView);
    }

    public static void ellipsizeText(TextView textView) {
        CharSequence rawText = textView.getText();
        if (rawText == null) {
            return;
        }
        String content = rawText.toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int textWidth = (int) paint.measureText(content);
        int measuredTextWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // The method returns only when there is room to spare; a text width equal to the available
        // width counts as not fitting and is shortened.
        if (measuredTextWidth > textWidth) {
            return;
        }
        // Text does not fit: keep the first 6 characters plus a suffix and resize the view to it
        if (content.length() > 6) {
            // Example: a 13-character title keeps its first 6 characters plus the decoded suffix.
            // Text of 6 characters or fewer keeps its content, but the view is still resized to it
            // below.
            content = content.substring(0, 6) + StringDecoder.decode(new byte[]{}, 12);
        }
        int ellipsizedWidth = (int) paint.measureText(content);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // New width = width of the shortened text + left and right padding + 6dp extra,
            // converted to pixels for the device's density.
            layoutParams.width = ellipsizedWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceUtils.dpToPx(textView.getContext(), 6.0F);
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
    }

    public static View inflateWithClickArea(Context context, int resource, ClickAreaType areaType) {
        // A null parent means the inflated root is returned unattached, so the layout params
        // declared on the root in XML are not applied.
        return inflateView(context, resource, null, areaType);
    }

    public static View inflateInGroup(ViewGroup parent, int resource) {
        return inflateViewInGroup(parent, resource, false, null);
    }

    public static View inflateViewInGroupAttach(ViewGroup parent, int resource, boolean attachToRoot) {
        return inflateViewInGroup(parent, resource, attachToRoot, null);
    }

    public static View inflateViewWithGroup(Context context, int resource, ViewGroup parent) {
        return inflateView(context, resource, parent, null);
    }

    public static View inflateViewNoGroup(Context context, int resource) {
        return inflateView(context, resource, null, null);
    }
}
