/*
 * A SongPart subtype held by VerseList and labelled by HymnTextFormatter.
 */
package app.verses;

public class Verse extends SongPart {
    public Verse(int number, String text) {
        super(number, text);
    }
}
