/*
 * Checks that building either template video view throws Resources.NotFoundException, because each
 * view inflates its children in its constructor and those layouts do not resolve here.
 */
package ad.template.video;

import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.template.layout.TemplateVideoView;

/** The template ads' video views, made as their pages make them (a page's getVideoView). */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    @Test
    public void videoViewsStopAtTheirHiddenLayoutNames() {
        // The application context is enough, since construction fails before any view could be
        // attached.
        Context context = RuntimeEnvironment.getApplication();
        // the video base builds each view's children when it is made; their layout names are hidden strings
        assertThrows(Resources.NotFoundException.class, () -> new VideoAdView(context));
        assertThrows(Resources.NotFoundException.class, () -> new TemplateVideoView(context));
    }
}
