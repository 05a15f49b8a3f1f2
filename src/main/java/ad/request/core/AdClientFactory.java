/*
 * Builds an ActiveFlagHolder for each ad request, choosing its decoded constructor argument by
 * whether SdkContext reports test mode.
 */
package ad.request.core;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import ad.util.SdkContext;

public class AdClientFactory {

    public static ActiveFlagHolder createClient() {
        if (SdkContext.isTestMode()) {
            return new ActiveFlagHolder(StringDecoder.decode(new byte[]{}, 21));
        }
        return new ActiveFlagHolder(StringDecoder.decode(new byte[]{}, 89));
    }
}
