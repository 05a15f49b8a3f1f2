package ad.sdk.core.express.data;

import java.util.List;

import ads.loader.AdMaterial;

/** Stand-in for the express ad SDK's ad of a gateway answer (outside code that can't be had): its content's materials. */
public class AdItem {
    public Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        public List<AdMaterial> materials;

        public List<AdMaterial> getMaterials() {
            return materials;
        }
    }
}
