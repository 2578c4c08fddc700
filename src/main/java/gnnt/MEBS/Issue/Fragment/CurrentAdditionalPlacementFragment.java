/*
 * Lists commodities open for additional placement and lets the user submit a placement for one of
 * them from a bottom popup. loadData sends a ReissueCommodityReqVO through MainService, and the
 * registered receiveListener gets the reply. The listener rebuilds dataList as one string-keyed
 * map per commodity and notifies PlacementAdapter, which binds each map to a row. Confirming a
 * placement in the popup sends a ReissueCommoditySureReqVO; that reply reaches the same listener,
 * which shows a dialog and reloads the list on success. Row expansion is shared state: the
 * fragment's itemExpanded flag works together with the adapter's expandedPosition, expandedLayout
 * and expandedArrow.
 */
package gnnt.MEBS.Issue.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Issue.IssueManager;
import gnnt.MEBS.Issue.IssueResources.DrawableRes;
import gnnt.MEBS.Issue.IssueResources.IdRes;
import gnnt.MEBS.Issue.IssueResources.LayoutRes;
import gnnt.MEBS.Issue.IssueResources.StringRes;
import gnnt.MEBS.Issue.IssueResources.StyleResources;
import gnnt.MEBS.Issue.Adapter.BaseListAdapter;
import gnnt.MEBS.Issue.Adapter.ViewHolder;
import gnnt.MEBS.Issue.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.Task.SubmitRequestTask;
import gnnt.MEBS.Issue.Utils.StateItemLists;
import gnnt.MEBS.Issue.VO.ERefreshDataType;
import gnnt.MEBS.Issue.VO.Format;
import gnnt.MEBS.Issue.VO.request.ReissueCommodityReqVO;
import gnnt.MEBS.Issue.VO.request.ReissueCommoditySureReqVO;
import gnnt.MEBS.Issue.VO.response.CommodityQueryRepVO;
import gnnt.MEBS.Issue.VO.response.ReissueCommodityRepVO;
import gnnt.MEBS.Issue.VO.response.ReissueCommoditySureRepVO;
import gnnt.MEBS.Issue.services.MainService;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可追加配售商品列表，可在弹出窗口中提交配售
 */
