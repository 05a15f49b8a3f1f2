package host.ui.base;

import android.app.Activity;

/** Base of the app's own dialog-like screens (the consent screen). */
public class EventQueue extends Activity {
}
