/*
 * Lists the modules passed in by the caller and lets the user check each one for an update.
 * onCreate copies the intent's item list, keeps the entries whose system type is not -1, and shows
 * them through UpdateAdapter; the click listener and the adapter index the same listItems. A tap
 * matches the item by name to a TradeModelVO in the session's table and looks up the installed
 * package for that model. It then either shows a toast or opens UpdateDetailActivity with the
 * model id, the installed version code and the package name.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.adapter.MainActivityAdapter;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UpdateActivity extends BaseActivity {
    private TextView txtTitle;
    private ImageButton btnBack;
    private ListView lvUpdate;
    /**
     * Holds the filtered items in display order; a list position maps directly to an index here.
     */
    private List<MainActivityAdapter.MainGridViewItem> listItems = new ArrayList<MainActivityAdapter.MainGridViewItem>();
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        this.txtTitle = ((TextView) findViewById(R.id.title));
        this.txtTitle.setText(getString(R.string.title_update));

        this.btnBack = ((ImageButton) findViewById(R.id.imgBtn_back));

        this.btnBack.setVisibility(View.VISIBLE);

        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateActivity.this.finish();
            }
        });

        // The caller must put this list under "mainGridViewItems"; items with system type -1 are
        // dropped below, so they never show up.
        ArrayList<MainActivityAdapter.MainGridViewItem> mainGridViewItems = getIntent().getParcelableArrayListExtra("mainGridViewItems");

        for (MainActivityAdapter.MainGridViewItem item : mainGridViewItems) {
            if (item.getSystemType() != -1) {
                this.listItems.add(item);
            }
        }

        this.lvUpdate = ((ListView) findViewById(R.id.lvUpdate));
        this.lvUpdate.setAdapter(new UpdateActivity.UpdateAdapter());
        this.lvUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivityAdapter.MainGridViewItem item = UpdateActivity.this.listItems.get(position);

                // Scans the session's trade models one by one for the one whose info name equals
                // the item name. On a match the loop breaks with tradeModelVO set; without one,
                // tradeModelVO is left at the last entry visited.
                Hashtable tradeModelVOTable = SessionManager.getInstance().getTradeModelVOs();
                TradeModelVO tradeModelVO = null;
                Iterator itr = tradeModelVOTable.keySet().iterator();

                while (itr.hasNext()) {
                    Integer tradeModelID = (Integer) itr.next();
                    tradeModelVO = (TradeModelVO) tradeModelVOTable.get(tradeModelID);
                    System.out.println(tradeModelVO.getTradeModelInfo().toString());

                    if (item.getName().equals(tradeModelVO.getTradeModelInfo().getName())) {
                        break;
                    }
                }
                PackageInfo packageInfo;
                // packageInfo is null when no installed package matches; see getPackageInfo.
                packageInfo = UpdateActivity.this.getPackageInfo(tradeModelVO.getTradeModelInfo().getPkgName());

                // sysState picks the action: 0 shows the installed version name, 3 shows a
                // not-in-development notice, and any other value opens the detail screen.
                if (item.getSysState() == 0) {
                    UpdateActivity.this.showToast(UpdateActivity.this.getString(R.string.NotUpdate) + packageInfo.versionName);
                } else if (item.getSysState() == 3)
                    UpdateActivity.this.showToast(UpdateActivity.this.getString(R.string.NotDevelopment));
                else {
                    Intent intent = new Intent(UpdateActivity.this, UpdateDetailActivity.class);
                    intent.putExtra("tradeModelID", tradeModelVO.getTradeModelInfo().getTradeModelID());


                    if (packageInfo != null) {
                        // versionNo carries the installed versionCode, or 0 when the package is
                        // not found, so the detail screen receives 0 for a module that is not
                        // installed.
                        intent.putExtra("versionNo", packageInfo.versionCode);
                    } else {
                        intent.putExtra("versionNo", 0);
                    }


                    // The "systemType" extra is filled from the item's sysState value.
                    intent.putExtra("systemType", item.getSysState());
                    intent.putExtra("pkgName", tradeModelVO.getTradeModelInfo().getPkgName());
                    UpdateActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Walks the installed package list and returns the first entry whose name equals pkgName and
     * whose sharedUserId equals the fixed id in the condition. It returns null when none match.
     */
    private PackageInfo getPackageInfo(String pkgName) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = getPackageManager();

        // Packages that have been removed but still have data left are scanned as well.
        List packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (Iterator localIterator = packageInfoList.iterator(); localIterator.hasNext(); ) {
            PackageInfo p = (PackageInfo) localIterator.next();
            String pkg = p.packageName;
            String shareId = p.sharedUserId;
            // The literal comes first, so a package with no shared user id (null) simply fails the
            // test, and pkgName is only compared once the shared id matches.
            if (("cn.com.gnnt".equals(shareId)) && (pkgName.equals(pkg))) {
                packageInfo = p;
                break;
            }
        }
        return packageInfo;
    }

    /**
     * A single Toast is reused so that rapid taps replace the text instead of stacking toasts.
     */
    private void showToast(String text) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            this.mToast.setText(text);

            this.mToast.setDuration(Toast.LENGTH_SHORT);
        }

        // Gravity is set on every call, so a reused toast stays centered.
        this.mToast.setGravity(Gravity.CENTER, 0, 0);
        this.mToast.show();
    }

    private class UpdateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return UpdateActivity.this.listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return UpdateActivity.this.listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the holder pattern: a new row inflates update_item and stores its two views in
            // the tag, while a recycled convertView returns them from getTag, which avoids
            // repeated findViewById calls.
            UpdateActivity.UpdateAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new UpdateActivity.UpdateAdapter.ViewHolder();
                convertView = UpdateActivity.this.getLayoutInflater().inflate(R.layout.update_item, null);

                holder.txtAppName = ((TextView) convertView.findViewById(R.id.appName));
                holder.ivNew = ((ImageView) convertView.findViewById(R.id.newImageview));

                convertView.setTag(holder);
            } else {
                holder = (UpdateActivity.UpdateAdapter.ViewHolder) convertView.getTag();
            }
            // position indexes the same listItems that getCount sizes.
            MainActivityAdapter.MainGridViewItem item = UpdateActivity.this.listItems.get(position);

            // The "new" badge shows only for sysState 1 or 2.
            if (item.getSystemType() != -1) {
                if ((item.getSysState() == 1) || (item.getSysState() == 2))
                    holder.ivNew.setVisibility(View.VISIBLE);
                else {
                    holder.ivNew.setVisibility(View.GONE);
                }

                holder.txtAppName.setText(item.getName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView txtAppName;
            ImageView ivNew;
        }
    }
}
