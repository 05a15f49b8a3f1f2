/*
 * Shows a consent screen with a styled, clickable text body, optional info lines and an age-rating
 * badge, and records the user's answer through the AgreementManager singleton. onCreate builds the
 * view, tags the three buttons 1, 2 and 3, and sends every click to onClick. The number from
 * getAgreementFlag decides whether the negative button appears and whether rejecting first opens a
 * confirmation dialog from showCancelDialog. Agreeing or rejecting calls agree or reject on the
 * manager, notifies its callback if one is set, and finishes the activity. Back presses are
 * consumed and onTouchEvent skips the base handling, so the screen normally closes only through
 * these buttons.
 */
package com.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ads.mediation.util.AppLog;
import ads.mediation.util.DeviceInfo2;
import app.cache.config.AnalyticsReporter;
import api.request.RemoteConfig;
import app.cache.params.SplashConfig;
import sdk.privacy.AgreementManager;
import sdk.privacy.widget.SizedDialog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.TextDecoder;

import host.ui.base.EventQueue;

/**
 * 隐私政策
 */
public class AgreementActivity extends EventQueue implements View.OnClickListener {
    /**
     * nagativeBtn is made visible in onCreate only when getAgreementFlag returns 4, 5 or 6.
     */
    private Button closeBtn, positiveBtn, nagativeBtn;
    private View rootView = null;
    private ImageView ageAppropriateTips;
    /**
     * Holds the age rating from SplashConfig.getAgeRating, set in onCreate and passed to
     * getHintText when the badge is tapped; it stays 0 before onCreate runs.
     */
    public int flag = 0;
    /**
     * Assigned in showCancelDialog before show; its listeners read this field at click time to
     * cancel it.
     */
    private Dialog cancelDialog;
    /**
     * Read from the launching intent with default 0 and passed to every page opener in the
     * clickable spans, which read it when tapped rather than when the spans are built.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 244);

    @Override
    public void onClick(View v) {
        // Only the three buttons get tags in onCreate, so a tagged view is a button and an
        // untagged one falls to the else branch.
        if (v.getTag() != null) {
            // The tags were stored as autoboxed ints, so this cast unboxes them; the values 1, 2
            // and 3 match the cases below.
            int param = (int) v.getTag();
            switch (param) {
                case 1:
                    AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 134));
                    // This local flag is the agreement number, not the age-rating field. For 2, 3,
                    // 5 or 6 the close button asks for confirmation; any other value rejects at
                    // once. A remote -1 becomes 6, so it confirms.
                    int flag = getAgreementFlag();
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    AnalyticsReporter.reportSingle(StringDecoder.decode(new byte[]{}, 41));
                    // agree runs before the callback and finish, so the manager's state is already
                    // updated when onAgreed fires.
                    AgreementManager.getInstance(AgreementActivity.this).agree();
                    if (AgreementManager.getInstance(AgreementActivity.this).callback != null) {
                        AgreementManager.getInstance(AgreementActivity.this).callback.onAgreed();
                    }
                    finish();
                    break;
                case 3:
                    AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 25));
                    int flagNegative = getAgreementFlag();
                    // Only 5 and 6 confirm here. The button is visible only for 4 to 6, so with 4
                    // a tap rejects straight away.
                    if (flagNegative == 5 || flagNegative == 6) {
                        showCancelDialog(flagNegative);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // The only untagged view with a listener is the age-rating image, whose id matches
            // this one; the detail dialog opens only when the hint text for the current rating is
            // not empty.
            if (v.getId() == 2131297081) {
                String content = SplashConfig.getInstance().getHintText(this, flag);
                if (!TextUtils.isEmpty(content)) {
                    SplashConfig.getInstance().showDetailDialog(this, content);
                }
            }
        }
    }

    /**
     * Rejects, notifies onRejected if a callback is set, and finishes. It is shared by the close
     * button, the negative button and the confirmation dialog's middle button for types 3 and 6.
     */
    private void closeDialog() {
        AgreementManager.getInstance(AgreementActivity.this).reject();
        if (AgreementManager.getInstance(AgreementActivity.this).callback != null) {
            AgreementManager.getInstance(AgreementActivity.this).callback.onRejected();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app targets 28 or higher and runs on API 26 or 27, the configured orientation
        // is not applied and a debug line is logged instead; on every other combination it is
        // applied.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLog.logDebugTagged(TextDecoder.decode(new byte[]{}, 67), TextDecoder.decode(new byte[]{}, 30));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        }
        // Window flags are applied before super.onCreate and setContentView.
        SplashConfig.getInstance().applyWindowFlags(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492900);
        rootView = findViewById(2131297080);
        // The window is set to full width and content height, centered, after the content view
        // exists, giving the screen a dialog-like shape.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView tv_accredit = (TextView) findViewById(2131297749);
        TextView tv_info_get = (TextView) findViewById(2131297750);
        TextView tv_info_to_third = (TextView) findViewById(2131297751);
        // All three info lines start hidden; only lines whose marker appears in the extra lines
        // are shown.
        tv_accredit.setVisibility(View.GONE);
        tv_info_get.setVisibility(View.GONE);
        tv_info_to_third.setVisibility(View.GONE);
        String[] extraLines = SplashConfig.getInstance().getExtraLines();
        // Each extra line is tested against all three markers, so one line can show several views,
        // and repeated markers only set the same text again. A null or empty array shows just
        // tv_info_get.
        if (extraLines != null && extraLines.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getExtraLines().length; i++) {
                String content = SplashConfig.getInstance().getExtraLines()[i];
                if (content.contains(StringDecoder.decode(new byte[]{}, 101))) {
                    tv_info_get.setVisibility(View.VISIBLE);
                    tv_info_get.setText(getResources().getString(2131624110) + getResources().getString(2131624111));
                }
                if (content.contains(StringDecoder.decode(new byte[]{}, 137))) {
                    tv_accredit.setVisibility(View.VISIBLE);
                    tv_accredit.setText(getResources().getString(2131624108) + getResources().getString(2131624109));
                }
                if (content.contains(TextDecoder.decode(new byte[]{}, 80))) {
                    tv_info_to_third.setVisibility(View.VISIBLE);
                    tv_info_to_third.setText(getResources().getString(2131624112) + getResources().getString(2131624113));
                }
            }
        } else {
            tv_info_get.setVisibility(View.VISIBLE);
            tv_info_get.setText(getResources().getString(2131624110) + getResources().getString(2131624111));
        }
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 225), 0);
        TextView content = (TextView) findViewById(2131297748);
        // LinkMovementMethod is what lets the ClickableSpans in this text receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(2131297083);
        // Tags map the buttons to onClick: close is 1, negative 3, positive 2.
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(2131297082);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(2131297085);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(2131297081);
        AppLog.logDebugTagged(TextDecoder.decode(new byte[]{}, 198), TextDecoder.decode(new byte[]{}, 198)+ SplashConfig.getInstance().getAgeRating());
        // Ratings 1, 2 and 3 each pick their own drawable; any other value hides the badge.
        flag = SplashConfig.getInstance().getAgeRating();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(2131230976));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(2131230978));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(2131230977));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int configFlag = getAgreementFlag();
        // With the default of 6 for an unset value, the negative button is shown.
        if (configFlag == 4 || configFlag == 5 || configFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceInfo2.setImmersiveMode(this);
        AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 138));
    }

    /**
     * Returns the remote config version, replacing -1 with 6. Tracing 6: close and negative both
     * open the confirmation dialog, and its middle button rejects.
     */
    private int getAgreementFlag() {
        int configFlag = RemoteConfig.fetchInstance().getConfigVersion();
        if (configFlag == -1) {
            configFlag = 6;
        }
        return configFlag;
    }

    /**
     * 拒绝协议时的二次确认弹框
     */
    private void showCancelDialog(int type) {
        // Builds a dialog whose first button agrees, whose middle button depends on type, and
        // whose close image only returns to the main screen. The main view is hidden while the
        // dialog is up and made visible again on each return path.
        AnalyticsReporter.reportSingle(StringDecoder.decode(new byte[]{}, 241));
        cancelDialog = createMyDialog(this, "", getString(2131623965), getString(2131624007), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.reportSingle(StringDecoder.decode(new byte[]{}, 81));
                cancelDialog.cancel();
                AgreementManager.getInstance(AgreementActivity.this).agree();
                if (AgreementManager.getInstance(AgreementActivity.this).callback != null) {
                    AgreementManager.getInstance(AgreementActivity.this).callback.onAgreed();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 116));
                // Types 3 and 6 reject outright; the other types that reach here, 2 and 5, dismiss
                // the dialog and show the main screen again.
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 229));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Back presses and outside touches cannot dismiss the dialog, so one of its three
        // listeners always decides what happens next.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it neither closes the screen nor counts as a
        // rejection.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the body text, with typeIndex 0 for the main screen and 1 for the confirmation
     * dialog. The ranges are fixed character offsets that must match the chosen string resources.
     * With 0: third data covers 7 to 13, child key 14 to 20, privacy 21 to 29. With 1: 2 to 6, 7
     * to 11 and 12 to 18.
     */
    private SpannableStringBuilder createSpannableString(int typeIndex) {
        String privacyUrl = SplashConfig.getInstance().getPrivacyUrl();
        // Whether a privacy URL is configured picks between two string variants, and it also
        // decides whether a privacy range is styled and clickable.
        String contentString = TextUtils.isEmpty(privacyUrl) ? getResources().getString(2131624106) : getResources().getString(2131624107);
        int startChildKey = 14;
        int startPrivacy = 21;
        int lengthPrivacy = 8;
        int lengthThirdData = 6;
        int lengthChildKey = 6;
        int startThirdData;
        if (typeIndex == 1) {
            contentString = TextUtils.isEmpty(privacyUrl) ? getResources().getString(2131623998) : getResources().getString(2131623999);
            startThirdData = 2;
            startPrivacy = 12;
            startChildKey = 7;
            lengthPrivacy = 6;
            lengthThirdData = 4;
            lengthChildKey = 4;
        } else {
            startThirdData = 7;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(contentString);
        // Without a URL only two ranges are colored; with one, the privacy range is colored as
        // well.
        if (TextUtils.isEmpty(privacyUrl)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 124))), startThirdData, startThirdData + lengthThirdData, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 173))), startChildKey, startChildKey + lengthChildKey, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 46))), startThirdData, startThirdData + lengthThirdData, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(TextDecoder.decode(new byte[]{}, 202))), startChildKey, startChildKey + lengthChildKey, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 89))), startPrivacy, startPrivacy + lengthPrivacy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The third-data range opens the tertiary page for companyIndex; updateDrawState replaces
        // the default link color and removes the underline.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                AnalyticsReporter.reportSingle(StringDecoder.decode(new byte[]{}, 231));
                                RemoteConfig.fetchInstance().openTertiaryPage(AgreementActivity.this, companyIndex);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 130)));
                                ds.setUnderlineText(false);
                            }
                        }, startThirdData
                , startThirdData + lengthThirdData
                , 0);

        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // This range opens the page before reporting, the reverse of the
                                // first span's order.
                                RemoteConfig.fetchInstance().openRemotePage(AgreementActivity.this, companyIndex);
                                AnalyticsReporter.reportSingle(TextDecoder.decode(new byte[]{}, 60));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
                                ds.setUnderlineText(false);
                            }
                        }, startChildKey
                , startChildKey + lengthChildKey
                , 0);
        // The privacy span is added only with a URL, matching the third colored range above.
        if (!TextUtils.isEmpty(privacyUrl)) {
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    RemoteConfig.fetchInstance().openAltPage(AgreementActivity.this, companyIndex);
                                    AnalyticsReporter.reportSingle(StringDecoder.decode(new byte[]{}, 213));
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 50)));
                                    ds.setUnderlineText(false);
                                }
                            }, startPrivacy
                    , startPrivacy + lengthPrivacy
                    , 0);

        }
        return builder;
    }

    private Dialog createMyDialog(Context context, String title, String okValue, String canelValue,
                                  View.OnClickListener oKclick,
                                  View.OnClickListener cancelClick,
                                  View.OnClickListener closeClick
    ) {
        // The dialog uses layout 2131492928, passed both to SizedDialog and to setContentView,
        // with the sizes given here.
        Dialog ensureDialog = new SizedDialog(context, 330.0f, -2.0f, 2131492928, 2131690212);
        ensureDialog.setContentView(2131492928);
        TextView tips = ensureDialog.findViewById(2131296547);
        Button cancel = ensureDialog.findViewById(2131296402);
        Button finish = ensureDialog.findViewById(2131296391);
        ImageView close = (AppCompatImageView) ensureDialog.findViewById(2131296534);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        // typeIndex 1 selects the dialog's shorter strings and their offsets.
        tips.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        // okValue labels the view named cancel and canelValue the view named finish, and the
        // listeners follow that same pairing; a null listener leaves that view without a handler.
        cancel.setText(okValue);
        finish.setText(canelValue);
        if (oKclick != null) {
            cancel.setOnClickListener(oKclick);
        }
        if (cancelClick != null) {
            finish.setOnClickListener(cancelClick);
        }
        if (closeClick != null) {
            close.setOnClickListener(closeClick);
       }
        return ensureDialog;
    }

    /**
     * Returning false without calling super means the base Activity handling, which can finish a
     * dialog-styled activity on an outside touch, never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
