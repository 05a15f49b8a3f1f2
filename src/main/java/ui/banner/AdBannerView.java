/*
 * Builds and sizes a native ad banner whose look depends on the ad's placement and ad-type name.
 * setupView runs first: it either builds a bare white frame or inflates a full layout, stores the
 * child views in fields, wires listeners and adds the root to this view. applyLayout then reads
 * width, height, left and top from the ad's config and picks one of three layout cases from the
 * placement. It sets sizes, padding, backgrounds and button visibility, and returns false when the
 * ad cannot be placed. setImage and renderView put the creative into contentView, while the
 * position and hasCountdown fields carry state from those earlier steps into onClick.
 */
package ui.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavotor.AspectRatioFrameLayout;

import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;
import app.ads.nativead.view.NativeAdView;
import ad.container.AdManager2;
import app.ads.view.AdViewHelper;
import app.cache.config.SdkBridge;
import app.cache.params.SplashConfig;
import ads.mediation.util.AppLog;
import ads.mediation.util.DeviceInfo;
import ads.mediation.util.Size;
import app.device2.DeviceUtils;
import adsdk.core.common.util.ui.ViewRemover;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

public class AdBannerView extends NativeAdView {
    /**
     * Root of the banner content, either the frame built or the layout inflated by setupView; it
     * is added to this view and may be resized by the default case of applyLayout.
     */
    public ViewGroup rootView;
    /**
     * This field, backButton, innerLayout, dragHandle, leftIcon and adImage are assigned only by
     * the inflated-layout branch of setupView; in the bare-frame branch they stay null.
     */
    public ImageView closeButton;
    public ImageView backButton;
    public RelativeLayout innerLayout;
    /**
     * Assigned in both setupView branches; it receives the creative from setImage or renderView,
     * and its id is the media view id given to the binder.
     */
    public AspectRatioFrameLayout contentView;
    public ImageView dragHandle;
    public ImageView leftIcon;
    public ImageView adImage;
    public String logTag = TextDecoder.decode(new byte[]{}, 58);
    /**
     * Set only when applyLayout sees the countdown ad type with a positive count; onClick reads
     * it.
     */
    public boolean hasCountdown = false;
    /**
     * Copied from the ad's placement in setupView; the default case of applyLayout overwrites it
     * with a decoded constant, and onClick compares it with one.
     */
    public String position;

    /**
     * Makes adImage a square of value dp, converted with the application context. At 10 or less it
     * first swaps in a copy of the params with 22 px left and top margins. Since applyLayout
     * clamps the count to 10..20, only 10 triggers this: a count of 3 becomes 10 and gets the
     * margins plus a 10 dp square, while 15 gives a 15 dp square with no new margins. Needs
     * adImage to be non-null.
     */
    public final void resizeIcon(float value) {
        if (value <= 10) {
        RelativeLayout.LayoutParams marginLayout=new RelativeLayout.LayoutParams(adImage.getLayoutParams());
        marginLayout.setMargins(22,22,0,0);
            adImage.setLayoutParams(marginLayout);
        }
        adImage.getLayoutParams().width = DeviceUtils.dpToPx(SdkBridge.getSharedInstance().getApplication(), value);
        adImage.getLayoutParams().height = DeviceUtils.dpToPx(SdkBridge.getSharedInstance().getApplication(), value);
        adImage.requestLayout();
    }

    public AdBannerView(Context context, AdView adModel) {
        super(context, adModel);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(imageView, params);
    }

