/*
 * Serializes a binary request into an in-memory buffer as a two-byte protocol type followed by the
 * body the subclass writes, then sends the whole buffer to the caller's stream in one write.
 * Subclasses supply the type code and the body.
 */
package gnnt.MEBS.HttpTrade.VO;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BinaryReqVO extends ReqVO {
	public static final short QUERY_QUOTATION = 16;
	public static final short QUERY_SYSTIME = 17;
	public static final short QUERY_MEMBER_QUOTATION = 18;
	private String tag = getClass().getName();

	public void sendRequest(OutputStream out) throws IOException {
		// Because of the buffer, nothing reaches the caller's stream when the body fails to
		// serialize.
		ByteArrayOutputStream array = new ByteArrayOutputStream();
		DataOutputStream outputArray = new DataOutputStream(array);
		try {
			outputArray.writeShort(getProtocolType());
			sendRequest(outputArray);
			outputArray.flush();
			out.write(array.toByteArray());
			out.flush();
		} catch (Exception e) {
			GnntLog.e(this.tag,e.toString());
			// Unchecked failures from the subclass body are wrapped, so callers only ever see
			// IOException.
			throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
		} finally {
			// The caller's stream is always closed.
			array.close();
			outputArray.close();
			out.close();
		}
	}

	public abstract short getProtocolType();

	protected void setProtocolName() {
		this.protocolName = "binary";
	}

	protected abstract void sendRequest(DataOutputStream output)
			throws IOException;

	protected String delNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}
}
