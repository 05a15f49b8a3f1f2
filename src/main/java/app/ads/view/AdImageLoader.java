/*
 * Attaches an image to the cached ad of an AdInfo and records that image's width and height in the
 * extras map of the ad's request. loadImage looks up the AdData through the AdManager2 singleton
 * and then takes one of three paths. When image URLs exist, it loads the first one through the
 * shared BitmapCache and finishes the work in the callback. When a Bitmap is already set, it only
 * copies its size into the extras. Otherwise it reports an error if the ad has no type, no view
 * and a placement id other than one fixed value. Failures go back through reportFailure or
 * reportError on the AdInfo passed in.
 */
package app.ads.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ad.container.AdInfo;
import ad.container.AdManager2;

import ads.mediation.model.AdData;
import ads.mediation.util.AppLog;

import app.image.cache.BitmapCache;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.HashMap;

public class AdImageLoader {

    public static void loadImage(AdInfo adInfo) {
        // A null adInfo returns with no report. A missing cached AdData is reported through
        // reportFailure and also stops, so every later step can rely on adData being non-null.
        if (adInfo == null) return;

        AdManager2 adManager = AdManager2.getInstance4();
        AdData adData = adManager.getCachedAd(adInfo);
        if (adData == null) {
            String errorCode = ByteStringDecoder.decode(new byte[]{}, 71);
            String errorMessage = ByteStringDecoder.decode(new byte[]{}, 208);
            adInfo.reportFailure(errorCode, errorMessage, "", "");
            return;
        }

        // 检查是否有图片URL
        if (adData.getImageUrls() != null && adData.getImageUrls().size() > 0) {
            // Only the first URL is loaded. The size check above guarantees that get(0) has an
            // element to return.
            String imageUrl = adData.getImageUrls().get(0);

            // 加载图片
            BitmapCache.getSharedCache().loadBitmap(adManager.getApplication(), imageUrl, new BitmapCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // A null bitmap in onSuccess stores nothing and reports nothing.
                    if (bitmap != null) {
                        // 设置到adData中
                        if (adData.getBitmap() == null) {
                            // A bitmap already on adData is kept and the new one is dropped, so
                            // the extras are written only when no bitmap was set. For example, two
                            // successful loads for the same ad update the size once.
                            adData.setBitmap(bitmap);

                            // 更新请求的extras中的图片宽高
                            AdInfo request = adData.getRequest();
                            // The size is written only when the ad has a request and that request
                            // has an extras map. If either is missing, the update and both debug
                            // logs are skipped.
                            if (request != null) {
                                HashMap<String, String> extras = request.getExtras();
                                if (extras != null) {
                                    String widthKey = ByteStringDecoder.decode(new byte[]{}, 74);
                                    // Width and height are stored as decimal strings, so a 640 by
                                    // 360 bitmap puts "640" and "360".
                                    String widthValue = String.valueOf(bitmap.getWidth());
                                    extras.put(widthKey, widthValue);
                                    String heightKey = ByteStringDecoder.decode(new byte[]{}, 10);
                                    String heightValue = String.valueOf(bitmap.getHeight());
                                    extras.put(heightKey, heightValue);

                                    // This log takes the id and detail from the adInfo argument,
                                    // not from adData.getRequest().
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(StringDecoder2.decode(new byte[]{}, 38));
                                    sb.append(adInfo.getAdId());
                                    sb.append(ByteStringDecoder.decode(new byte[]{}, 234));
                                    sb.append(adInfo.getDetail());
                                    AppLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 182), sb.toString());

                                    StringBuilder sb6 = new StringBuilder();
                                    sb6.append(StringDecoder2.decode(new byte[]{}, 192));
                                    sb6.append(bitmap.getWidth());
                                    sb6.append(ByteStringDecoder.decode(new byte[]{}, 114));
                                    sb6.append(bitmap.getHeight());
                                    AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 61), sb6.toString());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String url, String error) {
                    // The message joins the failed url and the loader's error text between fixed
                    // pieces. This path uses reportError, while the missing-cache path uses
                    // reportFailure.
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append(ByteStringDecoder.decode(new byte[]{}, 17));
                    errorMsg.append(url);
                    errorMsg.append(ByteStringDecoder.decode(new byte[]{}, 211));
                    errorMsg.append(error);
                    adInfo.reportError(ByteStringDecoder.decode(new byte[]{}, 22), errorMsg.toString(), "", "");
                }
            });
        } else if (adData.getBitmap() != null) {
            // 已有 Bitmap 时，补齐宽高到请求的 extras
            AdInfo info = adData.getRequest();
            if (info != null) {
                HashMap<String, String> extras = info.getExtras();
                if (extras != null) {
                    String widthKey = StringDecoder2.decode(new byte[]{}, 21);
                    // With no image URL but a bitmap already present, the size is filled in
                    // directly without any load.
                    String widthValue = String.valueOf(adData.getBitmap().getWidth());
                    extras.put(widthKey, widthValue);

                    String heightKey = ByteStringDecoder.decode(new byte[]{}, 31);
                    String heightValue = String.valueOf(adData.getBitmap().getHeight());
                    extras.put(heightKey, heightValue);
                }
            }
        } else {
            // The ad counts as having no material only when all three checks hold: the ad type is
            // null or empty, there is no ad view, and the placement id differs from the fixed id.
            // TextUtils.equals returns true for two nulls, so a null placement id fails the third
            // check only if the fixed id is also null.
            boolean hasNoMaterial = TextUtils.isEmpty(adData.getAdType())
                    && adData.getAdView() == null
                    && !TextUtils.equals(adData.getPlacementId(), ByteStringDecoder.decode(new byte[]{}, 46));

            // If any material exists, this branch ends without calling back.
            if (hasNoMaterial) {
                // 没有任何广告素材，直接回调失败
                String errorCode = StringDecoder2.decode(new byte[]{}, 235);
                String errorMessage = ByteStringDecoder.decode(new byte[]{}, 133);
                adInfo.reportError(errorCode, errorMessage, "", "");
            }
        }
    }
}