    @Override
    public void setupView() {
        FrameLayout.LayoutParams params;
        position = adInfo.getPlacement();
        // This test decides the whole view tree: a match gives a white frame holding only
        // contentView, anything else inflates the full layout.
        if (TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 84))) {
            FrameLayout topContainer = new FrameLayout(getContext());
            topContainer.setBackgroundColor(0xFFFFFFFF);
            rootView = topContainer;
            AspectRatioFrameLayout ratioFrameLayout = new AspectRatioFrameLayout(getContext());
            contentView = ratioFrameLayout;
            topContainer.addView(ratioFrameLayout);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with no parent, so the root gets its layout params only from the addView
            // call at the end of this method.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_full, null);
            rootView = (ViewGroup) view;
            innerLayout = (RelativeLayout) view.findViewById(R.id.container);
            contentView = (AspectRatioFrameLayout) view.findViewById(R.id.content);
            closeButton = view.findViewById(R.id.close);
            backButton = view.findViewById(R.id.back);
            dragHandle = view.findViewById(R.id.close_handle);
            leftIcon = view.findViewById(R.id.left_icon);
            adImage = view.findViewById(R.id.ad_logo);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The binder is built over rootView with the content id as its media view and stored for
        // the base class.
        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.setMediaViewId(R.id.content);
        this.builder = builder;
        // Must run after the fields above are assigned, because it attaches listeners only to
        // views that are non-null.
        setClickListeners();
        clickViews.add(innerLayout);
        clickViews.add(contentView);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public String getLandingUrl() {
        // Returns the placement string itself, the same value setupView copies into position.
        return adInfo.getPlacement();
    }

    @Override
    public boolean applyLayout() {
        // Relies on setupView having run, since it reads position, innerLayout, contentView and
        // rootView.
        Size screenSize = DeviceInfo.getScreenSize(AdManager2.getInstance4().getApplication());
        // These four parses sit before the try, so a missing or non-numeric config value throws
        // NumberFormatException out of the method instead of reaching the catch below.
        int adWidth = Integer.parseInt(adInfo.getConfigValue(TextDecoder.decode(new byte[]{}, 177)));
        int adHeight = Integer.parseInt(adInfo.getConfigValue(TextDecoder.decode(new byte[]{}, 229)));
        int adLeft = Integer.parseInt(adInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 62)));
        int adTop = Integer.parseInt(adInfo.getConfigValue(TextDecoder.decode(new byte[]{}, 147)));
        // Starting params for this view (full width, wrapped height); each case changes or
        // replaces them before the final setLayoutParams.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        AppLog.logDebugMessage(logTag, TextDecoder.decode(new byte[]{}, 140) + adInfo.getAdId());
        try {
            // The type name is lowercased and becomes empty when blank, so the comparisons below
            // ignore case and never see null.
            String adType = (!TextUtils.isEmpty(adInfo.getAdTypeName())) ? adInfo.getAdTypeName().toLowerCase() : "";
            // Map the placement to a layout case by hash and value
            String currentPosition = position;
            int hashCode = currentPosition.hashCode();
            int positionCase;
            // The hash is checked first and equals then confirms it, so a different string with
            // the same hash still falls to -1; two placement constants select case 0 or 1, and
            // everything else goes to the default case.
            if (hashCode != -1396342996) {
                if (hashCode == -985760068 && currentPosition.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    positionCase = 0;
                } else {
                    positionCase = -1;
                }
            } else if (currentPosition.equals(TextDecoder.decode(new byte[]{}, 198))) {
                positionCase = 1;
            } else {
                positionCase = -1;
            }
            switch (positionCase) {
                case 0:
                    int innerPadding = DeviceUtils.dpToPx(getContext(), 10);
                    // Case 0 makes this view fill its parent in both directions.
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;


                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 211)));


                    if (TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 236))) {

                        ViewGroup.LayoutParams layoutParams = innerLayout.getLayoutParams();


                        // Square of the screen width: a 1080 px wide screen gives a 1080 x 1080
                        // container.
                        layoutParams.width = screenSize.getWidth();
                        layoutParams.height = screenSize.getWidth();
                        innerLayout.setLayoutParams(layoutParams);
                    }


                    String model = adInfo.getDeviceModel();
                    Configuration config = SdkBridge.getSharedInstance().getTopActivity().getResources().getConfiguration();
                    int orientation = config.orientation;
                    // Applied after the square rule, so it wins if both match; a landscape width
                    // of 2400 gives 1800 wide and 1350 tall.
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 234)) && model.contains(StringDecoder.decode(new byte[]{}, 145)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {


                        ViewGroup.LayoutParams layoutParams = innerLayout.getLayoutParams();

                        layoutParams.width = screenSize.getWidth()*3/4;
                        layoutParams.height = screenSize.getWidth()*3/4*3/4;
                        innerLayout.setLayoutParams(layoutParams);
                    }
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 201)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 72)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 189))) {
                        innerLayout.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                        innerLayout.setBackgroundResource(R.drawable.bg_banner_ad);
                        // An orientation value of 0 shows only the back button; any other value
                        // shows the ad label and the close button.
                        if (SplashConfig.getInstance().getOrientation() == 0) {
                            backButton.setVisibility(VISIBLE);
                        }else{
                            rootView.findViewById(R.id.ad_label).setVisibility(VISIBLE);
                            closeButton.setVisibility(VISIBLE);
                        }
                    }
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 60))) {
                        // The count read under a decoded key; zero or negative leaves the
                        // countdown views hidden and hasCountdown false.
                        int closeTime = adInfo.getCount(TextDecoder.decode(new byte[]{}, 133));
                        AppLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 19) + closeTime);
                        if(closeTime > 0) {
                            hasCountdown = true;
                            dragHandle.setVisibility(VISIBLE);
                            leftIcon.setVisibility(VISIBLE);
                            adImage.setVisibility(VISIBLE);
                            // Clamps the count to 10..20 before it is used as the icon size in dp.
                            if (closeTime >= 20) {
                                closeTime = 20;
                            }else if(closeTime < 10) {
                                closeTime = 10;
                            }
                            resizeIcon(closeTime);
                        }
                    }

                    break;
                case 1:
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    break;
                default:
                    // Rewriting position here changes what onClick later compares against.
                    position = StringDecoder.decode(new byte[]{}, 138);
                    int totalHeight = adTop + adHeight;
                    // A top beyond the screen logs an event and returns false without applying
                    // params. When only the bottom overflows, the ad becomes a square that fits:
                    // height 2000, top 1500, width 1080 gives a 500 px square centered at left
                    // 290.
                    if (adTop > screenSize.getHeight()) {
                        adInfo.logEvent(TextDecoder.decode(new byte[]{}, 138), TextDecoder.decode(new byte[]{}, 141), "", "");
                        return false;
                    } else if (totalHeight > screenSize.getHeight()) {
                        adHeight = adWidth = screenSize.getHeight() - adTop;
                        adLeft = (screenSize.getWidth() - adWidth) / 2;
                    }
                    // Enforce a minimum size of 240dp for this ad type
                    if ((TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 109)) && adWidth < DeviceUtils.dpToPx(SdkBridge.getSharedInstance().getContext(), 240))) {
                        adHeight = adWidth = DeviceUtils.dpToPx(SdkBridge.getSharedInstance().getContext(), 240);
                    }

                    params.width = adWidth;
                    params.height = adHeight;
                    params.topMargin = adTop;
                    params.leftMargin = adLeft;

                    if(TextUtils.equals(adType, TextDecoder.decode(new byte[]{}, 175))) {
                        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
                        // Root and banner heights become 90% of the width, for example 500 becomes
                        // 450; the cast holds because setupView added rootView with FrameLayout
                        // params.
                        newParams.height = params.height = (int) (adWidth * 0.9);
                        rootView.setLayoutParams(newParams);
                    }

                    // 设置配置值
                    adInfo.setConfigValue(TextDecoder.decode(new byte[]{}, 233), adWidth + "");
                    // With the line above, stores the adjusted width, height, left and top back
                    // into the ad's config under decoded keys.
                    adInfo.setConfigValue(TextDecoder.decode(new byte[]{}, 144), adHeight + "");
                    adInfo.setConfigValue(TextDecoder.decode(new byte[]{}, 243), adLeft + "");
                    adInfo.setConfigValue(StringDecoder.decode(new byte[]{}, 44), adTop + "");

                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 145)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 182))) {
                        int padding = DeviceUtils.dpToPx(getContext(), 5);
                        innerLayout.setPadding(padding, padding, padding, padding);
                        innerLayout.setBackgroundResource(R.drawable.bg_banner_ad);
                        backButton.setVisibility(VISIBLE);
                    }
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // Ratio 1 and mode 0 are set only when the top activity fails
                    // ViewRemover.isActivityValid; the width is MATCH_PARENT either way.
                    if (!ViewRemover.isActivityValid(SdkBridge.getSharedInstance().getTopActivity())) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setRatio(1f);
                        contentView.setMode(0);
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    contentView.setLayoutParams(layoutParams);
                    break;
            }
            // Applied to this view itself; case 1 replaced the starting params with centered
            // full-width ones.
            setLayoutParams(params);
        } catch (Exception e) {
            // Any runtime exception inside the try, such as a view that is null in the chosen
            // branch, is logged as an ad event and makes the method return false.
            adInfo.logEvent(TextDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 66), "", "");
            AppLog.logDebugThrowable(logTag, TextDecoder.decode(new byte[]{}, 34) + adInfo.getAdId() + StringDecoder.decode(new byte[]{}, 164), e);
            return false;
        }
        return true;
    }

    public final void setClickListeners() {
        if (closeButton != null) {
            // Taps on the close button, the back button and the ad image all lead to onShown.
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onShown();
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onShown();
                }
            });
        }
        if(dragHandle != null) {
            dragHandle.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    AppLog.logDebug(logTag, TextDecoder.decode(new byte[]{}, 52));
                    // Returning true consumes every touch on the handle, so it fires no click and
                    // the touch does not reach views under it.
                    return true;
                }
            });
        }
        if(adImage != null) {
            adImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 49));
                    onShown();
                }
            });
        }
        // Registering any listener makes this view clickable, so taps outside its children stop
        // here.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consume clicks on the container
            }
        });
    }

    @Override
    public void renderView(View child) {
        // The rendered child is centered at its own size inside contentView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(child, params);
        AdViewHelper.watchViewWidth(child);
    }

    @Override
    public void onClick() {
        String adType = (!TextUtils.isEmpty(adInfo.getAdTypeName())) ? adInfo.getAdTypeName().toLowerCase() : "";
        // Enlarges the icon to 20 dp, the top of applyLayout's clamp, only when the type matches,
        // the countdown was set up and position equals the decoded constant.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 95)) && hasCountdown  && StringDecoder.decode(new byte[]{}, 81).equals(position)) {
            AppLog.logDebug(logTag, TextDecoder.decode(new byte[]{}, 206));
            resizeIcon(20);
        }
    }
}
