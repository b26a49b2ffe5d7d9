/*
 * Base for a horizontally scrolling view bound to an adapter. It only stores the tap listener and
 * leaves building the items to setAdapter. The listener field is package-visible so a subclass in
 * this package can call it.
 */
package ixtevio.callerid.location.gps.piano.splashexit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A sideways scrolling view of an adapter's items that reports a tap on one.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract void setAdapter(T adapter);
}
