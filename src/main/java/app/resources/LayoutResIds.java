/*
 * Holds one layout resource id as a constant inlined into callers at compile time.
 */
package app.resources;

public final class LayoutResIds {

    public static final int layoutResId = 2130903044;
}
