/*
 * Collects user feedback: a category chosen from three radio buttons, a message, and optional
 * contact text. It submits them as a FeedBackRequestVO through MainService, together with the
 * logged-on user's pins code and session id. Replies come back through the registered
 * ReceiveRepVOListener. A success clears both text fields but keeps the selected category.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.Task.HttpRequestTask;
import gnnt.MEBS.FrameWork.VO.request.FeedBackRequestVO;
import gnnt.MEBS.FrameWork.VO.response.FeedBackResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;

public class FeedBackActivity extends BaseActivity {

	private ImageButton btnBack;
	private Button submit;
	private RadioGroup feedbackStyleGroup;
	private EditText feedbackEdit;
	private EditText contactEdit;
	/**
	 * Category code sent as IDEASTYLE: 1, 2 or 3 for the ask, suggest and other buttons. It starts
	 * at 2 to match the button checked in onCreate.
	 */
	private int style = 2;
	private String feedbackText;
	private String contactText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		feedbackStyleGroup = (RadioGroup) findViewById(R.id.feedback_style_group);
		// The listener is attached before the default check below, so that check also runs it and
		// sets style.
		feedbackStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.feedback_style_ask:
						style = 1;
						break;
					case R.id.feedback_style_suggest:
						style = 2;
						break;
					case R.id.feedback_style_other:
						style = 3;
						break;
				}
			}
		});
		feedbackStyleGroup.check(R.id.feedback_style_suggest);
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		submit = (Button) findViewById(R.id.submit);

		btnBack.setOnClickListener(onClickListener);
		submit.setOnClickListener(onClickListener);
		// Routes task replies to the handler below, which ignores any RepVO that is not a
		// FeedBackResponseVO.
		this.setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnBack:
					backBtnClick();
					break;
				case R.id.submit:
					submit();
					break;
			}
		}
	};

	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if(repVO instanceof FeedBackResponseVO){
				FeedBackResponseVO feedBackResponseVO = (FeedBackResponseVO)repVO;
				// Return code 0 counts as success and clears the message and contact fields. Any
				// other code keeps the typed text so it can be sent again.
				if(feedBackResponseVO.getResult().getRetCode() == 0){
					Toast.makeText(FeedBackActivity.this, "谢谢反馈!", Toast.LENGTH_SHORT).show();
					feedbackEdit.setText("");
					contactEdit.setText("");
				}else{
					Toast.makeText(FeedBackActivity.this, "对不起，服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the on-screen back button.
		backBtnClick();
	}


	private void backBtnClick(){
		finish();
	}

	private void submit(){
		feedbackText = feedbackEdit.getText().toString();
		contactText = contactEdit.getText().toString();
		// Only the message is required, and an empty contact is sent as an empty string. Length is
		// checked without trimming, so a message of only spaces passes.
		if(feedbackText.length() == 0){
			Toast.makeText(this, "请填写反馈内容再提交", Toast.LENGTH_SHORT).show();
		}else{
			FeedBackRequestVO feedBackRequestVO = new FeedBackRequestVO();
			feedBackRequestVO.setPINSCODE(SessionManager.getInstance().getLogonUser().getPinsCode());
			feedBackRequestVO.setSESSIONID(String.valueOf(SessionManager.getInstance().getLogonUser().getSessionID()));
			feedBackRequestVO.setIDEAMESSAGE(feedbackText);
			feedBackRequestVO.setCONTACT(contactText);
			// The category is sent as text, for example "2" when suggest is selected.
			feedBackRequestVO.setIDEASTYLE(String.valueOf(style));
			HttpRequestTask task = new HttpRequestTask(FeedBackActivity.this, feedBackRequestVO);
			task.setDialogType(0);
			MainService.submitTask(task);
		}
	}
}
