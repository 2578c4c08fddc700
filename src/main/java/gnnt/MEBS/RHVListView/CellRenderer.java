package gnnt.MEBS.RHVListView;

import android.widget.TextView;

import java.util.HashMap;

/**
 * 单元格绘制器：在格式化后的文字设置完成后，对单元格做进一步处理（如按数值设颜色）
 */
public interface CellRenderer {

	/**
	 * @param row 行号
	 * @param rowData 该行数据，可能为null
	 * @param value 单元格的值
	 * @param colName 列名
	 * @param tv 单元格视图
	 */
	void render(int row, HashMap<String, Object> rowData, Object value, String colName, TextView tv);
}
