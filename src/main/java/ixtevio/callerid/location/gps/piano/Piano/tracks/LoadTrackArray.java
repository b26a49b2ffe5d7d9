/*
 * Binds each saved track to a list row showing its name, an optional duration, and two icon
 * buttons: one renames the track and one deletes it. Each button opens a confirm dialog. On OK the
 * change goes through TracksTools or the file system, and the hosting LoadTrack activity is
 * replaced by a fresh copy, which rebuilds the list from disk. The context must be an Activity,
 * because rows are inflated and the restart is done through it.
 */
package ixtevio.callerid.location.gps.piano.Piano.tracks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import ixtevio.callerid.location.gps.piano.Piano.filemanage.TracksTools;
import ixtevio.callerid.location.gps.piano.R;

class LoadTrackArray extends ArrayAdapter<LoadTrackItem> {
    private final Context m_Context;
    private final int m_nLayoutID;
    private LoadTrackItem m_Data[] = null;

    /**
     * The same array goes to the base adapter and to m_Data, so getCount and the position passed
     * to getView index the same rows.
     */
    public LoadTrackArray(Context context, LoadTrackItem data[]) {
        super(context, R.layout.loadtrack_item, data);

        m_Context = context;
        m_nLayoutID = R.layout.loadtrack_item;
        m_Data = data;
    }

    /**
     * Kept in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class LoadTrackContainer {
        public TextView primary;
        public TextView secondary;
        public ImageView removeBar;
        public ImageView changeBar;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        LoadTrackContainer container;
        final LoadTrackItem songItem;

        if (convertView == null) {
            item = ((Activity) m_Context).getLayoutInflater().inflate(m_nLayoutID, parent, false);

            container = new LoadTrackContainer();

            if (item != null) {
                container.primary = (TextView) item.findViewById(R.id.loadtrack_item_primary);
                item.setTag(container);
            }
            container.secondary = (TextView) ((item != null) ? item.findViewById(R.id.loadtrack_item_secondary) : null);
            container.removeBar = (ImageView) ((item != null) ? item.findViewById(R.id.loadtrack_item_removebar) : null);
            container.changeBar = (ImageView) ((item != null) ? item.findViewById(R.id.loadtrack_item_changebar) : null);
        } else {
            // A recycled row gets its holder from the tag set when it was first inflated.
            item = convertView;
            container = (LoadTrackContainer) convertView.getTag();
        }
        songItem = m_Data[position];
        container.primary.setText(songItem.name);
        // A null duration blanks the second line rather than keeping text from the row's earlier
        // use.
        if (songItem.duration != null)
            container.secondary.setText(m_Context.getResources().getString(R.string.duration) + " " + songItem.duration);
        else
            container.secondary.setText("");
        // New listeners are bound on every call, so a recycled row acts on the item it now shows,
        // not the one it last held.
        container.changeBar.setOnClickListener(new OnChangeTrackName(songItem));
        container.removeBar.setOnClickListener(new OnRemoveTrack(songItem));
        return item;
    }
   private class OnChangeTrackName implements View.OnClickListener {
        private final LoadTrackItem track;

        public OnChangeTrackName(LoadTrackItem track) {
            this.track = track;
        }

        /**
         * Switches the icon to its pressed image and posts a reset to the released image 80 ms
         * later, then opens the rename dialog at once.
         */
        public void onClick(final View view) {
            ((ImageView) view).setImageResource(R.drawable.loadtracks_changeon);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    ((ImageView) view).setImageResource(R.drawable.loadtracks_changeoff);
                }
            }, 80);
            ChangeName(track);
        }
    }

    private class OnRemoveTrack implements View.OnClickListener {
        private final LoadTrackItem track;

        public OnRemoveTrack(LoadTrackItem track) {
            this.track = track;
        }

        public void onClick(final View view) {
            ((ImageView) view).setImageResource(R.drawable.loadtracks_removeon);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    ((ImageView) view).setImageResource(R.drawable.loadtracks_removeoff);
                }
            }, 80);
            RemoveTrack(track);
        }
    }

    /**
     * Deletes the track's file only after OK; Cancel just closes the dialog. OK then restarts the
     * screen, so the list is read again.
     */
    private void RemoveTrack(final LoadTrackItem songItem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_Context);
        alertDialog.setTitle(m_Context.getString(R.string.msg_deletetitle));
        alertDialog.setMessage(m_Context.getString(R.string.msg_delete));
        alertDialog.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                (new File(songItem.path)).delete();
                RestartActivity();
            }
        });
        alertDialog.setNegativeButton(m_Context.getString(R.string.cancel), null);
        alertDialog.create().show();
    }

    private void ChangeName(final LoadTrackItem songItem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_Context);
        alertDialog.setTitle(m_Context.getString(R.string.msg_edittitle));
        alertDialog.setMessage(m_Context.getString(R.string.msg_edit));
        final EditText input = new EditText(m_Context);
        input.setText(songItem.name);
        alertDialog.setView(input);
        alertDialog.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The item's name is changed in place before it goes to TracksTools, so the typed
                // text is what ChangeTrackName receives; an empty entry is passed on as is.
                songItem.name = input.getText().toString();
                (new TracksTools(m_Context)).ChangeTrackName(songItem);
                RestartActivity();
            }
        });
        alertDialog.setNegativeButton(m_Context.getString(R.string.cancel), null);
        alertDialog.create().show();
    }

    /**
     * Starts a new LoadTrack and finishes this one with no transition animation, which rebuilds
     * the list in place of a refresh.
     */
    private void RestartActivity() {
        Intent intent = new Intent(m_Context, LoadTrack.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity) m_Context).overridePendingTransition(0, 0);
        ((Activity) m_Context).finish();
    }
}
