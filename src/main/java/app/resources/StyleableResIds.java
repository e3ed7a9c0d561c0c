/*
 * Five shared int arrays, each listing its ids in ascending order; final fixes only the array
 * references, so any code can still overwrite elements.
 */
package app.resources;

/**
 * Attribute id sets used to read styled attributes.
 */
public final class StyleableResIds {

    public static final int[] pageAttrs = { 16842948, 16842964, 2130837506,
            2130837517, 2130837545, 2130837548, 2130837553, 2130837558, 2130837559 };

    public static final int[] bannerAttrs = { 16842964, 2130837506, 2130837534,
            2130837544, 2130837552, 2130837559, 2130837564 };

    /**
     * Longest set, with fifteen ids; inserting one shifts the position of every later id.
     */
    public static final int[] listItemAttrs = { 16842901, 16842904, 16842964,
            2130837507, 2130837528, 2130837529, 2130837530, 2130837531, 2130837532,
            2130837533, 2130837543, 2130837551, 2130837552, 2130837561, 2130837562 };

    public static final int[] toolbarAttrs = { 16842964, 2130837509, 2130837510,
            2130837511, 2130837552 };

    /**
     * Only set without 16842964; its last id has the same value as DrawableResIds.drawableResId.
     */
    public static final int[] drawerAttrs = { 2130837565, 2130837566, 2130837567,
            2130837568, 2130837569, 2130837570 };
}
