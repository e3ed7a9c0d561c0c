/*
 * Holds one view id as a compile-time constant, which compilers inline into referencing code.
 */
package app.resources;

public final class IdResIds {

    public static final int viewResId = 2130968585;
}
