package gnnt.MEBS.HttpTrade.VO;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a binary reply: a short protocol type, a long return code and a UTF message, then the
 * subclass fields in the same order they were written.
 */
public abstract class BinaryRepVO extends RepVO {
	private short protocolType;
	private long retCode;
	private String retMessage;

	protected String tag = getClass().getName();

	public void setValue(DataInputStream reader) {
		try {
			this.protocolType = reader.readShort();
			setRetCode(reader.readLong());
			setRetMessage(reader.readUTF());
			setFieldValue(reader);
		} catch (IOException e) {
			// A short or failed read is logged and marks the reply as failed; fields read before the
			// failure keep their values and later ones stay at defaults.
			GnntLog.e(getClass().getName() , e.toString());
			setRetCode(-1);
		}
	}

	public short getProtocolType() {
		return this.protocolType;
	}

	protected abstract void setFieldValue(DataInputStream reader)
			throws IOException;

	public long getRetCode() {
		return this.retCode;
	}

	public void setRetCode(long retCode) {
		this.retCode = retCode;
	}

	public String getRetMessage() {
		return this.retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}
}
