/*
 * One options row: a label in primary and its current value in secondary.
 */
package ixtevio.callerid.location.gps.piano.Piano.options;

class OptionsItem {
	public String primary;
	public String secondary;

    public OptionsItem(String primary, String secondary){
        this.primary = primary;
        this.secondary = secondary;
    }
}
