/*
 * Lists the saved tracks full screen and, on a tap, puts the chosen track's file in public static
 * fields and closes itself. onCreate stores the context and builds the list. The click handler
 * reads the same Vector the list was filled from, so list positions match Vector indices.
 */
package ixtevio.callerid.location.gps.piano.Piano.tracks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.filemanage.TracksTools;
import ixtevio.callerid.location.gps.piano.R;

public class LoadTrack extends Activity implements AdapterView.OnItemClickListener {

    private Context m_Context;
    private Vector<LoadTrackItem> m_Tracks;
    private ImageView iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix;
    /**
     * Public and static so the choice outlives this activity; only a list tap sets it.
     */
    public static boolean bFileLoading = false;
    public static File fTrack = null;
    private static final String PREFERENCES_NAME = "myPreferences";

    private void SetListView() {
        ListView lv;
        LoadTrackItem[] songs;
        Iterator<LoadTrackItem> it;
        int i;

        setContentView(R.layout.listview_main);
        m_Tracks = (new TracksTools(m_Context)).LoadTracksList();
        // Copies the Vector into an array in iteration order, because the adapter takes an array;
        // an empty track list gives an empty list.
        songs = new LoadTrackItem[m_Tracks.size()];
        i = 0;
        it = m_Tracks.iterator();
        while ( it.hasNext() ) {
            songs[i++] = it.next();
        }
        LoadTrackArray arrayadapter = new LoadTrackArray(m_Context, songs);
        lv = (ListView) findViewById(R.id.listview_list);
        lv.setOnItemClickListener(this);
        lv.setAdapter(arrayadapter);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before SetListView, which builds both the loader and the adapter from it.
        m_Context = this;
        SetListView();



    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bFileLoading = true;
            fTrack = new File(m_Tracks.elementAt(position).path);
            ((Activity) m_Context).finish();


    }
}
