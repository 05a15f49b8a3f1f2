/*
 * Builds a native ad banner entirely in code. setupView creates a content frame holding a media
 * card and a horizontal call-to-action row, registers the frame as clickable, and hands the base
 * class a ViewBinder builder keyed to the media and CTA ids. applyLayout must run after setupView:
 * it adds the card, the row, an animated border and a close image into that frame, then sizes and
 * positions the whole view from numbers read through DeviceConfig. setImage and renderView both
 * put their content into the card, so they also need setupView to have created it.
 */
package ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavotor.AspectRatioFrameLayout;
import com.bannerkit.R;

import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import app.device2.DeviceUtils;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import pl.droidsonroids.gif.GifImageView;

public class GifBannerView extends NativeAdView {

    public FrameLayout contentFrame;
    public AspectRatioFrameLayout cardView;
    public LinearLayout buttonRow;

    public GifBannerView(Context context,AdView adView) {
        super(context, adView);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The image fills the card in both directions, and FIT_CENTER keeps the bitmap's aspect
        // ratio, so it may be letterboxed; each call adds another child rather than replacing the
        // previous one.
        cardView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupView() {
        contentFrame = new FrameLayout(getContext());
        cardView = new AspectRatioFrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // These ids must match the ones given to the ViewBinder builder below, which looks up the
        // media and CTA views under contentFrame.
        contentFrame.setId(R.id.frame_id);
        cardView.setId(R.id.media_id);
        buttonRow.setId(R.id.cta_id);
        addView(contentFrame);
        // Only the outer frame is registered as a click target, so a tap anywhere inside it, the
        // card included, counts as an ad click unless a child consumes it.
        clickViews.add(contentFrame);

        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(contentFrame);
        viewBinderBuilder.setMediaViewId(R.id.media_id);
        viewBinderBuilder.setLayoutId(R.id.cta_id);
        this.builder = viewBinderBuilder;
    }

    @Override
    public String getLandingUrl() {
        return AltStringDecoder.decode(new byte[]{}, 109);
    }

    @Override
    public boolean applyLayout() {
        // Each layout number is a config string looked up with a decoded key; Integer.parseInt
        // throws NumberFormatException when a value is null or not a whole number, and nothing
        // here catches it.
        int marginLeft = Integer.parseInt(DeviceConfig.getCountryConfigAdsLayout(AltStringDecoder.decode(new byte[]{}, 123)));
        int marginTop = Integer.parseInt(DeviceConfig.getCountryConfigAdsLayout(AltStringDecoder.decode(new byte[]{}, 122)));
        int width = Integer.parseInt(DeviceConfig.getCountryConfigAdsLayout(AltStringDecoder.decode(new byte[]{}, 207)));

        int height = Integer.parseInt(DeviceConfig.getCountryConfigAdsLayout(StringDecoder.decode(new byte[]{}, 193)));

        int margin = DeviceUtils.dpToPx(getContext(), 2.0F);
        int closeSize = DeviceUtils.dpToPx(getContext(), 15.0F);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin, margin, margin, margin);

        //layout media view and cta button
        contentFrame.addView(cardView);
        FrameLayout.LayoutParams ctaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ctaLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentFrame.addView(buttonRow, ctaLayoutParams);
        // populateLayout receives the row after it is attached, so whatever it adds sits in the
        // frame's bottom-right corner.
        populateLayout(buttonRow);
        //layout border image
        GifImageView imageBorder = new GifImageView(getContext());
        // The border is added after the card and the row, so it draws on top of them. FIT_XY and
        // MATCH_PARENT stretch it over the whole frame, and the GIF is set as its background
        // drawable.
        imageBorder.setScaleType(ImageView.ScaleType.FIT_XY);
        imageBorder.setBackgroundResource(R.drawable.ic_lion_frame_banner_gift);
        contentFrame.addView(imageBorder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //layout close button
        ImageView imageCloseButton = new ImageView(getContext());
        imageCloseButton.setImageResource(R.drawable.ic_close_light_small);
        FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeButtonLayout.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButtonLayout.setMargins(margin, margin, margin, margin);
        // The close image is added last so it stays above the border; it is closeSize (15dp)
        // square and inset 2dp from the top-right corner.
        contentFrame.addView(imageCloseButton, closeButtonLayout);
        imageCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only calls this view's onShown; this class adds no other handling.
                GifBannerView.this.onShown();
            }
        });

        // The whole banner is width by height, offset by the configured left and top margins.
        // These config values are used as raw pixels, while margin and closeSize are converted
        // from dp.
        FrameLayout.LayoutParams finalLp = new FrameLayout.LayoutParams(width, height);
        finalLp.topMargin = marginTop;
        finalLp.leftMargin = marginLeft;
        setLayoutParams(finalLp);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void renderView(View view) {
        // Like setImage, this adds to the card rather than replacing earlier content.
        cardView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
