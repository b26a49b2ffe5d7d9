/*
 * A BaseAdapter that feeds the horizontal TwoWayGridView rows on the skip page. It shows each
 * AppList's name and a Glide-loaded, center-cropped icon that uses ic_launcher as its placeholder.
 * getView inflates item_skip, or item_skip1 when altLayout is set, keeps the child views in a
 * ViewHolder stored as the view's tag, and reuses that holder when the grid hands back a
 * convertView. getItem returns the position itself rather than the AppList, so click handlers must
 * look the app up in the list they passed in, as SkipActivity does with its Globals lists.
 */
package ixtevio.callerid.location.gps.piano.splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixtevio.callerid.location.gps.piano.R;
import ixtevio.callerid.location.gps.piano.splashexit.model.AppList;

//adapter for skip page
public class AppListAdapterSkip extends BaseAdapter
{
    ArrayList<AppList> items = new ArrayList<>();
    /**
     * This adapter's own inflater, which getView uses when noInflate is set; otherwise it inflates
     * through LayoutInflater.from.
     */
    private LayoutInflater inflater = null;
    private Activity dactivity;
    boolean altLayout, noInflate;
    SparseBooleanArray checkedItems;

    /**
     * The list is held by reference, so it should not be changed behind the adapter while the grid
     * is showing it.
     */
    public AppListAdapterSkip(Activity dactivity, ArrayList<AppList> items, boolean altLayout, boolean noInflate) {
        this.items = items;
        this.dactivity = dactivity;
        inflater = (LayoutInflater) this.dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.checkedItems = new SparseBooleanArray(items.size());

        this.altLayout = altLayout;
        this.noInflate = noInflate;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // This returns the index, not the AppList, so callers of getItem receive an Integer.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new view is built only when there is nothing to recycle. The tag read in the else
        // branch works because every view built here has its holder set as its tag.
        if (convertView == null) {
            View vi;
            if (!noInflate) {
                if (altLayout) {
                    vi = LayoutInflater.from(dactivity).inflate(R.layout.item_skip1, parent, false);
                } else {
                    vi = LayoutInflater.from(dactivity).inflate(R.layout.item_skip, parent, false);
                }
            } else {
                // This inflates the same layout choice as above, using the inflater from the
                // activity's system service.
                vi = inflater.inflate(altLayout ? R.layout.item_skip1 : R.layout.item_skip, parent, false);
            }
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) vi.findViewById(R.id.ivApp);
            viewHolder.nameText = (TextView) vi.findViewById(R.id.txtName);
            viewHolder.cardLayout = (LinearLayout) vi.findViewById(R.id.card_view);

            vi.setTag(viewHolder);
            convertView = vi;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(items.get(position).getAppName());
        // A TextView only marquees while selected, so this lets a long name scroll when the layout
        // enables marquee ellipsizing.
        viewHolder.nameText.setSelected(true);
        Glide.with(dactivity)
                .load(items.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(viewHolder.imageIcon);
        // The icon is clipped to its outline, which by default follows its background's shape.
        // This call exists from API 21 on.
        viewHolder.imageIcon.setClipToOutline(true);

        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView imageIcon;
        TextView nameText;
        LinearLayout cardLayout;
    }
}
