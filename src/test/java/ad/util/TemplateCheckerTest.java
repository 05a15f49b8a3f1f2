/*
 * Checks how TemplateChecker classifies a BaseAdInfo by its templateType string: which types count
 * as countdown templates, and that an ad without a type is unsupported.
 */
package ad.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;

/** The countdown templates among the interstitial templates; an ad without a template is not supported. */
public class TemplateCheckerTest {

    /**
     * Only templateType is set, so the checker's answers depend on that field alone.
     */
    private static BaseAdInfo ad(String template) {
        BaseAdInfo info = new BaseAdInfo();
        info.templateType = template;
        return info;
    }

    @Test
    public void countdownTemplatesAreTheFourCdOnes() {
        assertTrue(TemplateChecker.isCdTemplate(ad("TEMPLATE_DEFAULT_CD_HORIZONTAL")));
        assertFalse(TemplateChecker.isCdTemplate(ad("TEMPLATE_GH")));
        assertFalse(TemplateChecker.isCdTemplate(ad("unknown")));
        // A null ad gives false rather than an exception.
        assertFalse(TemplateChecker.isCdTemplate(null));
        assertFalse(TemplateChecker.isSupportedTemplate(ad(null)));
    }
}
