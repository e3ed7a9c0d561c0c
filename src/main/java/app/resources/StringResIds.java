/*
 * Holds two string resource ids, whose values are consecutive integers, as compile-time constants.
 */
package app.resources;

public final class StringResIds {

    public static final int firstStringResId = 2131230724;

    public static final int secondStringResId = 2131230725;
}