public class CurrentAdditionalPlacementFragment extends BaseRefreshFragment {
	private TextView titleView;
	private PlacementAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so it is always cleared and refilled in
	 * place, never replaced. Each map uses the getter names as keys.
	 */
	private List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private PullToRefreshListView listView;
	private Toast toast;
	/**
	 * True while one row's detail section is open. It is reset on every list reload so no row
	 * stays expanded over changed data.
	 */
	private boolean itemExpanded;
	private TextView warningView;
	/**
	 * Handles replies to both the list query and the placement confirmation, told apart by reply
	 * type. Null replies and any other type only end the refresh spinner.
	 */
	private OnReceiveRepVOListener receiveListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Runs for every reply, including null and placement replies, so the pull-to-refresh
			// indicator never stays spinning.
			listView.onRefreshComplete();
			if (repVO != null) {
				if (repVO instanceof ReissueCommodityRepVO) {
					ReissueCommodityRepVO commodityRepVO = (ReissueCommodityRepVO) repVO;
					dataList.clear();
					itemExpanded = false;
					// Retcode 0 means success. For any other code the server message is shown in a
					// dialog, and the list stays empty because it was already cleared above.
					if (commodityRepVO.getResult() != null && commodityRepVO.getResult().getRetcode() == 0) {
						// The loop runs to the reported total record count and reads that many
						// entries from the info list. A count of zero shows the empty-list warning
						// instead of rows.
						int ttlrec = commodityRepVO.getResult().getTotalRecord();
						if (ttlrec > 0) {
							warningView.setVisibility(View.GONE);
							for (int i = 0; i < ttlrec; i++) {
								HashMap<String, Object> map = new HashMap<>();
								ReissueCommodityRepVO.ReissueCommodityInfo info = commodityRepVO.getResultList().getReissueCommodityInfoList().get(i);
								String commodityName = StateItemLists.getCommodityName(info.getCommodityID());
								// Falls back to the raw commodity ID when StateItemLists has no
								// name for it, so the name column always has text.
								if (TextUtils.isEmpty(commodityName)) {
									map.put("getCommodityName", info.getCommodityID());
								} else {
									map.put("getCommodityName", commodityName);
								}
								map.put("getCommodityID", info.getCommodityID());
								map.put("getReissueQuantity", info.getReissueQuantity());
								map.put("getReissuePrice", info.getReissuePrice());
								map.put("getAdvanceReissueQuantity", info.getAdvanceReissueQuantity());
								map.put("getReissueQTY", info.getReissueQTY());
								map.put("getAdvanceReissueMoney", info.getAdvanceReissueMoney());
								map.put("getReissueMoney", info.getReissueMoney());
								map.put("getAdvanceReissueBail", info.getAdvanceReissueBail());
								map.put("getReissueBail", info.getReissueBail());
								map.put("getRegisterDate", info.getRegisterDate());
								map.put("getReissueDate", info.getReissueDate());
								map.put("getListedDate", info.getListedDate());
								// Stores the display text for the reissue type, not its code. The
								// placement button later compares this text with
								// StringRes.reissuecategory0.
								map.put("getReissueType", StateItemLists.findStateValue(StateItemLists.reissueCategoryStates, info.getReissueType()));
								dataList.add(map);
							}
						} else {
							warningView.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						if (commodityRepVO.getResult() != null) {
							DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
									commodityRepVO.getResult().getRetMessage(), getActivity().getString(StringRes.ok), "", null, null, -1).show();
						}
						adapter.notifyDataSetChanged();
					}
				} else if (repVO instanceof ReissueCommoditySureRepVO) {
					ReissueCommoditySureRepVO commoditySureRepVO = (ReissueCommoditySureRepVO) repVO;
					if (commoditySureRepVO.getResult() != null && commoditySureRepVO.getResult().getRetcode() == 0) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
								getActivity().getString(StringRes.peisongSuccess), getActivity().getString(StringRes.ok), "", null, null, -1)
								.show();
						// Reloads the list after a successful placement so the shown quantities
						// and amounts reflect it.
						loadData();
					} else if (commoditySureRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
								commoditySureRepVO.getResult().getRetMessage(), getActivity().getString(StringRes.ok), "", null, null, -1).show();
					}
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.i_current_additional_placement_fragment_layout, container, false);
		listView = (PullToRefreshListView) view.findViewById(IdRes.lvCommodity);
		adapter = new PlacementAdapter(getActivity(), LayoutRes.i_current_additional_placement_listview_item, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh goes through onRefresh with REFRESH, which leads to loadData.
				CurrentAdditionalPlacementFragment.this.onRefresh(ERefreshDataType.REFRESH);
			}
		});

		titleView = (TextView) view.findViewById(IdRes.title);
		titleView.setText(getActivity().getResources().getString(StringRes.title_additional_placement));
		warningView = (TextView) view.findViewById(IdRes.txtWarning);
		// The listener is registered before the first request is submitted, and the list is loaded
		// as soon as the view is created.
		registerReceiveListener(receiveListener);
		loadData();
		return view;
	}

	@Override
	public void onRefresh(ERefreshDataType refreshDataType) {
		// Only REFRESH and SHOW trigger a reload; other refresh types are ignored.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW) {
			loadData();
		}
	}

	/**
	 * Results come back through receiveListener, not as a return value. Each call replaces the
	 * whole list when its reply arrives.
	 */
	private void loadData() {
		ReissueCommodityReqVO commodityReqVO = new ReissueCommodityReqVO();
		commodityReqVO.setUserID(IssueManager.getInstance().getUserID());
		commodityReqVO.setSessionID(IssueManager.getInstance().getSessionID());
		SubmitRequestTask task = new SubmitRequestTask(this, commodityReqVO);
		MainService.submitTask(task);
	}

	/**
	 * Reuses one Toast, so quick repeated messages replace the text instead of queuing new toasts.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Binds each data map to a row, keeps at most one row's details open, and owns the placement
	 * popup.
	 */
	private class PlacementAdapter extends BaseListAdapter<HashMap<String, Object>> {
		/**
		 * Holds the popup last shown. It is set to null when closed by cancel or confirm, and the
		 * placement button checks it to toggle the popup.
		 */
		private PopupWindow popupWindow;
		private LinearLayout expandedLayout;
		private ImageView expandedArrow;
		/**
		 * Position of the expanded or last-clicked row. It defaults to 0, which only has an effect
		 * together with itemExpanded.
		 */
		private int expandedPosition;

		public PlacementAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void bindView(ViewHolder holder, HashMap<String, Object> map, int position) {
			final LinearLayout llOtherInfo = (LinearLayout) holder.getView(IdRes.llOtherInfo);
			final ImageView imgPrompt = (ImageView) holder.getView(IdRes.imgPrompt);
			// Row views are recycled, so visibility and arrow are set on every bind. The expanded
			// row re-records its views so a later click can collapse them.
			if (position == expandedPosition && itemExpanded) {
				llOtherInfo.setVisibility(View.VISIBLE);
				imgPrompt.setImageResource(DrawableRes.fold);
				expandedLayout = llOtherInfo;
				expandedArrow = imgPrompt;
			} else {
				llOtherInfo.setVisibility(View.GONE);
				imgPrompt.setImageResource(DrawableRes.unfold);
			}
			// 点击条目时收起上一个展开的条目，再次点击同一条目则只收起
			holder.getConvertView().setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with row 2 open, clicking row 5 hides the recorded row 2 views and
					// opens row 5. With no row recorded yet, the clicked row simply opens.
					if (expandedLayout != null) {
						if (itemExpanded) {
							expandedLayout.setVisibility(View.GONE);
							expandedArrow.setImageResource(DrawableRes.unfold);
						}
						if (expandedPosition == position && itemExpanded) {
							itemExpanded = false;
						} else {
							llOtherInfo.setVisibility(View.VISIBLE);
							imgPrompt.setImageResource(DrawableRes.fold);
							itemExpanded = true;
						}
					} else {
						llOtherInfo.setVisibility(View.VISIBLE);
						imgPrompt.setImageResource(DrawableRes.fold);
						itemExpanded = true;
					}
					// Recorded even when the click only collapsed the row. So after row 5 is
					// collapsed, clicking row 5 again finds itemExpanded false and reopens it.
					expandedPosition = position;
					expandedLayout = llOtherInfo;
					expandedArrow = imgPrompt;
				}
			});
			holder.setText(IdRes.tvCommodityName, formatValue(map.get("getCommodityName"), Format.NONE))
					.setEllipsisToastOnClick(IdRes.tvCommodityName, getActivity());
			holder.setText(IdRes.tvReissueQuantity, formatValue(map.get("getReissueQuantity"), Format.DOUBLE0));
			holder.setText(IdRes.tvReissuePrice, formatValue(map.get("getReissuePrice"), Format.YUAN));
			holder.setText(IdRes.tvAdvanceReissueQuantity, formatValue(map.get("getAdvanceReissueQuantity"), Format.DOUBLE0));
			holder.setText(IdRes.tvReissueQTY, formatValue(map.get("getReissueQTY"), Format.DOUBLE0));
			holder.setText(IdRes.tvAdvanceReissueMoney, formatValue(map.get("getAdvanceReissueMoney"), Format.YUAN));
			holder.setText(IdRes.tvReissueMoney, formatValue(map.get("getReissueMoney"), Format.YUAN));
			holder.setText(IdRes.tvAdvanceReissueBail, formatValue(map.get("getAdvanceReissueBail"), Format.YUAN));
			holder.setText(IdRes.tvReissueBail, formatValue(map.get("getReissueBail"), Format.YUAN));
			holder.setText(IdRes.tvRegisterDate, formatValue(map.get("getRegisterDate"), Format.NONE));
			holder.setText(IdRes.tvReissueDate, formatValue(map.get("getReissueDate"), Format.NONE));
			holder.setText(IdRes.tvListedDate, formatValue(map.get("getListedDate"), Format.NONE));
			holder.setText(IdRes.tvReissueType, formatValue(map.get("getReissueType"), Format.NONE));
			holder.setText(IdRes.tvCommodityID, formatValue(map.get("getCommodityID"), Format.NONE));
			holder.getView(IdRes.txtPlacement).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Placement is offered only when the stored reissue type text equals
					// StringRes.reissuecategory0; other types get a toast instead. A tap while the
					// popup is showing closes it rather than opening a second one.
					if (dataList.get(position).get("getReissueType").toString().equals(getActivity().getString(StringRes.reissuecategory0))) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							// The advance reissue quantity is passed as the maximum placement
							// quantity, and the reissue price feeds the amount preview. All values
							// are read back from the map as strings.
							showPlacementWindow(dataList.get(position).get("getCommodityID").toString(), dataList.get(position).get("getReissueDate")
									.toString(), dataList.get(position).get("getAdvanceReissueQuantity").toString(), dataList.get(position)
									.get("getReissuePrice").toString());
						}
					} else {
						showToast(getActivity().getString(StringRes.placemented));
					}
				}
			});
		}

		/**
		 * Builds a new popup on every call and prefills it with the maximum quantity. It
		 * recomputes payment and fee previews as the quantity changes and, after a confirm dialog,
		 * submits a ReissueCommoditySureReqVO.
		 */
		protected void showPlacementWindow(final String commodityCode, final String reissueDate, final String qty, final String reissuePrice) {
			View v = getActivity().getLayoutInflater().inflate(LayoutRes.i_placement_layout, null);
			// The popup is created non-focusable, then made focusable with outside touch and a
			// background drawable. This lets the EditText take input and lets a tap outside
			// dismiss the popup.
			popupWindow = new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.setAnimationStyle(StyleResources.DialogAnimBottom);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			final TextView txtPlacementSum = (TextView) v.findViewById(IdRes.txtPlacementSum);
			final TextView txtPlacementHK = (TextView) v.findViewById(IdRes.txtPlacementHuokuan);
			final TextView txtPlacementFees = (TextView) v.findViewById(IdRes.txtPlacementFees);
			// info is null when the commodity is missing from the manager's map. In that case the
			// previews stay at 0.00.
			final CommodityQueryRepVO.M_CommodityInfo info = IssueManager.getInstance().getCommodityMap().get(commodityCode);
			txtPlacementSum.setText(StrConvertTool.fmtDoublen(Double.parseDouble(qty), 0));
			TextView txtCommodityID = (TextView) v.findViewById(IdRes.txtCommodityCode);
			txtCommodityID.setText(commodityCode);
			final EditText etPlacementSum = (EditText) v.findViewById(IdRes.etPlacementSum);
			etPlacementSum.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Payment = quantity × contract size × reissue price; for example, 10 lots,
					// size 100, price 5.00 give 5000.00. With commType 1 the fee is that amount ×
					// issueServiceFees percent, so rate 2 gives 100.00. With commType 2 it is
					// quantity × issueServiceFees, so rate 2 gives 20.00. Other commTypes leave
					// the fee text unchanged.
					if (!TextUtils.isEmpty(s.toString()) && info != null) {
						int sum = Integer.parseInt(s.toString());
						txtPlacementHK.setText(StrConvertTool.fmtDouble2(sum * info.getCtrtSize() * Double.parseDouble(reissuePrice)));
						if (info.getCommType() == 1) {
							txtPlacementFees.setText(StrConvertTool.fmtDouble2(sum * info.getCtrtSize() * Double.parseDouble(reissuePrice)
									* info.getIssueServiceFees() * 0.01));
						} else if (info.getCommType() == 2) {
							txtPlacementFees.setText(StrConvertTool.fmtDouble2(sum * info.getIssueServiceFees()));
						}
					} else {
						txtPlacementHK.setText("0.00");
						txtPlacementFees.setText("0.00");
					}
				}
			});
			// Set after the watcher is attached, so the previews are computed at once for the
			// prefilled maximum.
			etPlacementSum.setText(StrConvertTool.fmtDoublen(Double.parseDouble(qty), 0));
			Button btnCancel = (Button) v.findViewById(IdRes.btnCancel);
			Button btnOk = (Button) v.findViewById(IdRes.btnOk);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Cleared so the placement button treats the popup as closed on its next tap.
					popupWindow = null;
				}
			});

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(etPlacementSum.getText().toString())) {
						Toast.makeText(getActivity(), getActivity().getString(StringRes.isNotEmpty), Toast.LENGTH_SHORT).show();
						etPlacementSum.requestFocus();
					} else if (Double.parseDouble(qty) < Integer.parseInt(etPlacementSum.getText().toString())) {
						Toast.makeText(getActivity(), getActivity().getString(StringRes.placementSumXYWill), Toast.LENGTH_SHORT).show();
						etPlacementSum.requestFocus();
					} else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(StringRes.confirmDialogTitle),
								getActivity().getString(StringRes.placementeConfirm), getActivity().getString(StringRes.ok),
								getActivity().getString(StringRes.cancel), new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ReissueCommoditySureReqVO commoditySureReqVO = new ReissueCommoditySureReqVO();
										commoditySureReqVO.setUserID(IssueManager.getInstance().getUserID());
										commoditySureReqVO.setSessionID(IssueManager.getInstance().getSessionID());
										commoditySureReqVO.setCommodityID(commodityCode);
										// The quantity is read again at confirm time, so it is the
										// value checked above unless it was edited while the
										// dialog was open.
										commoditySureReqVO.setQuantity(Long.parseLong(etPlacementSum.getText().toString()));
										commoditySureReqVO.setR_D(reissueDate);
										// The reply reaches receiveListener as a
										// ReissueCommoditySureRepVO, which shows the result and
										// reloads the list on success.
										SubmitRequestTask task = new SubmitRequestTask(CurrentAdditionalPlacementFragment.this, commoditySureReqVO, false);
										MainService.submitTask(task);
										// The popup closes as soon as the request is submitted,
										// before any reply arrives.
										popupWindow.dismiss();
										popupWindow = null;
									}
								}, null, -1).show();
					}
				}
			});
		}
	}
}
