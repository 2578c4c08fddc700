package gnnt.MEBS.FrameWork.VO;

/**
 * 登录平台的用户信息
 */
public class LogonUserInfo {
	/** 用户ID */
	private String userID;
	/** 用户名称 */
	private String name;
	/** 手机号 */
	private String phone;
	/** 邮箱 */
	private String mail;
	/** 设备激活码 */
	private String pinsCode;
	/** 验证激活码后得到的会话号，平台请求使用 */
	private long sessionID;
	/** 用户登录得到的会话号 */
	private long userSessionID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public long getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(long userSessionID) {
		this.userSessionID = userSessionID;
	}
}
