package ixtevio.callerid.location.gps.piano.Piano.tracks;

/**
 * Each field initializer reads the field's own default, so all three start null until assigned.
 */
public class LoadTrackItem {
    public String duration = this.duration;
    public String name = this.name;
    public String path = this.path;

}
