/*
 * Shows a table with one fixed first column and further columns laid out in a horizontal strip, in
 * both the title bar and each row. setData builds the title views from a ColItemInfo array, wraps
 * the row maps in a DataAdapter and hands the title strip to the RHVListView. The adapter builds
 * one view per position, caches it, and scrolls each row's strip to the list's header scroll
 * offset. updateCell writes a new value into a row map and either sets the visible TextView at
 * once or drops the cached row so it is rebuilt; it does nothing before setData.
 */
package gnnt.MEBS.RHVListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

public class RHVListViewLL extends LinearLayout{
	private Context context;
	/**
	 * Null until setData runs; updateCell returns early while it is null.
	 */
	DataAdapter adapter;
	/**
	 * Column widths are given unscaled and turned into pixels as width * density + 0.5 truncated,
	 * which rounds to nearest: 80 at density 1.5 gives 120.
	 */
	private float density;
	private RHVListView listView;
	private ColItemInfo[] columnInfos;
	private LayoutInflater inflater;
	/**
	 * One Toast made here is reused by every row's click listener, which only changes its text and
	 * shows it again.
	 */
	private Toast toast;
	private int textColor;

	public RHVListViewLL(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	
		density = getResources().getDisplayMetrics().density;
		textColor = getResources().getColor(R.color.textview_color);
		
	    inflater = LayoutInflater.from(context);
		// Attached to this layout, so the findViewById calls in setData find hvListView, head and
		// stillCol as its children.
		inflater.inflate(R.layout.r_hv_listview_ll, this,true);
		
		toast = Toast.makeText(context,"", Toast.LENGTH_SHORT);
	}
	/**
	 * Throws IllegalArgumentException on either null argument. Column 0 titles the fixed stillCol
	 * view and columns from 1 on become titles in the head strip; with an empty array no titles
	 * are built and only the adapter and list width are set.
	 */
	public void setData(ColItemInfo[] colItemInfoList,List<HashMap<String, Object>> rows) {

		if (colItemInfoList == null){
			throw new IllegalArgumentException("colItemInfoList is null");
		}

		if (rows == null){
			throw new IllegalArgumentException("dataList is null");
		}

		columnInfos = colItemInfoList;
		int totalWidth = 0;
		listView = (RHVListView) findViewById(R.id.hvListView);
	
		LinearLayout head = (LinearLayout) findViewById(R.id.head);
	
		if (colItemInfoList.length > 0) {
			ColItemInfo stilColItemInfo = colItemInfoList[0];
			TextView textView = (TextView) findViewById(R.id.stillCol);
			textView.setText(stilColItemInfo.getTitle());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_textFontSize));
			int width = (int) (stilColItemInfo.getWidth() * density + 0.5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(params);
			 textView.setTextColor(textColor);
			totalWidth += width;
			// Old header views are removed first, so calling setData again replaces the titles.
			head.removeAllViews();
			// Starts at 1 because column 0 is the fixed column set above.
			for (int i = 1; i < colItemInfoList.length; i++) {
				ColItemInfo colItemInfo = colItemInfoList[i];
				final TextView tempTextView = new TextView(context);
				tempTextView.setText(colItemInfo.getTitle());
				tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_textFontSize));
				tempTextView.setTextColor(textColor);
				tempTextView.setSingleLine(true);
				width = (int) (colItemInfo.getWidth() * density + 0.5);
				android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
						(int) (colItemInfo.getWidth() * density + 0.5),
						android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
				tempTextView.setGravity(Gravity.CENTER);
				tempTextView.setLayoutParams(layoutParams);
				head.addView(tempTextView);
				totalWidth += width;
			}
		}
		
		adapter = new DataAdapter(context,colItemInfoList,rows);
		// The list gets the title strip; getView later reads listView.getHeadScrollX() to line
		// each row up with it.
		listView.headView = head;
		listView.setAdapter(adapter);
		// If all columns fit the screen the list fills its parent; otherwise it gets the exact
		// summed width. For example 3 columns of 100 at density 2 make 600 px, which on a 1080 px
		// screen becomes FILL_PARENT.
		if(totalWidth < getResources().getDisplayMetrics().widthPixels)
			totalWidth = LinearLayout.LayoutParams.FILL_PARENT;
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(totalWidth,LinearLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(llParams);
	}
	public RHVListView getRHVListView() {
		return listView;
	}
	/**
	 * Returns without change for a null or empty colName, before setData, or when there are no
	 * rows.
	 */
	public void updateCell(int row, String colName, Object value) {
		if (colName == null || colName.length() == 0 || adapter == null|| adapter.getCount() == 0)
			return;
		
		// Positions from the first visible one up to but not including the last visible one are
		// set in place; every other position goes to the else branch.
		if(row >= listView.getFirstVisiblePosition() && row < listView.getLastVisiblePosition()){
			if(row <= adapter.getCount()){
				
				// Child index is row + 1 minus the first visible position: row 5 with first
				// visible 3 reads child 3.
				LinearLayout ll = (LinearLayout)listView.getChildAt(row + 1 - listView.getFirstVisiblePosition());
				LinearLayout lll = (LinearLayout)ll.findViewById(R.id.head);
				for(int i=1;i<columnInfos.length;i++){
					ColItemInfo colItemInfo = columnInfos[i];
					if(colItemInfo.getName().equals(colName)){
						// Column i sits at child i - 1 of the row's strip, since column 0 is the
						// stillCol view outside it.
						TextView tv = (TextView)lll.getChildAt(i - 1);
						// On this path the value is written to the row map and to the view.
						adapter.getRow(row).put(colName, value);
						tv.setText(colItemInfo.format(value));
						// Here the renderer gets null for the row map, whereas getView passes the
						// row.
						if (colItemInfo != null && colItemInfo.getCellRenderer() != null)
							colItemInfo.getCellRenderer().render(row, null, value, colName, tv);
					}
				}
				
				
			}
		}else{
			// The map gets the value and the cached view is dropped, so getView rebuilds that row
			// from the map when it is next shown.
			adapter.getRow(row).put(colName, value);
			adapter.getViewCache().remove(Integer.valueOf(row));
		}

		
	}
	public void clear() {
	}
	@SuppressLint("UseSparseArrays")
	private class DataAdapter extends BaseAdapter {

		private Context context;
		private HashMap<Integer,View> viewCache = new HashMap<Integer,View>();
		private List<HashMap<String, Object>> rows;
		private ColItemInfo[] columnInfos;
		@Override
		public Object getItem(int i) { 
			return getRow(i);
		}
		public DataAdapter(Context context,ColItemInfo[] colItemInfoList,List<HashMap<String,Object>> rows) {
			this.context = context;
			this.columnInfos = colItemInfoList;
			this.rows = rows;
		}

		@Override
		public int getCount() {
			return this.rows.size();
		}
		@SuppressLint("CutPasteId")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cached view keeps the texts it was built with, so a map change shows only after
			// its entry is removed.
			if(viewCache.get(position) != null){	//从cache中取
				convertView = viewCache.get(position);
			}else{
				convertView = inflater.inflate(R.layout.r_hv_listview_item, null);
				HashMap<String, Object> row = rows.get(position);

				if (columnInfos.length > 0) {
					float density = context.getResources().getDisplayMetrics().density;
					ColItemInfo stilColItemInfo = columnInfos[0];
					final TextView textView = (TextView) convertView.findViewById(R.id.stillCol);
					textView.setText(stilColItemInfo.format(row.get(stilColItemInfo.getName())));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fontSize));
					int width = (int) (stilColItemInfo.getWidth() * density + 0.5);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					textView.setGravity(stilColItemInfo.getGravity());
					// -1 means no color set for the column, so the color from resources is used.
					if(stilColItemInfo.getTextColor() != -1){
						textView.setTextColor(stilColItemInfo.getTextColor());
					}else{
						textView.setTextColor(textColor);
					}
					// 文字被省略时点击以Toast显示全文
					textView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Layout l = textView.getLayout();
					        if (l != null) {
					            int lines = l.getLineCount();
					            if (lines > 0)
					                if (l.getEllipsisCount(lines - 1) > 0) {
					                	if(toast == null){
					                    	toast = Toast.makeText(context,textView.getText().toString(), Toast.LENGTH_SHORT);
					                	}else{
					                		toast.setDuration(Toast.LENGTH_SHORT);
					                		toast.setText(textView.getText().toString());
					                	}
					                	toast.setGravity(Gravity.CENTER,0,0);
					                	toast.show();
					                }
					        }
						}
					});
					textView.setLayoutParams(params);
					LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.head);
					for (int i = 1; i < columnInfos.length; i++) {
						ColItemInfo colItemInfo = columnInfos[i];
						final TextView tempTextView = new TextView(context);
						tempTextView.setText(colItemInfo.format(row.get(colItemInfo.getName())));
						tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fontSize));
						// When a column has a renderer it gets the position, row map, raw value,
						// name and view, and the column's text color is not applied.
						if (colItemInfo.getCellRenderer() != null)
							colItemInfo.getCellRenderer().render(position, row, row.get(colItemInfo.getName()),
									colItemInfo.getName(), tempTextView);
						else if (colItemInfo.getTextColor() != -1)
							tempTextView.setTextColor(colItemInfo.getTextColor());
						else
							tempTextView.setTextColor(textColor);
						tempTextView.setSingleLine(true);
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
								(int) (colItemInfo.getWidth() * density + 0.5),
								AbsListView.LayoutParams.WRAP_CONTENT);
						tempTextView.setGravity(colItemInfo.getGravity());

						tempTextView.setLayoutParams(layoutParams);
						ll.addView(tempTextView);
					}
				}
				// Keyed by position, so after rows are reordered or removed without
				// notifyDataSetChanged a position still shows its old view.
				viewCache.put(position, convertView);
			}
			//检查是否同步了滚动条的位置
			View headView = convertView.findViewById(R.id.head);
			// Rows built or taken from the cache after the title strip was scrolled are moved here
			// to the same offset so cells stay under their titles.
			int headScrollX = listView.getHeadScrollX();
			if(headView.getScrollX() != headScrollX)
				headView.scrollTo(headScrollX, 0);
			
			return convertView;
		}

		/**
		 * Returns the list's own map, so put calls on it, as in updateCell, change the adapter's
		 * data.
		 */
		public HashMap<String, Object> getRow(int position) {
			return this.rows.get(position);
		} 

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			// Emptied first so every row is rebuilt from the current maps.
			viewCache.clear();
			super.notifyDataSetChanged();
		}
		/**
		 * Returns the live cache; updateCell removes entries from it directly.
		 */
		public HashMap<Integer,View> getViewCache(){
			return viewCache;
		}
	}

}
