/*
 * Callback contract for an ad request: a list of loaded ads on success, or error details on
 * failure.
 */
package ad.request.core;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.error.AdErrorInfo;

import java.util.List;

public interface AdReportListener {
  void onAdsLoaded(List<BaseAdInfo> adList);

  void onRequestFailed(AdErrorInfo errorInfo);
}
