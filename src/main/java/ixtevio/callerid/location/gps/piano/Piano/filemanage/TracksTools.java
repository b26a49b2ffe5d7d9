/*
 * Reads and writes piano track files kept in a "tracks" folder under the app's private files
 * directory. Each file holds a tag line, a name line and a duration line. Then come a record
 * count, an id and a time for each record, and a trailing -1. All of these after the duration line
 * are written as single characters. LoadTracksList builds the list of tracks, and LoadTrack parses
 * the file named by LoadTrack.fTrack into the public g_ fields. SaveTrackToFile writes a new file
 * under a unique track name, and ChangeTrackName rewrites an existing file with a new name.
 */
package ixtevio.callerid.location.gps.piano.Piano.filemanage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrack;
import ixtevio.callerid.location.gps.piano.Piano.tracks.LoadTrackItem;
import ixtevio.callerid.location.gps.piano.R;

public class TracksTools {
	/**
	 * Files whose first line does not contain this tag are not treated as tracks.
	 */
	private static final String		TRACK_TAG = "netigenPianoTrack_v1.07";
	
	private final Context	m_Context;

	/**
	 * These three fields are set only by LoadTrack, and only when the file carries the tag;
	 * otherwise they keep their previous values.
	 */
	public String				g_loadedTrackName;
	public String				g_loadedTrackDuration;
	public Vector<RecordItem>	g_loadedTrackData;
	
	
	public TracksTools(Context context) {
		m_Context = context;
	}
	
	public void ChangeTrackName(LoadTrackItem track) {
		Vector<RecordItem>	trackData = new Vector<RecordItem>();
		
		String	name = null;
		String	duration = null;
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(track.path));
			 
			name = reader.readLine();
			if (name.contains(TRACK_TAG) == true) {
				// Skips the stored old name; only the tag line and the duration are kept.
				reader.readLine();
				duration = reader.readLine();
		
		        // read returns one character code, or -1 at end of file, in which case the loop
		        // runs zero times.
		        int	i, nSz = reader.read();
		        for (i=0;i<nSz;i++) {
		        	trackData.add(new RecordItem(reader.read(), reader.read()));
		        }
			}
	        
	        reader.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// The header is rebuilt from the original first line and the new name. A file without the
		// tag is rewritten with its first line, the new name and a record count of 0.
		String	save = name + "\n" + track.name + "\n";
		
