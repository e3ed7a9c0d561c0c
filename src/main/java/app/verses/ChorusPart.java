/*
 * A SongPart subtype that adds no state or behaviour of its own.
 */
package app.verses;

public class ChorusPart extends SongPart {
    public ChorusPart(int number, String text) {
        super(number, text);
    }
}
