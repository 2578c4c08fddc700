package gnnt.MEBS.Issue.Adapter;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 列表行的控件缓存，随行视图一起复用
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(View convertView) {
		this.convertView = convertView;
		convertView.setTag(this);
	}

	/** 取行视图上的ViewHolder，没有则按布局新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View findView(int viewId) {
		return getView(viewId);
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	/** 单行显示，文字被省略时点击以Toast显示全文，否则点击算作点击整行 */
	public ViewHolder setEllipsisToastOnClick(int viewId, final Context context) {
		final TextView view = getView(viewId);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Layout layout = view.getLayout();
				if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(0) > 0) {
					Toast.makeText(context, view.getText(), Toast.LENGTH_SHORT).show();
				} else {
					convertView.performClick();
				}
			}
		});
		return this;
	}
}
