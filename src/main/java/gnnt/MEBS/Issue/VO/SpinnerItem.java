package gnnt.MEBS.Issue.VO;

/**
 * 下拉框选项：key为编号，value为显示文字
 */
public class SpinnerItem implements Comparable<SpinnerItem> {
	private String key;
	private String value;

	public SpinnerItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** 按key排序 */
	@Override
	public int compareTo(SpinnerItem another) {
		return String.valueOf(key).compareTo(String.valueOf(another.key));
	}

	/** 下拉框显示value */
	@Override
	public String toString() {
		return value;
	}
}
