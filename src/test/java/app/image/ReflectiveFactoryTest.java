/*
 * Checks that ReflectiveFactory builds objects through the no-argument constructor when given only
 * a class. Given a Bitmap.Config as well, it uses the constructor taking that config.
 */
package app.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;

public class ReflectiveFactoryTest {

    /**
     * The two constructors leave different config values, which shows which constructor the
     * factory used.
     */
    public static class Made {
        final Bitmap.Config config;

        public Made() {
            config = null;
        }

        public Made(Bitmap.Config config) {
            this.config = config;
        }
    }

    @Test
    public void createsThroughTheNoArgumentOrTheConfigConstructor() throws Exception {
        ObjectFactory<Made> plain = new ReflectiveFactory<>(Made.class);
        // A null config proves the no-argument constructor ran.
        assertNull(plain.create().config);
        ObjectFactory<Made> configured = new ReflectiveFactory<>(Made.class, Bitmap.Config.RGB_565);
        assertEquals(Bitmap.Config.RGB_565, configured.create().config);
    }
}
