package gnnt.MEBS.RHVListView;

import java.util.Locale;

/**
 * 列信息：列名（行数据的键）、宽度（dp）、标题、对齐方式、文字颜色（-1为默认颜色）和显示格式
 */
public class ColItemInfo {
	private String name;
	private int width;
	private String title;
	private int gravity;
	private int textColor;
	private Format format;
	private CellRenderer cellRenderer;

	public ColItemInfo(String name, int width, String title, int gravity, int textColor, Format format) {
		this.name = name;
		this.width = width;
		this.title = title;
		this.gravity = gravity;
		this.textColor = textColor;
		this.format = format;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public String getTitle() {
		return title;
	}

	public int getGravity() {
		return gravity;
	}

	public int getTextColor() {
		return textColor;
	}

	public CellRenderer getCellRenderer() {
		return cellRenderer;
	}

	/**
	 * 按列的格式把值转为显示文字；null显示为空串，不是数字的值原样显示
	 */
	public CharSequence format(Object value) {
		if (value == null) {
			return "";
		}
		if (format == null || format.getInfo().length() == 0) {
			return value.toString();
		}
		Object number = value;
		if (!(value instanceof Number)) {
			try {
				number = Double.valueOf(value.toString().trim());
			} catch (NumberFormatException e) {
				return value.toString();
			}
		}
		return String.format(Locale.ENGLISH, format.getInfo(), number);
	}
}
