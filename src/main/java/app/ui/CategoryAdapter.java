/*
 * List adapter that shows the text of each ChorusPart in a row inflated from category_content_row,
 * reusing convertView whenever the list supplies one. Rows are read from the list given to the
 * constructor, the same list passed to ArrayAdapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvenor.imnuricrestine.R;

import java.util.List;

import app.verses.ChorusPart;
import app.verses.SongPart;

public class CategoryAdapter extends ArrayAdapter<ChorusPart> {

    private final List<ChorusPart> items;

    public CategoryAdapter(Context context, int resource, List<ChorusPart> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.category_content_row, parent, false);
        }

        // Read as a SongPart, so the text comes from the getText method that ChorusPart inherits
        // or overrides.
        SongPart c = items.get(position);

        // A null item or a missing name view leaves the row's text as it was.
        if (c != null) {
            final TextView pn = v.findViewById(R.id.category_name);
            if (pn != null) {
                pn.setText(c.getText());
            }
        }

        return v;
    }
}
