/*
 * Sends trade requests by HTTP POST to one configured URL and turns the replies into response
 * objects, either as XML text encoded in GBK or as raw binary streams. The XML path runs
 * getResponseVO(ReqVO), then commute, then sendPost. The binary path opens its own connection in
 * getResponseVO(BinaryReqVO). Both paths share session_value: after a successful reply, the last
 * JSESSIONID cookie is stored and then sent as a Cookie header on later requests, so calls made
 * through one instance stay in one server session. Communication failures are reported as return
 * codes and messages on the response object rather than thrown to the caller.
 */
package gnnt.MEBS.HttpTrade;

import android.annotation.SuppressLint;

import gnnt.MEBS.HttpTrade.Exception.CommunicateException;
import gnnt.MEBS.HttpTrade.VO.BinaryRepVO;
import gnnt.MEBS.HttpTrade.VO.BinaryReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * 该类实现交易时的http通信，完成请求报文的发送与返回报文的接收
 */
@SuppressLint("DefaultLocale")
public class HTTPCommunicate {
	// 通讯时使用的编码
	public static final String ENCODING = "GBK";
	// 通讯的URL
	private String url;
	// TAG
	private String tag = HTTPCommunicate.class.getName();
	// sessionID
	private String session_value;
	// HTTP超时(ms)
	private int timeout = 20 * 1000;
	
	/**
	 * 构造函数，给定通讯的URL和超时时间
	 * @param url
	 * @param timeout
	 */
	public HTTPCommunicate(String url,int timeout){
		this.url = url;
		// Used as both the connect timeout and the read timeout, in milliseconds, on every
		// connection this instance opens.
		this.timeout = timeout;
	}
	
	/**
	 * 构造函数，给定通讯的URL,使用默认超时时间
	 * @param url
	 */
	public HTTPCommunicate(String url){
		// The default is 20 000 ms, which is 20 seconds.
		this(url,20 * 1000);
	}
	
	/**
	 * 设置 HTTP超时时间
	 * @param timeout (ms)
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
 	 * 获取返回对象的VO对象，处理请求前后的过程,实质调用 commute(requestStr)方法直接发送请求
	 * @param reqVO 请求对象VO
	 * @return 返回对象VO
	 */
	public RepVO getResponseVO(ReqVO reqVO){
		// The request supplies its own empty response object; without one, nothing is sent and
		// null is returned.
		RepVO repVO = reqVO.getRepVO();
		if(repVO == null)
			return null;
		String requestStr="";
		try{
			requestStr = reqVO.toXmlString();
			// 将请求发送到服务器上
			GnntLog.d(tag,"请求内容："+requestStr);
			// commute wraps its own network failures in the unchecked CommunicateException, so the
			// network-error catch below is reached only by failures of the reachability probe.
			String result = commute(requestStr);
			GnntLog.d(tag,"返回内容："+result);
			// 重写对象的成员变量
			// 返回为空时检测外网是否可用，可用则提示网络繁忙
			if(result==null || result.length()==0){
				// An empty reply triggers a probe of a public site. A 200 status there means the
				// internet is reachable, so the trade server is reported as busy with code -1. Any
				// other status falls through to parsing the empty result.
				String httpstr="http://www."+"baidu.com";
				URL uri=new URL(httpstr);
				HttpURLConnection urlConnection=(HttpURLConnection)uri.openConnection();
				urlConnection.setConnectTimeout(timeout);
				urlConnection.setReadTimeout(timeout);
				int status;
				try{
					status=urlConnection.getResponseCode();
				}finally{
					// Disconnects even when getResponseCode throws, so the probe connection is not
					// left open.
					urlConnection.disconnect();
				}
				if(status==200){
					repVO.setValueByReflect("-1", "网络繁忙，请稍后重试！");
					return repVO;
				}
			}
			repVO.setValueFromXmlStr(reqVO, result);
		} catch (SocketTimeoutException | ConnectException | UnknownHostException e) {
			// Timeouts, refused connections and unresolved hosts all map to code -4.
			repVO.setValueByReflect("-4", "您的网络不稳定，请稍后重试！");
		} catch (Exception e) {
			GnntLog.e(tag,"获取返回包发生异常，请求内容:"+requestStr+"；异常信息："+e.getMessage());
			repVO.setValueByReflect("-1", "网络繁忙，请稍后重试！");
		}
		return repVO;
	}
	
