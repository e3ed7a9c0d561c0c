/*
 * Generic factory whose create may fail with any of the reflection exceptions it declares.
 */
package app.image;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory<T> {
    T create() throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
