/*
 * Shows an about screen built from the custom market response cached in SessionManager. onCreate
 * binds every view, wires the back and agreement buttons, and then calls success(), which fills
 * each text and shows or hides each row. Rows whose values are empty are hidden. Because several
 * blocks in success() change the same labels, a later block can undo an earlier one, so the order
 * of the blocks sets the final visibility. The version line comes from the package manager.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.VO.response.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class AboutActivity extends BaseActivity{
	private TextView txtTitle,txtVesion;
	private ImageButton btnBack;
	
	private TextView txtEmail,txtWeb,txtPhone,txtDate,txtZSPhone,txtPublic;
	private TableRow trPhone,trWeb,trEmail,trZS,trPublic;
	private TextView tvEmail,tvWeb,tvZS,txtCopyRight;
	private Button btnAgreement;
	protected static final int SUCCESS = 0;
	protected static final int FAIL = 1;
	private String tag = AboutActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		txtTitle = (TextView) this.findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title_about));
		txtVesion = (TextView) this.findViewById(R.id.txtVesion);
		// getVersionName returns an empty string when the lookup fails, so the label then reads
		// just "Version ".
		txtVesion.setText("Version " + getVersionName());
		
		txtEmail = (TextView) this.findViewById(R.id.txtEmail);
		txtWeb = (TextView) this.findViewById(R.id.txtWebAddress);
		txtPhone = (TextView) this.findViewById(R.id.txtAboutPhone);
		txtDate = (TextView) this.findViewById(R.id.txtDate);
		txtZSPhone = (TextView) this.findViewById(R.id.txtAboutZSPhone);
		tvEmail = (TextView) this.findViewById(R.id.tvEmail);
		tvWeb = (TextView) this.findViewById(R.id.tvWeb);
		tvZS = (TextView) this.findViewById(R.id.tvZSPhone);
		txtPublic = (TextView) this.findViewById(R.id.txtPublic);
		trPhone = (TableRow) this.findViewById(R.id.trPhone);
		trWeb = (TableRow) this.findViewById(R.id.trWeb);
		trEmail = (TableRow) this.findViewById(R.id.trEmail);
		trZS = (TableRow) this.findViewById(R.id.trZSPhone);
		trPublic = (TableRow) this.findViewById(R.id.trPublic);
		txtCopyRight = (TextView) this.findViewById(R.id.txtCopyRight);
		btnAgreement = (Button) this.findViewById(R.id.btnAgreement);
		// A default layout id of zero or below swaps in the alternate agreement label; the same id
		// also gates the ZS phone row in success().
		if(SessionManager.getInstance().getDefaultLayoutId()<=0){
			btnAgreement.setText(R.string.txtAgreementZongyihui);
		}
		btnBack = (ImageButton) this.findViewById(R.id.imgBtn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AboutActivity.this,AgreementActivity.class);
				startActivity(intent);
			}
		});
		
		// Runs last because success() writes to the views found above.
		success();
	}
	
	private void success(){
        // The response and its result are dereferenced without checks, so the session must already
        // hold them before this screen opens.
        CustomMarketResponseVO aboutVO = SessionManager.getInstance().getCustomMarketResponse();
        String web = aboutVO.getResult().getWebsite();
        String email = aboutVO.getResult().getMail();
        String phone = aboutVO.getResult().getCustPhone();
        String date = aboutVO.getResult().getPublishDate();
        String copyRight = aboutVO.getResult().getCopyRight();
        String tvZSPhone="";
        
        // An empty date hides both the publish label and its row, but the date text is still set
        // on the next line.
        if(TextUtils.isEmpty(date)){
        	txtPublic.setVisibility(View.GONE);
        	trPublic.setVisibility(View.GONE);
        }
    	txtDate.setText(date);
		// If both web and phone are empty, the email label is hidden here. The email block below
		// can show it again: with web and phone empty and an email present, it is hidden here and
		// then made visible.
		if(TextUtils.isEmpty(web)){
        	trWeb.setVisibility(View.GONE);
        	tvWeb.setVisibility(View.GONE);
        	if(TextUtils.isEmpty(phone)){
	        	tvEmail.setVisibility(View.GONE);
	        }
        }else{
        	trWeb.setVisibility(View.VISIBLE);
        	tvWeb.setVisibility(View.VISIBLE);
        	txtWeb.setText(web);
        }
        // The ZS row shows only when tvZSPhone is non-empty and the default layout id is zero or
        // below.
        if(TextUtils.isEmpty(tvZSPhone) || SessionManager.getInstance().getDefaultLayoutId()>0){
        	trZS.setVisibility(View.GONE);
        	tvZS.setVisibility(View.GONE);
        }else{
        	trZS.setVisibility(View.VISIBLE);
        	tvZS.setVisibility(View.VISIBLE);
        	txtZSPhone.setText(tvZSPhone);
        	if(TextUtils.isEmpty(phone)){
	        	tvZS.setVisibility(View.GONE);
	        }
        }
		if(TextUtils.isEmpty(email)){
        	trEmail.setVisibility(View.GONE);
        	tvEmail.setVisibility(View.GONE);
        }else{
        	trEmail.setVisibility(View.VISIBLE);
        	tvEmail.setVisibility(View.VISIBLE);
        	txtEmail.setText(email);
		}
		// An empty phone also hides the web label, overriding the earlier block: with a website
		// set and no phone, the label is made visible above and then hidden here.
		if(TextUtils.isEmpty(phone)){
        	trPhone.setVisibility(View.GONE);
        	tvWeb.setVisibility(View.GONE);
        }else{
        	trPhone.setVisibility(View.VISIBLE);
        	txtPhone.setText(phone);
        }
		if(TextUtils.isEmpty(copyRight)){
			txtCopyRight.setVisibility(View.GONE);
		}else{
			txtCopyRight.setVisibility(View.VISIBLE);
			txtCopyRight.setText(getString(R.string.txtCopyRight)+copyRight);
		}
	}
	/* 获取当前版本名称 */
	private String getVersionName() {
		// Returns an empty string when the package manager cannot find this app's own package; the
		// error is logged under tag.
		String versionName = "";
		try {
			PackageManager packageManager = this.getPackageManager();
			// Flag 0 requests the basic package info, which already includes versionName.
			PackageInfo packInfo = packageManager.getPackageInfo(this
					.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GnntLog.e(tag,e.getMessage());
		}
		return versionName;
	}
}
