/*
 * Activity whose onCreate only calls the base Activity and sets nothing else up.
 */
package app.download;

import android.app.Activity;
import android.os.Bundle;

public class LaunchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
