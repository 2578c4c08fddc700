package gnnt.MEBS.RHVListView;

/**
 * 列的显示格式，info为String.format的格式串，空串表示原样显示
 */
public enum Format {
	NONE(""),
	/**
	 * 千位分隔、两位小数，如1234567.891显示为1,234,567.89
	 */
	YUAN("%,.2f");

	private final String info;

	public String getInfo() {

		return this.info;
	}

	private Format(String info) {
		this.info = info;
	}
}
