/*
 * A text view that checks its width after each draw while the subtitles option is on: it becomes
 * invisible below 18 pixels and visible otherwise. With the option off, its visibility is not
 * changed here.
 */
package ixtevio.callerid.location.gps.piano.Piano.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import ixtevio.callerid.location.gps.piano.Piano.options.Options;

public class TextViewEx extends TextView {

	public TextViewEx(Context context) {
		super(context);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
	   super.onDraw(canvas);
	   
	    int width = getWidth();
		
		if (Options.bOptionsSubtitles == true) {
		    // getWidth is in pixels: a width of 17 hides the text and 18 shows it.
		    if (width < 18) {
				setVisibility(INVISIBLE);
		    }
		    else {
				setVisibility(VISIBLE);
		    }
		}
	}
}
