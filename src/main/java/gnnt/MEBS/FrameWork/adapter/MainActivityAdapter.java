/*
 * Fills the main menu grid. Each cell shows an item's name and image, styled by its sysState. For
 * state 1 or 3 the image is drawn in grayscale; for state 2 an update badge appears. Item ids are
 * positions. MainGridViewItem is Parcelable but writes only its name, state and type, so an item
 * read from a Parcel has no image.
 */
package gnnt.MEBS.FrameWork.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class MainActivityAdapter extends BaseAdapter {
	private String tag = getClass().getName();
	BaseActivity activity;
	List<MainGridViewItem> items;

	/**
	 * Returns the typed item from getMainItem as a plain Object.
	 */
	public Object getItem(int position) {
		return getMainItem(position);
	}

	public MainActivityAdapter(BaseActivity context,
			List<MainGridViewItem> mainGridViewItems) {
		activity = context;
		this.items = mainGridViewItems;
	}

	public int getCount() {
		return items.size();
	}

	public MainGridViewItem getMainItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids change when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not used.
		RelativeLayout frameLayout = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.gridview_item, null);
		TextView textView = (TextView) frameLayout.findViewById(R.id.txtTitle);
		MainGridViewItem mainGridViewItem = this.items
				.get(position);
		textView.setText(mainGridViewItem.getName());
		ImageView imageView = (ImageView) frameLayout.findViewById(R.id.ivLogo);
		Drawable drawable = mainGridViewItem.getImage();
		// With a null image, no grayscale or badge is applied, and the icon view is cleared.
		if (drawable != null) {
			if ((mainGridViewItem.getSysState() == 1)
					|| (mainGridViewItem.getSysState() == 3)) {
				// mutate() gives this drawable its own state, so the gray filter does not reach
				// other drawables built from the same resource.
				drawable.mutate();
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 removes all colour, leaving the icon in grayscale.
				cm.setSaturation(0.0F);
				ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);
			} else if (mainGridViewItem.getSysState() == 2) {
				ImageView update_icon = (ImageView) frameLayout
						.findViewById(R.id.update_icon);
				update_icon.setVisibility(View.VISIBLE);
			}
		}
		imageView.setImageDrawable(drawable);
		GnntLog.d(this.tag, "getView position=" + position);
		return frameLayout;
	}

	public static class MainGridViewItem implements Parcelable {
		/**
		 * Reads the fields in the order writeToParcel writes them: name, sysState, systemType. The
		 * two methods must change together.
		 */
		public static final Parcelable.Creator<MainGridViewItem> CREATOR = new Parcelable.Creator<MainGridViewItem>() {
			@Override
			public MainGridViewItem createFromParcel(Parcel parcel) {
				return readItem(parcel);
			}

			@Override
			public MainGridViewItem[] newArray(int i) {
				return newItemArray(i);
			}

			public MainGridViewItem readItem(Parcel source) {
				MainGridViewItem mStudent = new MainGridViewItem();
				mStudent.name = source.readString();
				mStudent.sysState = source.readInt();
				mStudent.systemType = source.readInt();
				return mStudent;
			}

			public MainGridViewItem[] newItemArray(int size) {
				return new MainGridViewItem[size];
			}
		};
		/**
		 * The image is not written to the Parcel, so it is null after unparcelling, and getView
		 * then shows no icon or state styling.
		 */
		private Drawable image;
		private String name;
		private int systemType;
		private int sysState;

		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// Write order is the contract with readItem.
			parcel.writeString(name);
			parcel.writeInt(sysState);
			parcel.writeInt(systemType);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Drawable getImage() {
			return image;
		}

		public void setImage(Drawable image) {
			this.image = image;
		}

		public int getSystemType() {
			return systemType;
		}

		public void setSystemType(int systemType) {
			this.systemType = systemType;
		}

		public int getSysState() {
			return sysState;
		}

		public void setSysState(int sysState) {
			this.sysState = sysState;
		}
	}
}
