/*
 * Renders a native ad banner whose geometry comes from a JSON string in config. setupView builds a
 * container holding three views in draw order (the image frame, a plain background view and a text
 * view) and gives them the ids the ViewBinder builder binds as media, frame and icon; the CTA row
 * is left unattached. applyLayout, which needs setupView to have run first, reads a root object
 * and an array of up to two sub-objects. It makes the bounding box of the three rectangles this
 * view's size and offset, and places each child relative to that box's corner. It then puts the
 * CTA row inside the image frame and registers the click views, even when parsing fails with a
 * JSONException.
 */
package ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bannerkit.R;

import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import ads.mediation.util.AppLog;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutView extends NativeAdView {

    public FrameLayout imageFrame;
    public View background;
    public TextView titleText;
    public FrameLayout container;
    public LinearLayout buttonRow;

    public JsonLayoutView(Context context, AdView adView) {
        super(context, adView);
        // Logs the ad view passed in under a decoded tag and prefix.
        AppLog.logDebugTagged(AltStringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 199) + adView);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each call adds a new image to the image frame, all with the same image_id.
        imageView.setId(R.id.image_id);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageFrame.addView(imageView, params);
    }

    @Override
    public void setupView() {
        imageFrame = new FrameLayout(getContext());
        background = new View(getContext());
        titleText = new TextView(getContext());
        container = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(imageFrame);
        container.addView(background);
        container.addView(titleText);
        // The container wraps its content, so its size follows the child params that applyLayout
        // sets.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        imageFrame.setId(R.id.media_id);
        background.setId(R.id.frame_id);
        titleText.setId(R.id.icon_id);
        // Both overlay views start fully transparent and get a color only if the JSON supplies
        // one.
        background.setBackgroundColor(0x00000000);
        titleText.setBackgroundColor(0x00000000);
        buttonRow.setId(R.id.cta_id);
        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(container);
        viewBinderBuilder.setIconId(R.id.icon_id);
        viewBinderBuilder.setMediaViewId(R.id.media_id);
        viewBinderBuilder.setLayoutId(R.id.cta_id);
        this.builder = viewBinderBuilder;
    }

    @Override
    public String getLandingUrl() {
        return AltStringDecoder.decode(new byte[]{}, 161);
    }

    @Override
    public boolean applyLayout() {
        try {
            // The JSON text comes from config under a decoded key. The root object gives the
            // image's rectangle, and the array gives the two background rectangles.
            String jsonStr = DeviceConfig.getCountryConfigAdsLayout(StringDecoder.decode(new byte[]{}, 228));
            JSONObject jsonObject = new JSONObject(jsonStr);
            AppLog.logDebugTagged(AltStringDecoder.decode(new byte[]{}, 134), AltStringDecoder.decode(new byte[]{}, 65) + jsonStr);
            JSONObject rootData = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 167));
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 53));
            // Layout is applied only when the array has at least one entry and the root object
            // exists; otherwise every child keeps its default params.
            if (jsonArray != null && jsonArray.length() > 0 && rootData != null) {
                int leftBase, topBase;
                int secondIndex = 1;
                // secondIndex is 1, so the first sub-object is entry 0 and the optional second one
                // is entry 1.
                JSONObject subViewJSObject1 = jsonArray.optJSONObject(secondIndex - 1);
                JSONObject subViewJSObject2 = null;
                // The second sub-object is used only when the array has more than one entry and
                // entry 1 is an object; its color goes to titleText.
                if (jsonArray.length() > secondIndex && (subViewJSObject2 = jsonArray.optJSONObject(secondIndex)) != null) {
                    String bgColor2 = subViewJSObject2.optString(StringDecoder.decode(new byte[]{}, 199));
                    // A color is applied only when it is non-empty and contains a decoded marker.
                    // Color.parseColor throws IllegalArgumentException on text it cannot parse,
                    // and only JSONException is caught below.
                    if (!TextUtils.isEmpty(bgColor2) && bgColor2.contains(StringDecoder.decode(new byte[]{}, 36))) {
                        titleText.setBackgroundColor(Color.parseColor(bgColor2));
                    }
                }
                String bgColor1 = subViewJSObject1.optString(StringDecoder.decode(new byte[]{}, 72));
                if (!TextUtils.isEmpty(bgColor1) && bgColor1.contains(StringDecoder.decode(new byte[]{}, 155))) {
                    background.setBackgroundColor(Color.parseColor(bgColor1));
                }

                //Configure for frame background
                leftBase = subViewJSObject1.optInt(StringDecoder.decode(new byte[]{}, 82));
                topBase = subViewJSObject1.optInt(StringDecoder.decode(new byte[]{}, 161));
                int widthBase = subViewJSObject1.optInt(StringDecoder.decode(new byte[]{}, 19));
                int heightBase = subViewJSObject1.optInt(StringDecoder.decode(new byte[]{}, 199));
                // Right and bottom edges are offset plus size. optInt yields 0 for a missing key,
                // so a rectangle with missing keys collapses toward the origin.
                int right1 = widthBase + leftBase;
                int bottom1 = heightBase + topBase;

                // without a second sub view the first one's bounds are used
                int leftView2 = leftBase;
                int topView2 = topBase;
                int widthView2 = widthBase;
                int heightView2 = heightBase;
                int right2View2 = right1;
                int bottom2View2 = bottom1;

                //Configure for extra background
                if (subViewJSObject2 != null) {
                    leftView2 = subViewJSObject2.optInt(StringDecoder.decode(new byte[]{}, 79));
                    topView2 = subViewJSObject2.optInt(StringDecoder.decode(new byte[]{}, 188));
                    widthView2 = subViewJSObject2.optInt(AltStringDecoder.decode(new byte[]{}, 151));
                    heightView2 = subViewJSObject2.optInt(AltStringDecoder.decode(new byte[]{}, 212));
                    right2View2 = widthView2 + leftView2;
                    bottom2View2 = heightView2 + topView2;
                }

                //Configure for image
                int leftView3 = rootData.optInt(AltStringDecoder.decode(new byte[]{}, 199));
                int topView3 = rootData.optInt(AltStringDecoder.decode(new byte[]{}, 238));
                int widthView3 = rootData.optInt(AltStringDecoder.decode(new byte[]{}, 226));
                int heightView3 = rootData.optInt(StringDecoder.decode(new byte[]{}, 32));
                int right3View3 = widthView3 + leftView3;
                int bottom3View3 = heightView3 + topView3;

                //Configure for layout: bounding box of all three views
                int left = Math.min(leftBase, leftView2);
                int left2 = Math.min(left, leftView3);
                int right = Math.max(right1, right2View2);
                int right3 = Math.max(right, right3View3);
                // Worked example: a background at left 10, top 20, size 100x50, a second view at
                // left 0, top 30, size 40x40, and an image at left 20, top 0, size 60x60 give left
                // 0, top 0, right 110 and bottom 70, so this view is 110x70.
                int dx = right3 - left2;
                int top = Math.min(topBase, topView2);
                int top2 = Math.min(top, topView3);
                int bottom = Math.max(bottom1, bottom2View2);
                int bottom2 = Math.max(bottom, bottom3View3);
                int dy = bottom2 - top2;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dx, dy);
                // The box's top-left corner becomes this view's margins, and every child below is
                // offset from that corner.
                layoutParams.topMargin = top2;
                layoutParams.leftMargin = left2;
                setLayoutParams(layoutParams);

                //Configure for main background
                FrameLayout.LayoutParams reducedLayoutParams = new FrameLayout.LayoutParams(widthBase, heightBase);
                // Subtracting the box corner turns absolute positions into offsets inside this
                // view; in the example the background lands at left 10, top 20.
                reducedLayoutParams.topMargin = topBase - top2;
                reducedLayoutParams.leftMargin = leftBase - left2;
                background.setLayoutParams(reducedLayoutParams);

                //Configure for extra background
                FrameLayout.LayoutParams reducedLayoutParams2View2 = new FrameLayout.LayoutParams(widthView2, heightView2);
                reducedLayoutParams2View2.topMargin = topView2 - top2;
                reducedLayoutParams2View2.leftMargin = leftView2 - left2;
                // With no second sub-object, titleText gets the background's rectangle, so the two
                // overlap exactly.
                titleText.setLayoutParams(reducedLayoutParams2View2);

                //Configure for image
                FrameLayout.LayoutParams reducedLayoutParams3View3 = new FrameLayout.LayoutParams(widthView3, heightView3);
                reducedLayoutParams3View3.topMargin = topView3 - top2;
                reducedLayoutParams3View3.leftMargin = leftView3 - left2;
                // The image frame is sized by the root object; in the example it sits at left 20,
                // top 0 with size 60x60.
                imageFrame.setLayoutParams(reducedLayoutParams3View3);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the steps below still run, and the children keep
            // their defaults.
            e.printStackTrace();
        }

        FrameLayout.LayoutParams reducedLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        reducedLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The CTA row goes inside the image frame at its bottom-right, so it moves with the image
        // rectangle. A view can have only one parent, so a second call to applyLayout would throw
        // IllegalStateException here.
        imageFrame.addView(buttonRow, reducedLayoutParams);
        populateLayout(buttonRow);
        // All three rectangles are registered as click targets.
        clickViews.add(background);
        clickViews.add(imageFrame);
        clickViews.add(titleText);
        return true;
    }

    @Override
    public void renderView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The media shares the image frame with any image from setImage and with the CTA row, and
        // children added later draw above earlier ones.
        imageFrame.addView(view, params);
    }
}
