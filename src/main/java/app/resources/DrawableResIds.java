/*
 * Holds one drawable resource id as a compile-time constant, which compilers inline into
 * referencing code.
 */
package app.resources;

public final class DrawableResIds {

    public static final int drawableResId = 2130837570;
}
