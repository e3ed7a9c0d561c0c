/*
 * Holds one fixed public array of 43 boxed Integer values in ascending order, shared statically.
 */
package app.settings;

public abstract class SheetIds {
    public static final Integer[] sheetIds = {
            2, 27, 29, 33, 47, 48, 52, 150, 157, 205, 244, 256, 271, 275, 286, 388, 390, 394, 416,
            417, 423, 441, 477, 485, 494, 506, 510, 514, 519, 527, 588, 633, 645, 651, 666, 683, 705,
            729, 738, 773, 804, 843, 876
    };

}
