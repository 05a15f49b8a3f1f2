/*
 * Base type ModuleManager loads by name; init decides whether it is kept.
 */
package app.modules;

import android.content.Context;

public abstract class Initializer {
    public abstract boolean init(Context context);
}
