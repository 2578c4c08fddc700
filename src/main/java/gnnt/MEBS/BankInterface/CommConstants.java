package gnnt.MEBS.BankInterface;

/**
 * <p>Title: 公共常量</p>
 *
 * <p>Description: 公共常量</p>
 */

public class CommConstants {
	//-------------------------请求自动重发次数常量-----------------
    /** 最大重发次数*/
	public static final int MAX_RETRY_COUNT = 20;
	//-------------------------请求自动重发延时时间（秒）常量-----------------
	/** 请求自动重发延迟秒数*/
    public static final int RETRY_DELAY_SECONDS = 5;

    //-------------------------请求超时时间常量-----------------
    /** 请求超时时间*/
  	public static final int REQUEST_TIMEOUT_MS = 3*60*1000;

  	//自定义错误码
  	public static final int ERROR_CODE_FAILED = -103;
  
  	//自定义错误码
  	public static final int ERROR_CODE_TIMEOUT = -1008;
}
