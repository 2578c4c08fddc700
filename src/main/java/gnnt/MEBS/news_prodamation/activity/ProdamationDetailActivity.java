package gnnt.MEBS.news_prodamation.activity;

import gnnt.MEBS.FrameWork87.R;

/**
 * 公告详情：在页面中打开传入的公告地址（prodamationInfoURL，完整地址）
 */
public class ProdamationDetailActivity extends NewsDetailActivity {
	public static final String EXTRA_URL = "prodamationInfoURL";

	@Override
	protected int titleId() {
		return R.string.prodamation_detail_title;
	}

	@Override
	protected String urlExtra() {
		return EXTRA_URL;
	}
}
