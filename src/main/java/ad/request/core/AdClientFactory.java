package ad.request.core;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import ad.util.SdkContext;

public class AdClientFactory {

    public static AdReportRequest createClient() {
        if (SdkContext.isTestMode()) {
            return new AdReportRequest(StringDecoder.decode(new byte[]{}, 21));
        }
        return new AdReportRequest(StringDecoder.decode(new byte[]{}, 89));
    }
}
