/*
 * Lays every adapter item out once in a single horizontal LinearLayout inside the scroll view,
 * with no recycling: setAdapter clears the row and asks the adapter for a new view per position.
 * Each item's click handler reads onItemClickListener when clicked, so the listener may be set
 * before or after the adapter.
 */
package ixtevio.callerid.location.gps.piano.splashexit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One row of the adapter's views, side by side; a tap on one reports its position and id.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView takes one child, so all items go into this one row.
        row = new LinearLayout(context);
        addView(row);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a new view for every position.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(TwoWayGridView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
