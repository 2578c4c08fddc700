package gnnt.MEBS.Issue.VO;

/**
 * 状态项：状态编号与显示文字
 */
public class StateItem {
	private int id;
	private String value;

	public StateItem(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getID() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
