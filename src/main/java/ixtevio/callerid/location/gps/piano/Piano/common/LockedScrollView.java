/*
 * A horizontal scroll view whose touch scrolling can be switched off, one way only, through
 * setScrollingDisabled. It never intercepts touches, so child views are offered each event first.
 * Once locked, it refuses the touch that starts a gesture.
 */
package ixtevio.callerid.location.gps.piano.Piano.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockedScrollView extends HorizontalScrollView {
	private boolean mScrollable = true;

	public LockedScrollView(Context context) {
		super(context);
	}
	public LockedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LockedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public boolean isScrollable() {
		return mScrollable;
	}
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            // Returning false for ACTION_DOWN makes Android send no more events of that gesture to
            // this view, so a locked view cannot be dragged; later actions only reach here if the
            // down was accepted.
            return mScrollable ? super.onTouchEvent(event) : false;
         default:
            return super.onTouchEvent(event);
         }
    }

    
    /**
     * Locks scrolling. There is no call that unlocks it again.
     */
    public void setScrollingDisabled() {
    	mScrollable = false;
    }
}
