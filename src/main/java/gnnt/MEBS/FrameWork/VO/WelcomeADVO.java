package gnnt.MEBS.FrameWork.VO;

/**
 * 广告项，由平台返回的广告JSON解析得到
 */
public class WelcomeADVO {
	/** 广告ID */
	private long id;
	/** 图片地址 */
	private String imgurl;
	/** 详情地址 */
	private String ajurl;

	public long getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getAjurl() {
		return ajurl;
	}
}
