/*
 * Carries the root view of a native ad layout to AdData.bindView. Its Builder also collects
 * resource ids for the layout, title, text, images, call-to-action, media and ad-choices parts.
 * build() copies only the view into the ViewBinder, so the ids stay on the builder.
 */
package ads.mediation.model;

import android.view.View;

import java.util.Collections;

public class ViewBinder {
    public View view;

    /**
     * Only the builder's view is copied; its ids are not carried over.
     */
    public ViewBinder(Builder builder) {
        this.view = builder.view;
    }

    public View getView() {
        return view;
    }

    public static final class Builder {
        public int layoutId;
        public int titleId;
        public int textId;
        public int mainImageId;
        public int callToActionId;
        public int mediaViewId;
        public int adChoicesId;
        public int iconId;
        public View view;

        /**
         * The root view is stored as given, and layoutId starts at 0 until setLayoutId changes it.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.layoutId = 0;
            this.view = view;
        }

        /**
         * Each setter stores its id and returns the same builder, so the calls can be chained in
         * any order before build().
         */
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final Builder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public final Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Each call creates a new ViewBinder that shares the builder's current view.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
