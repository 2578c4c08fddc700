/*
 * Shows the version details of one trade module and lets the user download and install its
 * package. onCreate reads the version number, module id, system type and package name from the
 * launching Intent and sets the button label from the system type. It then submits a version-info
 * request through MainService. The reply reaches onReceiveRepVOListener, which fills the
 * description from the last entry of the sorted version list, or shows an error dialog that closes
 * the screen. The update button starts a FileDownloadTask into an apks folder on external storage,
 * and UpdateCallback shows progress and, on success, opens the package installer for the
 * downloaded file. tradeModelID and downLoadPath are set in onCreate and read later by the
 * request, the download and the install step.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.VersionInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.VersionInfoResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.update.FileDownloadTask;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UpdateDetailActivity extends BaseActivity
{
  /**
   * Key into the session's trade model table, taken from the Intent with 0 as the default when the
   * extra is absent.
   */
  private int tradeModelID;
  /**
   * Holds the error dialog from a failed version request so that onBackPressed can dismiss it.
   */
  private Dialog dialog;
  private TextView txtTitle;
  private TextView txtCurrentVersion;
  private TextView txtDescription;
  private ImageButton btnBack;
  private Button btnUpdate;
  /**
   * Folder that the download writes to and that the install step reads from, so both steps find
   * the same file.
   */
  private String downLoadPath;
  private Intent intent;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.update_detail_layout);
    this.txtTitle = ((TextView)findViewById(R.id.title));
    this.txtTitle.setText(getString(R.string.title_update));
    this.btnBack = ((ImageButton)findViewById(R.id.imgBtn_back));
    this.btnUpdate = ((Button)findViewById(R.id.btnUpdate));
    this.btnUpdate.setOnClickListener(this.btnOnClickListener);
    
    this.btnBack.setVisibility(View.VISIBLE);
    
    this.btnBack.setOnClickListener(this.btnOnClickListener);
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);
    
    this.intent = getIntent();
    int versionNo = this.intent.getIntExtra("versionNo", 0);
    this.tradeModelID = this.intent.getIntExtra("tradeModelID", 0);
    // Defaults to -1 when the extra is missing, which matches none of the branches below, so the
    // button keeps the text set by the layout.
    int systemType = this.intent.getIntExtra("systemType", -1);
    String pkgName = this.intent.getStringExtra("pkgName");
    this.downLoadPath = (Path.getExternalStorageDirectory() + "apks/");
    this.txtCurrentVersion = ((TextView)findViewById(R.id.txtCurrentVersion));
    this.txtDescription = ((TextView)findViewById(R.id.txtDescription));
    // Null when no matching package is installed; only the systemType 2 branch reads it.
    PackageInfo packageInfo = getPackageInfo(pkgName);
    // Type 1 labels the button for installation and shows the not-installed text, 2 shows the
    // installed versionName with an update label, and 0 marks the module as up to date and stops
    // clicks.
    if (systemType == 1) {
      this.btnUpdate.setText(getString(R.string.btnInstallation));
      this.txtCurrentVersion.setText(R.string.NotInstallation);
    }
    else if (systemType == 2) {
    
      this.btnUpdate.setText(getString(R.string.btnUpdate));
       this.txtCurrentVersion.setText("Version"+packageInfo.versionName);
    }
    else if (systemType == 0) {
      this.btnUpdate.setText(getString(R.string.btnUpdated));
      this.btnUpdate.setClickable(false);
    }
    
    VersionInfoRequestVO versionInfoRequestVO = new VersionInfoRequestVO();
    

    // The request carries the logged-on user's pins code and session id, the module id, the
    // version number from the Intent and the default layout id as the market id.
    versionInfoRequestVO.setPinsCode(SessionManager.getInstance()
      .getLogonUser().getPinsCode());
    versionInfoRequestVO.setSessionID(SessionManager.getInstance()
      .getLogonUser().getSessionID());
    versionInfoRequestVO.setTradeModelID(this.tradeModelID);
    versionInfoRequestVO.setVersionNo(versionNo);
    versionInfoRequestVO.setMarketID(SessionManager.getInstance()
      .getDefaultLayoutId());
    HttpRequestTask httpRequestTask = new HttpRequestTask(this, 
      versionInfoRequestVO);
    // The task runs outside this method, and its reply comes back through the listener registered
    // earlier in this method with setOnReceiveRepVOListener.
    MainService.submitTask(httpRequestTask);
  }
  
  public void onBackPressed()
  {
    // When the error dialog is showing, Back closes both the dialog and the screen.
    if ((this.dialog != null) && (this.dialog.isShowing())) {
      this.dialog.dismiss();
      finish();
    }
    super.onBackPressed();
  }
  
  /**
   * The download URL is the file service URL followed by the module's update URL after strToPath.
   * onPostExecute rebuilds the same string to get the file name, so the two must stay alike.
   */
  protected void updateVersion()
  {
    FileDownloadTask fileDownloadTask = new FileDownloadTask(
      this.downLoadPath, new UpdateCallback());
    // Requires tradeModelID to be a key in the session's trade model table, because the entry is
    // dereferenced directly.
    fileDownloadTask.execute(new String[] { SessionManager.getInstance()
      .getFileServiceUrl() + 
      StrConvertTool.strToPath(SessionManager.getInstance()
      .getTradeModelVOs().get(
      Integer.valueOf(this.tradeModelID))
      .getTradeModelInfo().getUpdateUrl()) });
  }
  
  // Finds the installed package with the given name that shares the trade user id
  private PackageInfo getPackageInfo(String pkgName)
  {
    // The flag also lists packages that were uninstalled while keeping their data.
    List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
    Iterator<PackageInfo> localIterator = pkgs.iterator();
    while (localIterator.hasNext())
    {
      PackageInfo pkg = localIterator.next();
      String packageName = pkg.packageName;
      String sharedUserId = pkg.sharedUserId;
      // The constant is on the left so a package without a shared user id compares as false.
      if ("cn.com.gnnt".equals(sharedUserId) && pkgName.equals(packageName)) {
        return pkg;
      }
    }
    
    return null;
  }
  
  private View.OnClickListener btnOnClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      switch (v.getId())
      {
      // Back finishes the screen, and the update button starts the download.
      case R.id.imgBtn_back: 
        UpdateDetailActivity.this.finish();
        break;
      case R.id.btnUpdate: 
        UpdateDetailActivity.this.updateVersion();
      }
    }
  };
  
  private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener()
  {
    public void onReceiveRepVO(RepVO repVO)
    {
      // Replies of any other type are ignored.
      if ((repVO instanceof VersionInfoResponseVO)) {
        VersionInfoResponseVO versionInfoResponseVO = (VersionInfoResponseVO)repVO;
        // A return code of 0 means success. Any other code shows the server's message in a dialog
        // whose button closes the screen.
        if (versionInfoResponseVO.getResult().getRetCode() == 0L) {
          // A missing or empty list leaves the description unchanged.
          if ((versionInfoResponseVO.getResultList() != null) && 
            (versionInfoResponseVO.getResultList().getVersionInfos()
            .size() > 0)) {
            ArrayList<VersionInfoResponseVO.VersionInfo> versionInfos = versionInfoResponseVO
              .getResultList().getVersionInfos();
            // The list is sorted in place by VersionInfo's own ordering, and only its last element
            // is shown. For example, with three entries, index 2 is used.
            Collections.sort(versionInfos);
            
            // Builds the text "Version <name>", a newline, a tab, the upgrade info and two
            // newlines.
            StringBuffer info = new StringBuffer();
            info.append(
              "Version " + 
              versionInfos
              .get(versionInfos.size() - 1).getVersionName() + 
              "\n");
            info.append("\t" + 
              versionInfos
              .get(versionInfos.size() - 1).getUpgradeInfo() + 
              "\n\n");
            
            UpdateDetailActivity.this.txtDescription.setText(info
              .toString());
          }
        }
        else {
          UpdateDetailActivity.this.dialog = DialogTool.createMessageDialog(
            UpdateDetailActivity.this, 
            UpdateDetailActivity.this.getString(R.string.confirmDialogTitle), 
            versionInfoResponseVO.getResult().getRetMessage(), 
            UpdateDetailActivity.this
            .getString(R.string.confirmDialogPositiveBtnName), 
            new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              UpdateDetailActivity.this.finish();
            }
          }, -1);
          UpdateDetailActivity.this.dialog.show();
        }
      }
    }
  };
  
  /**
   * Scans the session's trade model table for the entry whose key is this screen's module id and
   * whose package name equals the given one. On the first match it marks the button as up to date
   * and disables it.
   */
  public void packageAddOrDel(String packageName)
  {
    GnntLog.d(this.tag, "packageAddOrDel packageName=" + packageName);
    Hashtable<Integer, TradeModelVO> tradeModelVOTable = SessionManager.getInstance().getTradeModelVOs();
    Iterator<Integer> itr = tradeModelVOTable.keySet().iterator();
    while (itr.hasNext()) {
      Integer tradeModelID = itr.next();
      TradeModelVO tradeModelVO = tradeModelVOTable.get(tradeModelID);
      if (tradeModelID.intValue() == this.tradeModelID && tradeModelVO.getTradeModelInfo().getPkgName().equals(packageName)) {
        this.btnUpdate.setText(getString(R.string.btnUpdated));
        this.btnUpdate.setClickable(false);
        break;
      }
    }
  }
  
  /**
   * Download listener. Its view fields are looked up in onPreExecute, so progress and completion
   * updates depend on that call coming first.
   */
  private class UpdateCallback
    implements FileDownloadTask.DownloadListener
  {
    private ProgressBar pb;
    private TextView txtProgress;
    private LinearLayout llLayout;
    
    private UpdateCallback() {}
    
    public void onPreExecute()
    {
      this.llLayout = ((LinearLayout)UpdateDetailActivity.this.findViewById(R.id.llProgress));
      this.pb = ((ProgressBar)UpdateDetailActivity.this.findViewById(R.id.progressBar1));
      this.txtProgress = ((TextView)UpdateDetailActivity.this.findViewById(R.id.txtProgress));

      this.llLayout.setVisibility(View.VISIBLE);
      UpdateDetailActivity.this.btnUpdate.setText(UpdateDetailActivity.this.getString(R.string.btnUpdating));
      // The button is disabled while downloading so that another tap cannot start a second task.
      UpdateDetailActivity.this.btnUpdate.setClickable(false);
    }
    
    public void onProgressUpdate(int progress)
    {
      this.pb.setProgress(progress);
      // A progress value of 42 is shown as "42%".
      this.txtProgress.setText(progress + "%");
    }
    
    public void onPostExecute(Boolean result)
    {
      // The entry is fetched once, so the install step and the failure dialog's listener both use
      // the same module.
      final TradeModelVO tradeModelVO = SessionManager.getInstance().getTradeModelVOs().get(UpdateDetailActivity.this.tradeModelID);
      this.llLayout.setVisibility(View.GONE);
      // The button is re-enabled for both outcomes, so a failed download can be retried with a new
      // tap.
      UpdateDetailActivity.this.btnUpdate.setClickable(true);
      if (result.booleanValue())
      {
        UpdateDetailActivity.this.btnUpdate.setText(UpdateDetailActivity.this.getString(R.string.btnUpdate));
        
        Intent install = new Intent(Intent.ACTION_VIEW);
        
        String updateUrl = SessionManager.getInstance().getFileServiceUrl() + 
          StrConvertTool.strToPath(tradeModelVO.getTradeModelInfo().getUpdateUrl());
        // The file name is the text after the last slash, so a URL ending in "/app.apk" gives
        // "app.apk", which is looked up inside downLoadPath.
        String apkName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
        // A file URI with the package-archive MIME type asks the system to open its installer for
        // the downloaded file.
        install.setDataAndType(Uri.fromFile(new File(UpdateDetailActivity.this.downLoadPath, apkName)), 
          "application/vnd.android.package-archive");
        UpdateDetailActivity.this.startActivity(install);
      } else {
        UpdateDetailActivity.this.btnUpdate.setText(UpdateDetailActivity.this.getString(R.string.btnUpdate));
        // On failure, the button reads "update" again and a two-button dialog reports the failed
        // download.
        Dialog dlg = DialogTool.createConfirmDialog(UpdateDetailActivity.this, 
          UpdateDetailActivity.this.getString(R.string.dialog_error_title), 
          UpdateDetailActivity.this.getString(R.string.dialog_downfailed_msg), 
          UpdateDetailActivity.this.getString(R.string.dialog_downfailed_btnnext), 
          UpdateDetailActivity.this.getString(R.string.dialog_downfailed_btndown), 
          new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            if (tradeModelVO.getVersionCode() > 0) {
              tradeModelVO.getTradeModelInfo().getForcedUpdate();
            }
          }
        }, 
          new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
          }
        }, -1);
        dlg.show();
      }
    }
  }
}
