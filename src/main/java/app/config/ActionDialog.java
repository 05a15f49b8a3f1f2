/*
 * Builds a dialog whose layout and child views are all found by resource name at runtime, then
 * routes button clicks to listeners that callers set afterwards. The constructor runs initViews,
 * which takes one of two paths. If the first looked-up layout exists, it is inflated into a
 * full-screen transparent window and its parts are positioned in code for landscape or portrait.
 * Otherwise a second layout is shown in a centered, wrap-content window. Both paths install click
 * wrappers that read confirmListener and cancelListener at click time, and setTitle and
 * setProgress only reach views that the fallback path assigns.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import api.request.UpdateDialog;
import ads.mediation.util.AppLog;
import ads.mediation.util.PreferenceStore;

import java.text.DecimalFormat;

/**
 * Android Dialog subclass whose public view fields are filled by initViews during construction;
 * which fields end up non-null depends on the branch initViews takes.
 */
public class ActionDialog extends Dialog {
    public TextView messageText;
    public TextView titleView;
    public View cancelButton;
    public View confirmButton;
    /**
     * Read by the confirm click wrapper each time the button is tapped, so replacing it after
     * construction takes effect at once; null makes the tap do nothing.
     */
    public View.OnClickListener confirmListener = null;
    /**
     * Read by the cancel click wrapper on every tap in the same way as confirmListener; null makes
     * the tap do nothing.
     */
    public View.OnClickListener cancelListener = null;
    /**
     * Assigned only in the fallback branch of initViews, so setProgress skips its work when the
     * themed layout was used.
     */
    public TextView progressText;
    public ImageView progressIcon;

    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;

    public TextView percentText;
    public ImageView iconView;
    public ImageView closeButton;
    /**
     * Resource id, not a view; besides being used for a lookup, it serves as the RelativeLayout
     * anchor in the layoutMode 0 rule.
     */
    public int topLayoutId;
    /**
     * Resource id used both for a lookup and as the RelativeLayout anchor in the layoutMode 1
     * rule.
     */
    public int bottomLayoutId;
    /**
     * Loaded from PreferenceStore with default 0; 0 and 1 each reposition one of the two linear
     * layouts, and any other value leaves both as inflated.
     */
    public int layoutMode;

    /**
     * All views are looked up and wired before the constructor returns, so the setters below can
     * be called right after it.
     */
    public ActionDialog(Context context, int percent, String message) {
        super(context);
        initViews(context, percent, message);
    }

    /**
     * Showing or hiding the button is tied to whether a listener exists: null hides the confirm
     * view with GONE, and any listener makes it VISIBLE. The confirm view must have been found by
     * initViews, because it is dereferenced without a check.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        int visibility = View.GONE;
        if (listener != null) {
            visibility = View.VISIBLE;
        }
        confirmButton.setVisibility(visibility);

        this.confirmListener = listener;
    }

    /**
     * Mirrors setConfirmListener for the cancel view: null hides it and a listener shows it, while
     * the wrapper installed in initViews forwards taps to the stored field.
     */
    public void setCancelListener(View.OnClickListener listener) {
        int visibility = View.GONE;
        if (listener != null) {
            visibility = View.VISIBLE;
        }
        cancelButton.setVisibility(visibility);
        this.cancelListener = listener;
    }

