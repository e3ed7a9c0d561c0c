/*
 * Immutable pair of a part number and its text; toString gives e.g. "2. text" for number 2.
 */
package app.verses;

public class SongPart {
    private final int number;
    private final String text;

    public SongPart(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return number + ". " + text;
    }
}
