/*
 * Lists the commodities open for subscription and takes the user through placing a subscription
 * order for one of them. Requests go out as SubmitRequestTask objects through MainService, and the
 * single repVOListener branches on the response type. A commodity list refills commodityData, a
 * commodity detail fills the popup and sets the quantity limits, and an order result closes the
 * popup. The order of calls is: the row button opens the popup and requests its detail; submit
 * checks the quantity against those limits, stores commodityId and issueQuantity, and re-queries
 * the commodity on a background thread; only if the commodity still exists is the confirm dialog
 * shown, and its OK button sends the order.
 */
package gnnt.MEBS.Issue.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.IssueCommodityDetailReqVO;
import gnnt.MEBS.Issue.VO.request.IssueCommodityReqVO;
import gnnt.MEBS.Issue.VO.request.IssueOrderReqVO;
import gnnt.MEBS.Issue.VO.response.IssueCommodityDetailRepVO;
import gnnt.MEBS.Issue.VO.response.IssueCommodityRepVO;
import gnnt.MEBS.Issue.VO.response.IssueOrderRepVO;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可申购的商品
 * 
 */
public class IssueCommodityFragment extends BaseRefreshFragment
{ 
	protected static final int DEFAULT_MODE = 0; //默认模式
	protected static final int SELECTED_MODE = 1; //选择操作模式	 

	private TextView titleView;
	private PullToRefreshListView commodityList; //显示商品数据的列表
  private CommodityAdapter adapter; //商品列表的适配器对象
  private TextView warningView;
	/**
	 * Backs the adapter and is cleared and refilled in place, so the adapter keeps the same list
	 * reference. Each row is a map whose keys ("getCommodityName", "getCommodityID" and so on) are
	 * written by the listener and read back by bindView, so the two must match.
	 */
	private List<HashMap<String, Object>> commodityData = new ArrayList<HashMap<String,Object>>();
	/**
	 * Replaced on every showIssuePopup call; the detail branch of repVOListener writes into
	 * whichever popup content was created last.
	 */
	private View popupContent; //申购窗口的内容
	private PopupWindow popupWindow;
	/**
	 * This field and the two quantity limits below are set only by the detail response and are
	 * read by the submit-button checks.
	 */
	private int minChangeQuantity = 0; //商品的最小变动数据
	/**
	 * This field and issueQuantity are captured when submit passes validation. They are read later
	 * by the confirm dialog's OK listener, so the order carries the values from the moment of
	 * submit.
	 */
	private String commodityId; //商品的编号
	private String issueQuantity;//申购的数量
	private int minIssueQuantity = 0; //最小申购数量
	private int maxIssueQuantity = 0; //最大申购数量
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(IssueResources.LayoutRes.i_issue_commodity_fragment_layout, container, false); //获取布局 

		titleView = (TextView) view.findViewById(IssueResources.IdRes.title);
		titleView.setText(getActivity().getResources().getString(IssueResources.StringRes.title_issue_commodity));
		
