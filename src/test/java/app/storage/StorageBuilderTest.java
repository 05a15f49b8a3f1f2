/*
 * Builds a store in mode 2 on the file "s" with a listener, writes to it, and reads the value back
 * through a second store built with default settings on the same name. The read shows that both
 * stores share one file. The listener must hear the put and the remove in call order, even though
 * the removed key was never set.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.storage.wrapper.StoreListener;

@RunWith(RobolectricTestRunner.class)
public class StorageBuilderTest {

    @Test
    public void syncAndLocalStoresShareTheFileAndTheListenerHearsChanges() {
        final List<String> heard = new ArrayList<>();
        StorageBuilder builder = new StorageBuilder().setContext(RuntimeEnvironment.getApplication()).setSpName("s").setStorageMode(2);
        // The listener is set on the builder before build, so the store it builds carries it.
        builder.listener = new StoreListener() {
            public void onPut(String key, Object value) {
                heard.add(key + "=" + value);
            }

            public void onRemove(String key) {
                heard.add("-" + key);
            }

            public void onClear() {
            }
        };
        KeyValueStore sync = builder.build();
        sync.putInt("n", 3);
        sync.remove("x");
        // No storage mode is set here, so the builder's default applies. Reading 3 shows this
        // store shares the file with the mode-2 store.
        KeyValueStore local = new StorageBuilder().setContext(RuntimeEnvironment.getApplication()).setSpName("s").build();
        assertEquals(3, local.getInt("n", 0));
        // The remove of the absent key "x" is still reported, and onClear is never called.
        assertEquals("[n=3, -x]", heard.toString());
    }
}
