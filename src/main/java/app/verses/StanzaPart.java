/*
 * A SongPart subtype, passed to FavoritesStore when toggling favorites.
 */
package app.verses;

public class StanzaPart extends SongPart {
    public StanzaPart(int number, String text) {
        super(number, text);
    }
}
