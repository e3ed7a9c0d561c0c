/*
 * Adapter for a hymn's verses in a list. The ArrayAdapter is backed by source.getVerses(), while
 * getView reads each row through contentSource.getVerse. It passes the content and title views to
 * HymnTextFormatter.showVerse, together with the hymn number and the total verse count. When verse
 * centering is off, both views first get start gravity and 10 px of horizontal padding.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import app.util.AppSettings;
import app.util.HymnTextFormatter;
import app.verses.StanzaPart;
import app.verses.Verse;
import app.verses.VerseList;

public class ContentListAdapter extends ArrayAdapter<Verse> {

    private final StanzaPart hymn;
    private final VerseList contentSource;

    public ContentListAdapter(Context context, int resource,
                              StanzaPart hymn, VerseList source) {
        // The verse list goes to ArrayAdapter, so the row count comes from it, while row contents
        // come from contentSource.getVerse.
        super(context, resource, source.getVerses());
        this.hymn = hymn;
        this.contentSource = source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.content_display_row, parent, false);
        }

        Verse c = contentSource.getVerse(position);
        if (c != null) {
            final TextView pc = v.findViewById(R.id.content);
            final TextView pn = v.findViewById(R.id.title_no);
            int hPadding, vPadding;
            // The centered case leaves the gravity and padding the view already has.
            if (!AppSettings.isCenterVerse()) {
                hPadding = 10;
                vPadding = 0;
                pc.setGravity(Gravity.START);
                pn.setGravity(Gravity.START);
                pc.setPadding(hPadding, vPadding, hPadding, vPadding);
                pn.setPadding(hPadding, vPadding, hPadding, vPadding);
            }
            // The formatter receives the row views, the hymn number, the verse itself and the
            // total from getCount.
            HymnTextFormatter.showVerse(getContext(), pc, pn,
                    hymn.getNumber(), c, contentSource.getCount());
        }
        return v;
    }
}
