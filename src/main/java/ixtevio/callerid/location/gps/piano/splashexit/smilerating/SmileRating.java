/*
 * Builds its children in the constructor, one equal-width TextView for each entry of the smileys
 * string array, and routes each tap to select. select stores the tapped index and paints only that
 * child's background. It then calls the smiley listener with the index and the rating listener
 * with index + 1, each told whether the same smiley was tapped again.
 */
package ixtevio.callerid.location.gps.piano.splashexit.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixtevio.callerid.location.gps.piano.R;

/**
 * The rate dialog's row of five smileys, 0 Terrible to 4 Great, each a word. A tap selects one,
 * marks it and tells both listeners; the rating is the smiley plus one.
 */
public class SmileRating extends LinearLayout {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private OnSmileySelectionListener smileySelectionListener;
    private OnRatingSelectedListener ratingSelectedListener;
    /**
     * -1 until the first tap; getSelectedSmile returns it as is.
     */
    private int selectedSmile = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = getResources().getStringArray(R.array.smileys);
        for (int i = 0; i < names.length; i++) {
            final int smiley = i;
            TextView view = new TextView(context);
            view.setText(names[i]);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            // Zero width with weight 1 gives every smiley an equal share of the row.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int smiley) {
        // Compared before the update, so tapping index 2 twice reports false, then true.
        boolean reselected = smiley == selectedSmile;
        selectedSmile = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == smiley ? getResources().getColor(R.color.smiley_selected) : Color.TRANSPARENT);
        }
        if (smileySelectionListener != null) {
            smileySelectionListener.onSmileySelected(smiley, reselected);
        }
        if (ratingSelectedListener != null) {
            // Tapping index 3 reports level 4.
            ratingSelectedListener.onRatingSelected(smiley + 1, reselected);
        }
    }

    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        ratingSelectedListener = listener;
    }
}
