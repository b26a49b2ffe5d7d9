/*
 * Immutable pair of an id and a time value for one recorded event.
 */
package ixtevio.callerid.location.gps.piano.Piano.filemanage;

public class RecordItem {
	public final int	id;
	public final long	time;

	public RecordItem(int nId, long nLen) {
		this.id = nId;
		this.time = nLen;
	}
}