		if (name != null && name.contains(TRACK_TAG) == true) {
			save += duration + "\n";
		}
		
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(track.path));
			writer.write(save);
			
	        int	i, nSz = trackData.size();
	        writer.write(nSz);
	        for (i=0;i<nSz;i++) {
	        	writer.write(trackData.elementAt(i).id);
	        	writer.write((int)trackData.elementAt(i).time);
	        }
	        writer.write(-1);
	        writer.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true whenever the file was read without an IOException, even if it lacked the tag
	 * and nothing was loaded.
	 */
	public boolean LoadTrack() {
		boolean	bSuccess = false;
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(LoadTrack.fTrack));
			 
			String	check = reader.readLine();
			if (check.contains(TRACK_TAG) == true) {
				g_loadedTrackName = reader.readLine();
				g_loadedTrackDuration = reader.readLine();
		
		        int	i, nSz = reader.read();
				g_loadedTrackData = new Vector<RecordItem>();
		        for (i=0;i<nSz;i++) {
		        	// Java evaluates arguments left to right, so the first character read is the
		        	// id and the second the time.
		        	g_loadedTrackData.add(new RecordItem(reader.read(), reader.read()));
		        }
			}
	        
	        reader.close();
	        
	        bSuccess = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	
		return bSuccess;
	}
	
	/**
	 * Returns null if the folder cannot be listed, otherwise one item per tagged file. A file that
	 * fails to read is skipped, and the rest are still listed.
	 */
	public Vector<LoadTrackItem> LoadTracksList() {
		Vector<LoadTrackItem>	tracks = null;
		
		File file = new File(m_Context.getFilesDir(), "/tracks");
		// Creates the folder on first use so the listing below can succeed.
		file.mkdirs();

        if (file.isDirectory()) {
        	String[] files = file.list();
        	if (files != null) {
        		tracks = new Vector<LoadTrackItem>();
        		
	        	int	i, fc = files.length;
	        	for (i=0;i<fc;i++) {
	        		try {
	        			File fTrack = new File(file, files[i]);
	
	        			BufferedReader reader = new BufferedReader(new FileReader(fTrack));
	        			String songName = reader.readLine();
	        			if (songName != null) {
	        				if (songName.contains(TRACK_TAG) == true) {
	        					LoadTrackItem track = new LoadTrackItem();
	        					track.name = reader.readLine();
	        					track.duration = reader.readLine();
	        					track.path = fTrack.getAbsolutePath();
	        					tracks.add(track);
	        				}
	        			}
	        			reader.close();
	        		}
	        		catch(Exception e) {
	        			e.printStackTrace();
	        		}
	    		}
        	}
		}
		
		return tracks;
	}
	
	/**
	 * The file name is the current time in milliseconds plus ".snd". The method returns false if
	 * any existing file cannot be read, or if the folder is not a directory.
	 */
	public boolean SaveTrackToFile(String name, String duration, Vector<RecordItem> trackData) {
		boolean	bSuccess = false;
		String	filename = String.valueOf(System.currentTimeMillis());
		
		try {
			File file = new File(m_Context.getFilesDir(), "/tracks");
			file.mkdirs();
			
	        if (file.isDirectory()) {
	    		File[] allTracks = file.listFiles();
	        	String[] songNames = new String[allTracks.length];
	        	
	        	// nCount grows for every file, tagged or not, so untagged files leave a null slot
	        	// in songNames.
	        	int	i, nCount = 0, fc = allTracks.length;
	        	for (i=0;i<fc;i++) {
	        		try {
	        			BufferedReader reader = new BufferedReader(new FileReader(allTracks[i]));
	        			String songName = reader.readLine();

	        			if (songName != null && songName.contains(TRACK_TAG) == true) {
	        				songNames[nCount] = reader.readLine();
	        			}

	        			reader.close();
	        			
	        			nCount++;
	        		}
	        		catch (IOException e) {
	        			e.printStackTrace();
	        			return false;
	        		}
	    		}

	        	int	nNewNo = 1;
	        	String	testName = name, newName = name;
	        	// Repeats until a full pass finds no clash. With existing names {"Song (1)",
	        	// "Song"} and name "Song", the first pass matches "Song" and tries "Song (1)". The
	        	// second pass matches that and tries "Song (2)". The third pass finds nothing, so
	        	// "Song (2)" is used.
	        	do {
		        	boolean	bEqName = false;
		        	for (String existName : songNames) {
		        		if (testName.equals(existName) == true) {
		        			newName = name + " (" + nNewNo + ")";
		        			testName = newName;
		        			
		        			bEqName = true;
		        			nNewNo++;
		        		}
		        	}
	        		if (bEqName == false) {
	        			break;
	        		}
	        	} while(true);
	        	
	    		String write = TRACK_TAG + "\n";
			
	    		write += newName + "\n";
	    		write += duration + "\n";
			
				BufferedWriter writer = new BufferedWriter(new FileWriter(new File(m_Context.getFilesDir() + "/tracks", filename + ".snd")));
				writer.write(write);
				
	            int sz = trackData.size();
	            // write(int) stores one character, the low 16 bits of the value, which is how the
	            // count, ids and times are packed.
	            writer.write(sz);
	            for (i=0;i<sz;i++) {
	                writer.write((trackData.elementAt(i)).id);
	                writer.write((int)(trackData.elementAt(i)).time);
	            }
	            writer.write(-1);
	            
	    		writer.close();
	    		
	    		bSuccess = true;
			}
	        else {
	        	// Caught just below, so the method returns false rather than throwing.
	        	throw new IOException(m_Context.getString(R.string.msg_directoryerror));
	        }
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return bSuccess;
	}
}
