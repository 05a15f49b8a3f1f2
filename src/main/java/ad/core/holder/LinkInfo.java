/*
 * A LinkData implementation that holds a label and a URL, set through its setters, and prints both
 * in toString().
 */
package ad.core.holder;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ad.core.api.common.service.link.info.LinkData;

public class LinkInfo implements LinkData {

    public String label;
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Joins two decoded text pieces with the label and the URL, puts a single quote after each
     * value, and ends with a closing brace.
     */
    @Override
    public String toString() {
        return StringDecoder2.ByteStringDecoder(new byte[]{}, 63) + label + '\'' +
                StringDecoder2.ByteStringDecoder(new byte[]{}, 179) + url + '\'' +
                '}';
    }
}
