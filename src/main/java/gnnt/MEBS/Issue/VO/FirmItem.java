package gnnt.MEBS.Issue.VO;

/**
 * 资金表格中的一格：项目名称与内容
 */
public class FirmItem {
	private String title;
	private Object content;

	public FirmItem(String title, Object content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