	/**
	 * 获取二进制请求的返回对象VO，发送请求并读取返回数据
	 * @param reqVO 请求对象VO
	 * @return 返回对象VO
	 */
	@SuppressLint("DefaultLocale")
	public BinaryRepVO getResponseVO(BinaryReqVO reqVO){
		if(reqVO==null)
			return null;
		// The request creates the matching response object, which is cast to the binary type.
		BinaryRepVO repVO = (BinaryRepVO) reqVO.getRepVO();
		try {
			HttpURLConnection conn = null;
			OutputStream out = null;
			DataInputStream in = null;
			try {
				URL realUrl = new URL(this.url);
				// 记录Cookie等
				CookieManager cm=new CookieManager();
				// A new CookieManager is installed as the process-wide default on each call, so
				// its store holds only cookies from this exchange. That is why the session is kept
				// in session_value.
				CookieHandler.setDefault(cm);
				if(realUrl.getProtocol().toLowerCase().equals("https")){
		            conn =  (HttpsURLConnection) realUrl.openConnection();
				}
				else
		            conn = (HttpURLConnection) realUrl.openConnection();
				// 设置需要输入输出
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setRequestMethod("POST");
				// 设置超时
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// 如果sessionID存在则直接写入
				if(session_value!=null){
					// Request headers must be set before getOutputStream connects.
					conn.setRequestProperty("Cookie", session_value);
				}
				out = conn.getOutputStream();
				// The request object writes its own binary body to the stream.
				reqVO.sendRequest(out);
				// A non-200 status throws, and the catch below turns it into code -1000.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				    // 获取通讯错误信息
					String message = "通讯错误返回码不正确，错误码："+conn.getResponseCode();
					GnntLog.e(tag,message);
					throw new CommunicateException(message);
				}
				in = new DataInputStream(conn.getInputStream());
				repVO.setValue(in);
				// 保存sessionID信息
				// 读取Cookie
				List<HttpCookie> cks = cm.getCookieStore().getCookies();
				// The loop scans from the end, so the last JSESSIONID wins. The name is compared
				// without regard to case, and the value is upper-cased; for example, abc12 becomes
				// "JSESSIONID=ABC12".
				for(int i=cks.size()-1;i>=0;--i){
					if(!cks.get(i).getName().toUpperCase().equals("JSESSIONID"))
						continue;
					session_value = String.format("JSESSIONID=%s", cks.get(i).getValue().toUpperCase(Locale.ENGLISH));
					break;
				}
			} catch (Exception e) {
				String message = "通讯时发生异常，异常信息："+e.toString();
				GnntLog.e(tag,message);
				// 将异常信息包装在BinaryRepVO对象中返回
				repVO.setRetCode(-1000L);
				repVO.setRetMessage("获取返回包发生通讯异常，请求协议:"+(int)reqVO.getProtocolType());
			}finally{
				try {
					if(conn!=null)
						conn.disconnect();
					if(out!=null)
						out.close();
					if(in!=null)
						in.close();
				} catch (IOException e) {
					String message = "通讯时关闭流发生异常，异常信息："+e.getMessage();
					GnntLog.w(tag,message);
				}
			}
		} catch (Exception e) {
			GnntLog.e(tag,"获取返回包发生异常，请求协议:"+(int)reqVO.getProtocolType()+"；异常信息："+e.getMessage());
			// Code -1001 covers anything escaping the inner block, while -1000 covers failures
			// during the exchange itself.
			repVO.setRetCode(-1001L);
			repVO.setRetMessage("获取返回包发生异常，请求协议:"+(int)reqVO.getProtocolType());
		}
		return repVO;
	}
	
	/**
	 * 通讯方法，发送请求数据
	 * @param requestStr 需要发送的请求
	 * @return 服务端返回的信息
	 * @throws CommunicateException 通讯发生异常时抛出，异常信息通过getMessage获取
	 */
	private String commute(String requestStr){
		// 检查通讯地址是否正确
		if(url==null || url.length()==0){
			// This check runs outside the try, so it is not wrapped; getResponseVO reports it as
			// code -1.
			throw new IllegalArgumentException("通讯地址为空！");
		}
		try {
			// Both the request body and the reply are encoded in GBK.
			return sendPost(requestStr, Charset.forName(ENCODING));
		} catch (Exception e) {
			throw new CommunicateException("通讯时发生异常，请求包内容:"+requestStr+";异常信息："+e.getMessage());
		}
	}
	
	/**
	 * Posts postData as a text/xml body, reads the whole reply into memory and decodes it with the
	 * same charset. Every failure is rethrown as CommunicateException.
	 */
	private String sendPost(String postData, Charset charset) {
    	String result = null;
    	HttpURLConnection conn = null;
    	OutputStream out = null;
    	InputStream in = null;
    	ByteArrayOutputStream bos = null;
        try {
			URL realUrl = new URL(this.url);
			// 记录Cookie等
			CookieManager cm=new CookieManager();
			CookieHandler.setDefault(cm);
			if(realUrl.getProtocol().toLowerCase().equals("https")){
	            conn =  (HttpsURLConnection) realUrl.openConnection();
			}
			else
	            conn = (HttpURLConnection) realUrl.openConnection();
			// 设置需要输入输出
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("Content-Type", "text/xml");
            conn.setRequestMethod("POST");
            // 设置超时
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 需要输出的内容
    		if(charset==null)
    			charset = Charset.defaultCharset();
            byte[] data = postData.getBytes(charset);
            // 如果sessionID存在则直接写入
            if(this.session_value!=null){
            	conn.setRequestProperty("Cookie", this.session_value);
            }
            // 用HttpURLConnection输入流输出流来模拟url表单请求
            out = conn.getOutputStream();
            out.write(data,0,data.length);
            out.flush();
            // The body is complete before the status is read; the finally block closes the stream
            // again.
            out.close();
            // 验证操作是否成功
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
    		    // 获取通讯错误信息
    			String message = "通讯错误返回码不正确，错误码："+conn.getResponseCode();
    			GnntLog.e(tag,message);
    			throw new CommunicateException(message);
            }
            // 获取返回的数据
            byte[] buffer = new byte[1024];
            in = new BufferedInputStream(conn.getInputStream());
            bos = new ByteArrayOutputStream();
            int len;
            // The reply is copied in chunks of up to 1024 bytes until end of stream, so its length
            // need not be known in advance.
            while((len=in.read(buffer))!=-1){
            	bos.write(buffer, 0, len);
            }
            result = new String(bos.toByteArray(), charset);
            // 保存sessionID信息
            // 读取Cookie
			List<HttpCookie> cks = cm.getCookieStore().getCookies();
			for(int i=cks.size()-1;i>=0;--i){
				if(!cks.get(i).getName().toUpperCase().equals("JSESSIONID"))
					continue;
				session_value = String.format("JSESSIONID=%s", cks.get(i).getValue().toUpperCase(Locale.ENGLISH));
				break;
			}
        } catch (SocketTimeoutException e) { 
        	// Timeouts, refused connections and unknown hosts all produce the same retry message.
        	String message = "请求超时,请稍后重试!";
			GnntLog.e(tag,message);
			throw new CommunicateException(message);
        } catch (ConnectException e) {
        	String message = "请求超时,请稍后重试!";
			GnntLog.e(tag,message);
			throw new CommunicateException(message);
        }catch (UnknownHostException e) {
        	String message = "请求超时,请稍后重试!";
			GnntLog.e(tag,message);
			throw new CommunicateException(message);
        } catch (Exception e) {
			String message = "通讯时发生异常，异常信息："+e.toString();
			GnntLog.e(tag,message);
			throw new CommunicateException(message);
        }finally{
 			try {
 				if(conn!=null)
 					conn.disconnect();
 				if(out!=null)
 					out.close();
 				if(bos!=null)
 					bos.close();
 				if(in!=null)
 					in.close();
			} catch (IOException e) {
				String message = "通讯时关闭流发生异常，异常信息："+e.getMessage();
				GnntLog.w(tag,message);
			}
 		}
        // This is reached only after a successful exchange, because every failure throws; an empty
        // body yields an empty string.
        return result;
    }

}