    /**
     * Takes a fraction and shows it as a whole percentage, truncated by the int cast: 0.5 becomes
     * (int) 50.0 = 50, wrapped between two decoded strings. Zero or negative values leave both
     * progress views unchanged.
     */
    public void setProgress(float progress) {
        // the themed layout has no progress views
        if (progress > 0 && progressText != null) {
            String value = StringDecoder2.decode(new byte[]{}, 97) + (int) (progress * 100) + StringDecoder2.decode(new byte[]{}, 72);
            progressText.setText(value);
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty titles are ignored, and because titleView is only found in the fallback branch,
        // this does nothing for the themed layout.
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Chooses between the two layouts and, in each, finds the views by name, fills the message and
     * percent text, and wires the buttons. The themed branch resolves resources through
     * getContext(), while the fallback branch uses the passed-in context.
     */
    public void initViews(Context mContext, int percent, String message) {

        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int layoutId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 173), packageName);

        // Missing preference falls back to 0, which selects the first stacking rule below.
        layoutMode = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 134), 0);

        String msg = StringDecoder.decode(new byte[]{}, 214) + layoutMode + StringDecoder.decode(new byte[]{}, 197) + percent;
        AppLog.debug(StringDecoder2.decode(new byte[]{}, 112), msg);

        // Resources.getIdentifier returns 0 when no resource of that name exists, so a positive id
        // is the signal to use the themed layout.
        if (layoutId > 0) {
            RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(layoutId, null);

            Resources resources2 = getContext().getResources();
            String packageName2 = getContext().getPackageName();
            // Kept in a local because the icon view's layout rules later anchor ABOVE this id.
            int resources_contentview = resources2.getIdentifier(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 55), packageName2);

            Resources resources3 = getContext().getResources();
            String packageName3 = getContext().getPackageName();
            // Kept in a local because the close button is later placed RIGHT_OF this id.
            int resources_iconview = resources3.getIdentifier(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 188), packageName3);

            contentLayout = (LinearLayout) mainLayout.findViewById(resources_contentview);
            iconView = (ImageView) mainLayout.findViewById(resources_iconview);


            Resources resources4 = getContext().getResources();
            String packageName4 = getContext().getPackageName();
            int resources_messageText = resources4.getIdentifier(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 155), packageName4);
            messageText = (TextView) mainLayout.findViewById(resources_messageText);

            Resources resources5 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            int resources_percentText = resources5.getIdentifier(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 106), packageName5);
            percentText = (TextView) mainLayout.findViewById(resources_percentText);

            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            int resources_conform = resources6.getIdentifier(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 183), packageName6);
            confirmButton = mainLayout.findViewById(resources_conform);


            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            int resources_cancel = resources7.getIdentifier(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 180), packageName7);
            cancelButton = mainLayout.findViewById(resources_cancel);


            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            int resources_btnclose = resources8.getIdentifier(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 148), packageName8);
            closeButton = (ImageView) mainLayout.findViewById(resources_btnclose);

            Resources resources11 = getContext().getResources();
            String packageName11 = getContext().getPackageName();
            topLayoutId = resources11.getIdentifier(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 55), packageName11);


            Resources ressources12 = getContext().getResources();
            String packageName12 = getContext().getPackageName();
            bottomLayoutId = ressources12.getIdentifier(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 17), packageName12);

            // The field bottomLayout receives the view whose id is topLayoutId, and topLayout the
            // view with bottomLayoutId. The stacking rules below are written against this pairing,
            // so both must change together.
            bottomLayout = (LinearLayout) mainLayout.findViewById(topLayoutId);
            topLayout = (LinearLayout) mainLayout.findViewById(bottomLayoutId);

            // Mode 0 places the bottomLayoutId view below the topLayoutId view; mode 1 places the
            // topLayoutId view below the bottomLayoutId view. In both cases the new params replace
            // whatever width, height and rules the view was inflated with, and add a 10dp gap.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, topLayoutId);
                params.topMargin = UpdateDialog.dp2px(mContext, 10);
                topLayout.setLayoutParams(params);

            } else if (layoutMode == 1) {


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, bottomLayoutId);
                params.topMargin = UpdateDialog.dp2px(mContext, 10);
                bottomLayout.setLayoutParams(params);
            }

            // Only a positive percent is shown; 0 or less leaves the inflated percent text as it
            // is. For 25, the value formatted is 25 / 100.0 = 0.25, and a decoded suffix is
            // appended.
            if (percent > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 33));

                if (percentText != null) {
                    String percent_t = String.valueOf(df.format(percent / 100.0));
                    percent_t = percent_t + StringDecoder2.decode(new byte[]{}, 214);
                    percentText.setText(percent_t);
                }
            }

            // TextView marquee scrolling only runs while the view has focus or is selected. That
            // is why focus is requested here and again on each tap, restarting the scroll after
            // focus has moved elsewhere. A repeat limit of -1 makes the marquee repeat
            // indefinitely.
            if (message.length() > 0 && messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }

            // In this branch the close, confirm and cancel views are dereferenced directly, so the
            // themed layout must contain all three names.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The wrapper checks the field at tap time instead of capturing a listener, which is
            // what lets setConfirmListener swap it later.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });

            RelativeLayout.LayoutParams params;
            DisplayMetrics dm = new DisplayMetrics();
            // Screen size in pixels decides the arrangement: wider than tall uses the landscape
            // block, and a square or taller screen uses the portrait block.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;


            // dp2px results for 60 and 350. The first is the icon strip height; the second is the
            // preferred content height.
            int bottom_height = UpdateDialog.dp2px(getContext(), 60);
            int content_height = UpdateDialog.dp2px(getContext(), 350);


            String sizeMessage = StringDecoder.decode(new byte[]{}, 178) + content_height + StringDecoder2.decode(new byte[]{}, 141) + screenWidth + StringDecoder.decode(new byte[]{}, 119) + screenHeight;
            AppLog.debug(StringDecoder2.decode(new byte[]{}, 42), sizeMessage);


            if (screenWidth > screenHeight) {

                int clayerheight;
                // Caps the content at the screen height. At density 3 the preferred height is
                // 1050px, so on a 720px-high landscape screen clayerheight becomes 720.
                if (content_height > screenHeight) {
                    clayerheight = screenHeight;
                } else
                    clayerheight = content_height;


                // Content is nearly square: width is clayerheight minus the strip height, and
                // height is 10dp less than that. At density 3 with clayerheight 1050: 1050 − 180 =
                // 870 wide and 870 − 30 = 840 high. The negative bottom margin equal to the strip
                // height shifts the centered block.
                params = new RelativeLayout.LayoutParams(clayerheight - bottom_height, clayerheight - bottom_height - UpdateDialog.dp2px(getContext(), 10));
                params.bottomMargin = bottom_height * -1;

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);

                String layerHeightMessage = StringDecoder.decode(new byte[]{}, 183) + clayerheight;
                AppLog.debug(StringDecoder2.decode(new byte[]{}, 79), layerHeightMessage);

                String bottomHeightMessage = StringDecoder.decode(new byte[]{}, 30) + bottom_height;
                AppLog.debug(StringDecoder.decode(new byte[]{}, 52), bottomHeightMessage);


                int sideMargin = UpdateDialog.dp2px(getContext(), 70);
                // Icon strip width is clayerheight minus 70dp on each side; at density 3 that is
                // 1050 − 420 = 630px, 180px high. It sits ABOVE the content, and the −34dp bottom
                // margin makes it overlap the content's top edge.
                params = new RelativeLayout.LayoutParams(clayerheight - (sideMargin * 2), bottom_height);
                params.bottomMargin = UpdateDialog.dp2px(getContext(), -34);
                params.topMargin = UpdateDialog.dp2px(getContext(), 10);
                params.addRule(RelativeLayout.ABOVE, resources_contentview);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                iconView.setLayoutParams(params);

                int icon_dim = UpdateDialog.dp2px(getContext(), 40);
                // Close button is a 40dp square placed to the right of the icon strip, offset 10dp
                // sideways and 18dp down.
                params = new RelativeLayout.LayoutParams(icon_dim, icon_dim);
                params.addRule(RelativeLayout.RIGHT_OF, resources_iconview);

                params.leftMargin = UpdateDialog.dp2px(getContext(), 10);
                params.topMargin = UpdateDialog.dp2px(getContext(), 18);


                closeButton.setLayoutParams(params);


            } else {

                // Portrait: the content spans the width minus 30dp per side at the fixed 350dp
                // height. The icon strip spans the width minus 70dp per side, is 60dp tall, and
                // overlaps the content by 22dp through its negative bottom margin.
                int sideMargin = UpdateDialog.dp2px(getContext(), 30);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, content_height);
                params.rightMargin = sideMargin;
                params.leftMargin = sideMargin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);


                contentLayout.setLayoutParams(params);

                int sideMargin1 = UpdateDialog.dp2px(getContext(), 70);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottom_height);
                params.rightMargin = sideMargin1;
                params.leftMargin = sideMargin1;
                params.bottomMargin = UpdateDialog.dp2px(getContext(), -22);
                params.addRule(RelativeLayout.ABOVE, resources_contentview);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(params);
            }
            // Android requires window features to be requested before content is added; calling
            // this after setContentView throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(
                    mainLayout,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );
            // The window is stretched to full screen with a transparent background and no dimming,
            // so only the inflated layout, positioned by the rules above, is visible over what
            // lies beneath.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND
                );
                View decorView = window.getDecorView();
                // Clears any padding the dialog theme gives the decor view, so the MATCH_PARENT
                // content reaches the window edges.
                decorView.setPadding(0, 0, 0, 0);
                // 配置Window的起始样式，是对话框的背景色
                ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
                window.setBackgroundDrawable(dw);

                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // 配置Window的末样式，窗口背景层的透明度
                // 值越大，透明度越低，0为完全透明
                window.setDimAmount(0.0f);
            }
        } else {
            String package_name = mContext.getPackageName();
            Window window = this.getWindow();
            // Fallback branch: instead of a full-screen window, the dialog is centered and sized
            // to its content.
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);


            Resources resources_dialog = mContext.getResources();
            String packageName_dialog = mContext.getPackageName();
            int resources_dialog_layout = resources_dialog.getIdentifier(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 51), packageName_dialog);

            ViewGroup mainLayout = (ViewGroup) LayoutInflater.from(mContext).
                    inflate(resources_dialog_layout, null);


            // This title is set to a fixed decoded string here. setTitle works through titleView,
            // which is looked up separately further down.
            TextView titleTxt = (TextView) mainLayout.findViewById(R.id.title);
            titleTxt.setText(StringDecoder2.decode(new byte[]{}, 98));


            this.setContentView(mainLayout);

            int resources_layout_dialoh = mContext.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 188), package_name);
            // Replaces the window background with a drawable found by name in the app package.
            getWindow().setBackgroundDrawableResource(resources_layout_dialoh);

            if (percent > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 67));

                Resources resources_pheader = mContext.getResources();
                String packageName_pheader = mContext.getPackageName();
                int progressHeader = resources_pheader.getIdentifier(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 192), packageName_pheader);
                // Lookups from here on use the dialog's own findViewById, which only finds views
                // after setContentView above, so this order must be kept.
                TextView headerView = (TextView) this.findViewById(progressHeader);
                if (headerView != null) {
                    // Same percent formatting as the themed branch, but it targets the header view
                    // and adds a different decoded suffix; a missing header view is skipped.
                    String percent_t = String.valueOf(df.format(percent / 100.0));
                    headerView.setText(percent_t + StringDecoder.decode(new byte[]{}, 67));
                }
            }

            // Unlike the themed branch, no click handler is installed here, so the marquee focus
            // is only requested once, at build time.
            if (message.length() > 0) {
                Resources resources_msgtxt = mContext.getResources();
                String packageName_msgtxt = mContext.getPackageName();
                int messageTxt = resources_msgtxt.getIdentifier(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 125), packageName_msgtxt);
                TextView messageView = (TextView) this.findViewById(messageTxt);
                if (messageView != null) {
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                    messageView.setText(message);
                }
            }

            Resources resources_1 = mContext.getResources();
            String packageName_1 = mContext.getPackageName();
            int resources_progress = resources_1.getIdentifier(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 160), packageName_1);
            // The only assignment of progressText and progressIcon, which setProgress depends on.
            this.progressText = (TextView) this.findViewById(resources_progress);

            Resources resources_2 = mContext.getResources();
            String packageName_2 = mContext.getPackageName();
            int resources_progresi = resources_2.getIdentifier(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 224), packageName_2);
            this.progressIcon = (ImageView) this.findViewById(resources_progresi);

            Resources resources_3 = mContext.getResources();
            String package_3 = mContext.getPackageName();
            int resources_close = resources_3.getIdentifier(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 105), package_3);
            // Close button is optional in this layout; without it the dialog can only be dismissed
            // by other means.
            ImageButton btnClose = (ImageButton) this.findViewById(resources_close);

            if (btnClose != null) {
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }


            Resources resources_conform = mContext.getResources();
            String package_conform = mContext.getPackageName();
            int resources_conform_id = resources_conform.getIdentifier(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 92), package_conform);
            // Wired with the same field-reading wrapper as the themed branch, then hidden.
            // setConfirmListener makes it visible when it receives a listener.
            this.confirmButton = findViewById(resources_conform_id);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });
            }
            confirmButton.setVisibility(View.GONE);

            Resources resources_cancel = mContext.getResources();
            String package_cancel = mContext.getPackageName();
            int resources_cancel_id = resources_cancel.getIdentifier(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 217), package_cancel);
            // Cancel view follows the same pattern: wired, hidden, and later shown by
            // setCancelListener.
            this.cancelButton = findViewById(resources_cancel_id);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });
            }
            cancelButton.setVisibility(View.GONE);

            Resources resources_title = mContext.getResources();
            String package_title = mContext.getPackageName();
            int resources_title_id = resources_title.getIdentifier(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 142), package_title);
            // The only assignment of titleView; setTitle writes into it afterwards.
            this.titleView = (TextView) this.findViewById(resources_title_id);

        }
    }
}
