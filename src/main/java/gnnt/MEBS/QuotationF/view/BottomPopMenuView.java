/*
 * Shows a grid of menu entries and turns a tap on one into navigation for the hosting
 * MainActivity. The constructor inflates the layout into this view and calls initMenu. initMenu
 * pairs the icon array with the name array entry by entry, hands the resulting MenuItem list to
 * MenuAdapter and installs a click listener. On a tap the listener closes the popup through the
 * activity. It then matches the tapped title against localized menu strings, either starting a
 * settings activity or asking the activity's quotation view to switch page.
 */
package gnnt.MEBS.QuotationF.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.Activitys.SetDataTimeSpaceActivity;
import gnnt.MEBS.QuotationF.Activitys.SetMultiQuoteItemActivity;
import gnnt.MEBS.QuotationF.Activitys.SetStyleActivity;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class BottomPopMenuView extends LinearLayout {
    private LayoutInflater inflater;
    private GridView gridView;
    private MainActivity activity;
    private BaseAdapter adapter;
    private ArrayList<MenuItem> menuItems;

    public BottomPopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast is required because the click handler calls dismissMenuPopup and
        // getQuotationView, which only MainActivity offers; any other host fails at inflation with
        // IllegalArgumentException.
        if (!(context instanceof MainActivity)) {
            throw new IllegalArgumentException(
                    " context isn't MainActivity");
        }
        activity = (MainActivity) context;
        inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, this LinearLayout becomes the parent of the inflated
        // tree, so the findViewById on the next line can reach the grid.
        inflater.inflate(ResourceIds.Layout2.q_bottom_pop_menu_view, this, true);
        gridView = (GridView) findViewById(ResourceIds.Id.gvMenu);
        initMenu();
    }

    private void initMenu() {
        menuItems = new ArrayList<MenuItem>();
        TypedArray images = getResources().obtainTypedArray(ResourceIds.Integer.q_main_gv_img_array);
        String[] names = getResources().getStringArray(ResourceIds.Integer.q_main_gv_name_array);
        // The loop length comes from the icon array, so the name array needs at least as many
        // entries. Extra names are ignored, and fewer names throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < images.length(); i++) {//根据实际图片的情况进行设置
            MenuItem menuItem = new MenuItem(images.getDrawable(i), names[i]);
            menuItems.add(menuItem);
        }
        // Recycle only after every drawable has been read, because the TypedArray must not be used
        // after this call.
        images.recycle();

        adapter = new MenuAdapter(activity, menuItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before any branch runs, so it also closes when the tap
                // only shows a toast or matches no title.
                activity.dismissMenuPopup();
                MenuItem menuItem = menuItems.get(position);
                // Items are identified by their displayed text, compared with the string for the
                // current locale. A title that equals none of these strings therefore does nothing
                // beyond closing the popup.
                if (menuItem.title.equals(getResources().getString(ResourceIds.String.menu_set_style))) {
                    activity.startActivity(new Intent(activity,
                            SetStyleActivity.class));
                } else if (menuItem.title.equals(getResources().getString(ResourceIds.String.menu_set_title_item))) {
                    activity.startActivity(new Intent(activity,
                            SetMultiQuoteItemActivity.class));
                } else if (menuItem.title.equals(getResources().getString(ResourceIds.String.menu_bill))) {
                    // The bill page needs a selected commodity. A null commodity info or an empty
                    // code shows the no-commodity toast instead of switching pages.
                    if (QuotationManager.getInstance().getCurCommodityInfo() == null || QuotationManager.getInstance().getCurCommodityInfo().commodityID.length() == 0) {
                        Toast.makeText(activity, activity
                                .getString(ResourceIds.String.no_commodity), Toast.LENGTH_SHORT).show();
                    } else {
                        // A string resource id is passed as the page selector.
                        // MainView.onMenuSelected accepts menu_bill and menu_marketsort alongside
                        // the radio-button Id constants.
                        activity.getQuotationView().onMenuSelected(ResourceIds.String.menu_bill);
                    }
                } else if (menuItem.title.equals(getResources().getString(ResourceIds.String.menu_marketsort))) {
                    activity.getQuotationView().onMenuSelected(ResourceIds.String.menu_marketsort);
                } else if (menuItem.title.equals(getResources().getString(ResourceIds.String.menu_set_datatime))) {
                    activity.startActivity(new Intent(activity, SetDataTimeSpaceActivity.class));
                }
            }
        });
    }

    /**
     * Holds the icon and title for one grid cell. The title also acts as the key that the click
     * listener matches on.
     */
    private class MenuItem {
        private Drawable icon;
        private String title;

        public MenuItem(Drawable drawable, String title) {
            this.icon = drawable;
            this.title = title;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The adapter reads the same list instance that the click listener indexes, so a grid position
     * and a menuItems index always refer to the same entry.
     */
    private class MenuAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<MenuItem> menuItems;

        public MenuAdapter(Context context, List<MenuItem> menuItemList) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.menuItems = menuItemList;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and only its icon and text are replaced, so
            // every cell must come from the same item layout.
            if (convertView == null) {
                // Inflating with a null parent means the layout params of the XML root are not
                // applied, and the GridView sizes the cell with its own defaults.
                convertView = inflater.inflate(ResourceIds.Layout2.q_bottom_pop_menuitem_view, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(ResourceIds.Id.iv_menuitem);
            imageView.setImageDrawable(menuItems.get(position).getIcon());
            TextView textView = (TextView) convertView.findViewById(ResourceIds.Id.tv_menuitem);
            textView.setText(menuItems.get(position).getTitle());
            return convertView;
        }
    }
}
