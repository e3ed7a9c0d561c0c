/*
 * Creates instances of one fixed class by reflection. With no Bitmap.Config it calls the public
 * no-argument constructor; otherwise it calls a public constructor taking a single Bitmap.Config.
 * The one-argument constructor delegates with a null config.
 */
package app.image;

import android.graphics.Bitmap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory<T> implements ObjectFactory<T> {
    private final Class<? extends T> type;
    private final Bitmap.Config config;

    public ReflectiveFactory(Class<? extends T> type) {
        this(type, null);
    }

    public ReflectiveFactory(Class<? extends T> type, Bitmap.Config config) {
        this.type = type;
        this.config = config;
    }

    @Override
    public T create() throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null config picks the no-argument path, so the class only needs the constructor that
        // matches how the factory was built.
        if (config == null) {
            return type.newInstance();
        } else {
            Constructor<? extends T> constructor = type.getConstructor(Bitmap.Config.class);
            return constructor.newInstance(config);
        }
    }
}
