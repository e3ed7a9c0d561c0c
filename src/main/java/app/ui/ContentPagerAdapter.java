/*
 * Pager adapter that builds one page per verse. instantiateItem inflates content_display_row fresh
 * each time, fills it through HymnTextFormatter.showVerse with the same alignment rule as the list
 * adapter, adds it to the container and returns the view itself as the page key. destroyItem
 * removes that view, and isViewFromObject compares by identity, so both depend on the key being
 * the view. setPrimaryItem records the visible page in currentView and reapplies fonts to it, so
 * getPrimaryView and applyFontsToPrimaryView only work after the pager has set a primary item.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvenor.imnuricrestine.R;
import com.pelvenor.sdahymnalpro.ContentDisplayGallery;

import app.util.AppSettings;
import app.util.HymnTextFormatter;
import app.verses.StanzaPart;
import app.verses.Verse;
import app.verses.VerseList;

public class ContentPagerAdapter extends PagerAdapter {

    private final Context context;
    private final StanzaPart hymn;
    private final VerseList contentSource;
    /**
     * Null until the first setPrimaryItem call; set to the page view the pager reports as primary.
     */
    private View currentView;

    public ContentPagerAdapter(Context context, StanzaPart hymn, VerseList source) {
        this.context = context;
        this.hymn = hymn;
        contentSource = source;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per verse in the source.
        return contentSource.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No convertView reuse here: every instantiateItem call inflates a new page, and
        // destroyItem only detaches it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.content_display_row, container, false);
        Verse c = contentSource.getVerse(position);
        if (c != null) {
            final TextView pc = view.findViewById(R.id.content);
            final TextView pn = view.findViewById(R.id.title_no);
            // Same rule as ContentListAdapter: start gravity and 10 px horizontal padding only
            // when centering is off.
            if (!AppSettings.isCenterVerse()) {
                final int hPadding = 10;
                final int vPadding = 0;
                pc.setGravity(Gravity.START);
                pn.setGravity(Gravity.START);
                pc.setPadding(hPadding, vPadding, hPadding, vPadding);
                pn.setPadding(hPadding, vPadding, hPadding, vPadding);
            }
            HymnTextFormatter.showVerse(context, pc, pn,
                    hymn.getNumber(), c, getCount());
        }
        // The cast requires the context to be a ContentDisplayGallery, which then receives touches
        // on the scroll view; any other context throws ClassCastException.
        view.findViewById(R.id.scrollView).setOnTouchListener((ContentDisplayGallery) context);
        // Inserted at index 0, at the front of the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Fonts are reapplied every time the pager names a primary page, not only when it changes.
        currentView = (View) object;
        applyFontsToPrimaryView();
        super.setPrimaryItem(container, position, object);
    }

    public View getPrimaryView() {
        return currentView;
    }

    /**
     * Applies the configured font to the title and content views of the current page; currentView
     * must already be set.
     */
    public void applyFontsToPrimaryView() {
        TextView content = currentView.findViewById(R.id.content);
        TextView title = currentView.findViewById(R.id.title_no);
        AppSettings.applyFont(context, content);
        AppSettings.applyFont(context, title);
    }

}
