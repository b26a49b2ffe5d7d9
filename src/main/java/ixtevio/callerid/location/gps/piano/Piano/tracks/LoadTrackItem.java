package ixtevio.callerid.location.gps.piano.Piano.tracks;

/**
 * One saved track as listed: its name, its duration and its file's path, all null until assigned.
 */
public class LoadTrackItem {
    public String duration;
    public String name;
    public String path;

}
