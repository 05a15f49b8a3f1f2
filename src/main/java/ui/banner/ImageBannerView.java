/*
 * Shows a native ad banner inflated from an XML layout, with a media card, a close image, a CTA
 * row and a background picture loaded with Glide. setupView inflates and wires everything,
 * including the ViewBinder builder and the click views, and must run before applyLayout.
 * applyLayout sizes the banner from a layout type and widens a shared ad container that is too
 * narrow. The container's earlier width is kept in the width field, and onShown writes it back
 * before deferring to the base class, so the two methods share that field as a save-and-restore
 * pair.
 */
package ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quavotor.AspectRatioFrameLayout;
import com.bannerkit.R;

import ad.container.AdManager2;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import app.device2.DeviceUtils;
import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class ImageBannerView extends NativeAdView {

    public View rootView;
    public ImageView closeButton;
    public AspectRatioFrameLayout cardView;
    public ImageView backgroundImage;

    public ImageBannerView(Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The width is WRAP_CONTENT here, unlike in renderView, so the image keeps its own width
        // inside the card while filling the card's height.
        cardView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with a null parent, so the root's layout attributes from the XML
        // are dropped and addView attaches it with default params.
        rootView = inflater.inflate(R.layout.native_main_layout, null);
        addView(rootView);

        // findViewById returns null if an id is missing from the layout, and the later calls on
        // these views would then throw NullPointerException.
        cardView = rootView.findViewById(R.id.media_id);
        closeButton = rootView.findViewById(R.id.close_ads);
        LinearLayout buttonRow = rootView.findViewById(R.id.cta_id);
        backgroundImage = rootView.findViewById(R.id.content_background);

        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(rootView);
        viewBinderBuilder.setMediaViewId(R.id.media_id);
        viewBinderBuilder.setLayoutId(R.id.cta_id);
        this.builder = viewBinderBuilder;
        cardView.setRatio(1.6F);
        cardView.setMode(0);

        // Glide loads the drawable asynchronously, so the background may appear after the view is
        // first drawn.
        Glide.with(getContext()).load(R.drawable.ic_banner_bg).into(backgroundImage);
        populateLayout(buttonRow);
        // Both the root and the card are registered as click targets, so a tap on either counts as
        // an ad click.
        clickViews.add(rootView);
        clickViews.add(cardView);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the close image runs this class's onShown override, which restores the
                // container width first.
                ImageBannerView.this.onShown();
            }
        });
    }

    @Override
    public String getLandingUrl() {
        return AltStringDecoder.decode(new byte[]{}, 248);
    }

    @Override
    public boolean applyLayout() {
        int realHeight;
        // The height defaults to 50dp. Type 8 gives 100dp with a close image one fifth as tall
        // (20dp), and type 7 gives 80dp with one a quarter as tall (20dp); any other type keeps
        // the close image's XML height.
        int configLayoutType = DeviceConfig.getLayoutType();
        realHeight = DeviceUtils.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams closeBtnLayoutParams = closeButton.getLayoutParams();
        if (configLayoutType == 8) {
            realHeight = DeviceUtils.dpToPx(getContext(), 100.0F);
            closeBtnLayoutParams.height = realHeight / 5;
            closeButton.setLayoutParams(closeBtnLayoutParams);
        } else if (configLayoutType == 7) {
            realHeight = DeviceUtils.dpToPx(getContext(), 80.0F);
            closeBtnLayoutParams.height = realHeight / 4;
            closeButton.setLayoutParams(closeBtnLayoutParams);
        }

        // The banner is always six times as wide as it is tall; for example, 50dp tall gives 300dp
        // wide, both in pixels after conversion.
        int realWidth = realHeight * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth, realHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        ViewGroup.LayoutParams backgroundImageParams = backgroundImage.getLayoutParams();
        backgroundImageParams.width = realWidth;
        backgroundImageParams.height = realHeight;
        backgroundImage.setLayoutParams(backgroundImageParams);
        // If the container is narrower than the banner, its old width is saved and it is widened
        // to fit. A container set to MATCH_PARENT or WRAP_CONTENT has a negative width, so it is
        // always widened, and that negative value is what gets saved.
        ViewGroup containerAds = AdManager2.getInstance4().getContainer(StringDecoder.decode(new byte[]{}, 26));
        if (containerAds != null) {
            ViewGroup.LayoutParams containerLayoutParams = containerAds.getLayoutParams();
            int containerWidth = containerLayoutParams.width;
            if (realWidth > containerWidth) {
                // remember the original width so it can be restored later
                this.width = containerWidth;
                containerLayoutParams.width = realWidth;
                containerAds.setLayoutParams(containerLayoutParams);
            }
        }

        return true;
    }

    /**
     * Holds the container width from before applyLayout widened it. It stays 0 when no widening
     * happened, which onShown treats as nothing to restore.
     */
    public int width;

    @Override
    public void onShown() {
        // The saved width is written back only when it is positive. The field is not reset
        // afterwards, so a later call writes the same value again.
        ViewGroup containerAds = AdManager2.getInstance4().getContainer(StringDecoder.decode(new byte[]{}, 219));
        if (containerAds != null && width > 0) {
            ViewGroup.LayoutParams containerLayoutParams = containerAds.getLayoutParams();
            containerLayoutParams.width = width;
            containerAds.setLayoutParams(containerLayoutParams);
        }
        super.onShown();
    }

    @Override
    public void renderView(View view) {
        // Each call adds another child to the card.
        cardView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