		commodityList = (PullToRefreshListView) view.findViewById(IssueResources.IdRes.lvCommodity);
		adapter = new CommodityAdapter(getActivity(), IssueResources.LayoutRes.i_issue_commodity_listview_item, commodityData);
		commodityList.setAdapter(adapter); 
		// The pull gesture is routed through onRefresh(REFRESH), which reloads the list and ends
		// in the listener's onRefreshComplete call.
		commodityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				IssueCommodityFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});
		warningView = (TextView)view.findViewById(IssueResources.IdRes.txtWarning);	
		// Registered before the first load so that the initial list response has a handler.
		registerReceiveListener(repVOListener);
		loadCommodities();
		
		return view;
	}
	
	/**
	 * 加载商品信息，会从网络加载，刷新数据
	 */
	private void loadCommodities()
	{
		final IssueCommodityReqVO issueCommodityReqVO = new IssueCommodityReqVO();
		issueCommodityReqVO.setUserID(IssueManager.getInstance().getUserID());
		issueCommodityReqVO.setSessionID(IssueManager.getInstance().getSessionID());
		// An empty commodity ID is sent for the list; verifyCommodity sends the same request type
		// with a single ID.
		issueCommodityReqVO.setCommodityID("");
		
    // The IssueCommodityRepVO handled by the first branch of repVOListener is the response to this
    // request.
    SubmitRequestTask task = new SubmitRequestTask(this, issueCommodityReqVO);
    MainService.submitTask(task);
  }
	
	/**
	 * 提交申购前验证商品是否仍可申购
	 */
	private void verifyCommodity(String commodity)
	{
		final IssueCommodityReqVO issueCommodityReqVO = new IssueCommodityReqVO();
		issueCommodityReqVO.setUserID(IssueManager.getInstance().getUserID());
		issueCommodityReqVO.setSessionID(IssueManager.getInstance().getSessionID());
		issueCommodityReqVO.setCommodityID(commodity);
		
		// Calls the communicator directly on its own thread instead of going through
		// SubmitRequestTask, so the response stays out of repVOListener. If it were routed there,
		// the IssueCommodityRepVO branch would clear commodityData and refill the list with this
		// single-commodity result.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final IssueCommodityRepVO commodityRepVO = (IssueCommodityRepVO)IssueManager.getInstance()
						.getCommunicator().getResponseVO(issueCommodityReqVO);
				// The fragment may have been detached while the request was in flight; getActivity() is
				// checked before posting so no UI work is attempted without an activity.
				if(getActivity() !=  null)
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A retcode of 0 means success. On a null result or a nonzero retcode
							// nothing is shown and the popup stays open.
							if (commodityRepVO.getResult() != null
									&& commodityRepVO.getResult().getRetcode() == 0)
							{
								int ttlrec = commodityRepVO.getResult().getTotalRecord(); //获取记录总条数
								// A count above zero means the commodity is still listed, so the
								// confirm dialog follows. Zero closes the popup and shows the
								// issueLose toast.
								if (ttlrec > 0)
								{
									confirmIssue();	
								}else{
									if (popupWindow != null) popupWindow.dismiss();
									Toast.makeText(getActivity(), 
											getActivity().getString(IssueResources.StringRes.issueLose), Toast.LENGTH_SHORT).show();
								}
							}
						}
					});	
				}
			}
		}).start();
	}
	
	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh(ERefreshDataType refreshDataType) 
	{
		// SHOW and REFRESH both reload. Any other type, including the ISSUE_DATA_CHANGE that the
		// order branch sends through IssueManager, falls through without a reload here.
		if (refreshDataType == ERefreshDataType.REFRESH || 
	      refreshDataType == ERefreshDataType.SHOW) 
	    {
			loadCommodities();
		}
	}
	
	/**
	 * 显示申购窗口，并请求商品的申购详情
	 */
	protected void showIssuePopup(String commodityID)
	{
		// A new content view and window are built on each call, replacing the fields, so every
		// reference to popupContent or popupWindow elsewhere points at the latest popup.
		popupContent = getActivity().getLayoutInflater().inflate(IssueResources.LayoutRes.i_issue_layout, null);
		popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		
		IssueCommodityDetailReqVO detailReqVO = new IssueCommodityDetailReqVO();
		detailReqVO.setUserID(IssueManager.getInstance().getUserID());
		detailReqVO.setSessionID(IssueManager.getInstance().getSessionID());
		detailReqVO.setCommodityID(commodityID);
		// The detail request goes out before the popup is shown. The popup's fields and the
		// quantity limits stay at their earlier values until the detail branch of repVOListener
		// fills them.
		SubmitRequestTask task = new SubmitRequestTask(this, detailReqVO, false);
		MainService.submitTask(task);
		
		popupWindow.setOutsideTouchable(true);
		// Focusable lets the quantity EditText take keyboard input. Outside taps only dismiss a
		// PopupWindow when a background drawable is set, which is why the empty PaintDrawable
		// follows.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setAnimationStyle(IssueResources.StyleRes.DialogAnimBottom);
		// ADJUST_RESIZE keeps the soft keyboard from covering the quantity field at the bottom of
		// the screen.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(popupContent, Gravity.BOTTOM, 0, 0);
		
		ImageView iv = (ImageView) popupContent.findViewById(IssueResources.IdRes.imageViewClose);
		Button btnSubmit = (Button) popupContent.findViewById(IssueResources.IdRes.btnSubmit);
		Button btnIssueAll = (Button) popupContent.findViewById(IssueResources.IdRes.btnIssue);
		// Holds the server's maximum allowed quantity, and the "issue all" button copies its text
		// into the quantity field. The copied value still goes through the same checks on submit.
		final TextView txtMaxAble = (TextView) popupContent.findViewById(IssueResources.IdRes.txtMaxAble);
		final TextView txtCommodityID = (TextView) popupContent.findViewById(IssueResources.IdRes.txtCommodityCode);
		final EditText etSum = (EditText) popupContent.findViewById(IssueResources.IdRes.etIssueSum);
		
		View.OnClickListener onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				// The close icon also clears popupWindow, while the other dismiss points leave it
				// set but no longer showing. The row button's check treats both states as closed.
				if (id == IssueResources.IdRes.imageViewClose)
				{
					popupWindow.dismiss();
					popupWindow = null;
				}else if (id == IssueResources.IdRes.btnSubmit)
				{
					//校验输入的申购数量
					if (TextUtils.isEmpty(etSum.getText().toString()))
					{
						// The checks run in order: empty, not positive, below the minimum, above
						// the maximum, not a multiple of minChangeQuantity. The first one that
						// fails shows its message and refocuses the field. Example: with a minimum
						// of 100, a maximum of 1000 and a step of 100, an input of 250 passes the
						// first four checks and fails the last, since 250 % 100 = 50.
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.isNotEmpty), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						etSum.requestFocus();
					}else if (Integer.parseInt(etSum.getText().toString()) <= 0)
					{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.issueNoZero), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						etSum.requestFocus();
					}else if (Integer.parseInt(etSum.getText().toString()) < minIssueQuantity)
					{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.issueDZero), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						etSum.requestFocus();
					}else if (Integer.parseInt(etSum.getText().toString()) > maxIssueQuantity)
					{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.issueXMaxIssue), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						etSum.requestFocus();
					}else if (Integer.parseInt(etSum.getText().toString()) % minChangeQuantity != 0)
					{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.issueMinChangeSum), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						etSum.requestFocus();
					}else{
						// The ID is taken from the popup's code field, which the detail response
						// filled, so the stored ID matches the one displayed.
						commodityId = txtCommodityID.getText().toString();
						issueQuantity = etSum.getText().toString();
						verifyCommodity(txtCommodityID.getText().toString());
					}
				}else if (id == IssueResources.IdRes.btnIssue)
				{
					//填入可申购的全部数量
					etSum.setText(txtMaxAble.getText().toString());
				}
			}
		};
		// One listener serves all three controls and dispatches on the view ID.
		iv.setOnClickListener(onClickListener);
		btnSubmit.setOnClickListener(onClickListener);
		btnIssueAll.setOnClickListener(onClickListener);
	}
	
	/**
	 * 确认后提交申购单
	 */
	protected void confirmIssue()
	{
		// Only the positive button has a listener, so the order is sent only when it is pressed;
		// the cancel button passes null.
		DialogTool.createConfirmDialog(getActivity(), getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
				getActivity().getString(IssueResources.StringRes.issueConfirm), getActivity().getString(IssueResources.StringRes.ok),
				getActivity().getString(IssueResources.StringRes.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				IssueOrderReqVO issueOrderReqVO = new IssueOrderReqVO();
				issueOrderReqVO.setUserID(IssueManager.getInstance().getUserID());
				issueOrderReqVO.setSESSION_ID(IssueManager.getInstance().getSessionID());
				issueOrderReqVO.setCommodityID(commodityId);
				issueOrderReqVO.setIssueQuantity(issueQuantity);
				issueOrderReqVO.toXmlString();
				// The response to this order arrives in the IssueOrderRepVO branch of
				// repVOListener, which closes the popup on success.
				SubmitRequestTask task = new SubmitRequestTask(IssueCommodityFragment.this, issueOrderReqVO, false);
				MainService.submitTask(task);
			}
		}, null, -1).show();
	}
	
	/**
	 * 获取服务器响应数据回调
	 */
	private OnReceiveRepVOListener repVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// Called for every response type, so the pull-to-refresh indicator is stopped whether
			// a list, a detail or an order result arrived.
			commodityList.onRefreshComplete();
			if (repVO != null)
			{
				if (repVO instanceof IssueCommodityRepVO)
				{
					IssueCommodityRepVO commodityRepVO = (IssueCommodityRepVO)repVO;
					// The list is cleared before the retcode is checked, so an error response
					// leaves it empty. Both paths notify the adapter.
					commodityData.clear();
					if(commodityRepVO.getResult() != null
				  		&& commodityRepVO.getResult().getRetcode() == 0)
					{
						// Entry i of getIssueInfoList is read for each i below this count.
						int ttlrec = commodityRepVO.getResult().getTotalRecord(); //获取记录总条数
						if (ttlrec > 0) 
						{
							warningView.setVisibility(View.GONE);
							for (int i = 0; i < ttlrec; i++) 
						  {
								HashMap<String, Object> map = new HashMap<String, Object>();
								
								IssueCommodityRepVO.M_IssueInfo info = commodityRepVO.getResultList().getIssueInfoList().get(i);
								//添加商品的名称
								String commodityName = info.getCommodityName();
								// When a commodity has no name, its ID is stored under the name
								// key instead, so the row never shows a blank name.
								if (TextUtils.isEmpty(commodityName))
								{
									map.put("getCommodityName", info.getCommodityID());
								}else{
									map.put("getCommodityName", commodityName);
								}
								//添加商品的编号
								map.put("getCommodityID", info.getCommodityID());
								//添加商品的发行价格
								map.put("getIssuePrice", info.getIssuePrice());
								//添加发行的数量
								map.put("getIssueQTY",info.getIssueQTY());
								//添加申购的结束日期
								map.put("getEndDate", info.getEndDate());
								//添加申购的开始日期
								map.put("getStartDate", info.getStartDate());

								commodityData.add(map); //添加到商品的列表
						  }
						}else{
							// With zero records the warning text replaces the empty list.
							warningView.setVisibility(View.VISIBLE);
						}		
						adapter.notifyDataSetChanged();
					}else{
						// When the result is null, an empty message is shown in place of the
						// server's retMessage.
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								commodityRepVO.getResult() != null ? commodityRepVO.getResult().getRetMessage() : "", 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						adapter.notifyDataSetChanged();
					}
				}else if(repVO instanceof IssueCommodityDetailRepVO)
				{
					IssueCommodityDetailRepVO detailRepVO = (IssueCommodityDetailRepVO)repVO;
					// getResult() is null-checked here, as in the other two response branches.
					if(detailRepVO.getResult() != null && detailRepVO.getResult().getRetcode() == 0)
					{
						// Fills the popup created by the latest showIssuePopup call.
						IssueCommodityDetailRepVO.IssueCommodityDetailRepResult info = detailRepVO.getResult();
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtCommodityCode)).setText(info.getCommodityID());
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtCommodityName)).setText(info.getCommodityName());
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtIssuePrice)).setText(StrConvertTool.fmtDouble2(info.getIssuePrice()));
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtIssueSum)).setText(StrConvertTool.fmtDoublen(info.getIssueQTY(), 0));
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtMinIssueSum)).setText(StrConvertTool.fmtDoublen(info.getMinQuantity(), 0));
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtMaxIssueSum)).setText(StrConvertTool.fmtDoublen(info.getMaxQuantity(),0));
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtMinChangeSum)).setText(StrConvertTool.fmtDoublen(info.getMinChangeQuantity(), 0));
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtStartTime)).setText(info.getStartDate());
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtEndTime)).setText(info.getEndDate());
						((TextView)popupContent.findViewById(IssueResources.IdRes.txtMaxAble)).setText(StrConvertTool.fmtDoublen(info.getMaxAbleQuantity(),0));
						//设置商品的变动数据
						minChangeQuantity = Integer.parseInt(StrConvertTool.fmtDoublen(info.getMinChangeQuantity(),0));
						// Each limit is formatted to zero decimals by fmtDoublen and parsed back
						// with parseInt. This gives the same whole numbers shown in the popup's
						// limit fields, so the validation messages match what the user sees.
						minIssueQuantity = Integer.parseInt(StrConvertTool.fmtDoublen(info.getMinQuantity(),0)); //设置最小的申购数量
						maxIssueQuantity = Integer.parseInt(StrConvertTool.fmtDoublen(info.getMaxQuantity(),0));//设置最大的申购数量
						GnntLog.d(TAG, "minChangeSum-->"+minChangeQuantity+";minIssueSum-->"+minIssueQuantity+"maxIssueSum-->"+maxIssueQuantity);
					}else{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								detailRepVO.getResult() != null ? detailRepVO.getResult().getRetMessage() : "", 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
					}
				}else if(repVO instanceof IssueOrderRepVO)
				{
					final IssueOrderRepVO issueOrderRepVO = (IssueOrderRepVO)repVO;
					if (issueOrderRepVO.getResult() != null
							&& issueOrderRepVO.getResult().getRetcode() == 0)
					{                                                                                                                 
						// The window is dismissed but the field is kept, so the row button's
						// isShowing check sees it as closed and opens a new popup.
						if (popupWindow != null) popupWindow.dismiss();
						//申购成功提示成功信息
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								getActivity().getString(IssueResources.StringRes.issueSuccess), 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
						// Broadcasts ISSUE_DATA_CHANGE through IssueManager after a successful
						// order.
						IssueManager.getInstance().notifyRefresh(ERefreshDataType.ISSUE_DATA_CHANGE);
					}else{
						DialogTool.createConfirmDialog(getActivity(), 
								getActivity().getString(IssueResources.StringRes.confirmDialogTitle),
								issueOrderRepVO.getResult() != null ? issueOrderRepVO.getResult().getRetMessage() : "", 
								getActivity().getString(IssueResources.StringRes.ok), "", null, null, -1).show();
					}
				}
			}
		}
	};
	
	/**
	 * Binds each commodity map to a list row and wires the row's subscribe button to the popup.
	 */
	private class CommodityAdapter extends BaseListAdapter<HashMap<String, Object>>
	{
		public CommodityAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}
		
		/**
		 * 设置View里面相关组件数据
		 */
		@Override
		public void bindView(ViewHolder holder, HashMap<String, Object> map, final int position)
		{
			// A click on a long, ellipsized name shows it in full in a toast.
			holder.setText(IssueResources.IdRes.tvCommodityName, this.formatValue(map.get("getCommodityName"), Format.NONE))
				.setEllipsisToastOnClick(IssueResources.IdRes.tvCommodityName, getActivity());//商品的名称
			holder.setText(IssueResources.IdRes.tvIssuePrice, this.formatValue(map.get("getIssuePrice"), Format.YUAN)); //商品的价格
			holder.setText(IssueResources.IdRes.tvIssueQTY, this.formatValue(map.get("getIssueQTY"),Format.DOUBLE0));//商品的发行的数量
			holder.setText(IssueResources.IdRes.tvCommodityID, this.formatValue(map.get("getCommodityID"), Format.NONE));//添加商品的编号
			// Builds the date range as the start date, the localized "to" string and the end date.
			holder.setText(IssueResources.IdRes.tvDate,
						this.formatValue(map.get("getStartDate"), Format.NONE) + getResources().getString(IssueResources.StringRes.to)
						+this.formatValue(map.get("getEndDate"), Format.NONE)); //添加商品的申购的日期
				
			// Works as a toggle. While a popup is showing, a tap on any row's button only closes
			// it; otherwise it opens a popup for this row.
			holder.getView(IssueResources.IdRes.txtIssue).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					//申购的时候，显示popupWindow
					if (popupWindow != null && popupWindow.isShowing()) 
					{
						popupWindow.dismiss();
					} else {
						// The commodity ID is read from commodityData by position at click time,
						// so it reflects the list as it stands when tapped.
						showIssuePopup(commodityData.get(position).get("getCommodityID").toString());
					} 
				}
			});
		}
	}
}
