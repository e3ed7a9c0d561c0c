/*
 * List adapter that shows each StanzaPart through its toString in a row inflated from
 * category_details_row, reusing convertView when one is passed in. Rows are read from the list
 * given to the constructor, the same list handed to ArrayAdapter.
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

import app.verses.StanzaPart;

public class CategoryDetailsAdapter extends ArrayAdapter<StanzaPart> {

    private final List<StanzaPart> items;

    public CategoryDetailsAdapter(Context context, int resource, List<StanzaPart> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.category_details_row, parent, false);
        }

        StanzaPart c = items.get(position);

        // A null item or a missing name view leaves the row's text unchanged.
        if (c != null) {
            final TextView pn = v.findViewById(R.id.category_details_name);
            if (pn != null) {
                pn.setText(c.toString());
            }
        }

        return v;
    }
}
