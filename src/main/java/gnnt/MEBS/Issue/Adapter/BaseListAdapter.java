package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gnnt.MEBS.Issue.VO.Format;

import java.util.List;

/**
 * 列表适配器基类：按行布局创建并复用ViewHolder，由子类的bindView填充每一行
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected int itemLayoutId;
	protected List<T> data;

	public BaseListAdapter(Context context, int itemLayoutId, List<T> data) {
		this.context = context;
		this.itemLayoutId = itemLayoutId;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
		bindView(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/** 填充一行 */
	public abstract void bindView(ViewHolder holder, T item, int position);

	/**
	 * 按格式输出数值：数字或数字字符串套用format的格式串，NONE等空格式原样输出，null输出空串
	 */
	public String formatValue(Object value, Format format) {
		if (value == null) {
			return "";
		}
		String pattern = format == null ? "" : format.getInfo();
		if (pattern.length() == 0) {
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
		if (pattern.endsWith("d")) {
			number = Long.valueOf(Math.round(((Number) number).doubleValue()));
		} else {
			number = Double.valueOf(((Number) number).doubleValue());
		}
		return String.format(pattern, number);
	}
}
