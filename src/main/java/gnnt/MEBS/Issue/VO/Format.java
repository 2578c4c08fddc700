/*
 * Maps each display format to a java.util.Formatter pattern; NONE and DOUBLE hold empty patterns,
 * and PERCENT ends with a literal percent sign.
 */
package gnnt.MEBS.Issue.VO;

public enum Format {
	NONE(""),
	YUAN("%,.2f"),
	YUAN1("%,.2f"),
	USD("$%,.2f"),
	DOUBLE2("%.2f"),
	DOUBLE0("%.0f"),
	DOUBLE(""),
	INTEGER("%d"),
	PERCENT("%.2f%%");

	private final String info;

	public String getInfo() {

		return this.info;
	}

	private Format(String info) {
		this.info = info;
	}
}
