/*
 * Binds each options row to the options_item layout, putting primary in the first text view and
 * secondary in the second. Inflated rows keep their two text views in a holder stored as the view
 * tag, so recycled rows skip the lookups.
 */
package ixtevio.callerid.location.gps.piano.Piano.options;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ixtevio.callerid.location.gps.piano.R;

class OptionsArray extends ArrayAdapter<OptionsItem> {
    private final int	 		m_nLayoutID;
    private final Context 		m_Context;
	private OptionsItem[] m_Elements = null;

	/**
	 * Caches the two text views of a row to avoid repeated findViewById calls.
	 */
	static class OptionsHolder {
        TextView primaryText;
        TextView secondaryText;
    }

    
    public OptionsArray(Context context, OptionsItem[] elements) {
        super(context, R.layout.options_item, elements);

        m_nLayoutID = R.layout.options_item;
        m_Context = context;
        m_Elements = elements;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OptionsHolder holder;
        
        if(convertView == null){
            holder = new OptionsHolder();
            // The context passed to the constructor must be an Activity, or this cast fails.
            LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();

            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list adds the row itself.
            convertView = inflater.inflate(m_nLayoutID, parent, false);
            holder.primaryText = (TextView)convertView.findViewById(R.id.options_item_primary);
            holder.secondaryText = (TextView)convertView.findViewById(R.id.options_item_secondary);

            convertView.setTag(holder);
        }
        else {
            holder = (OptionsHolder)convertView.getTag();
        }

        // Reads from the array given to the constructor, indexed by list position.
        OptionsItem element = m_Elements[position];
        holder.primaryText.setText(element.primary);
        holder.secondaryText.setText(element.secondary);

        return(convertView);
    }
}
