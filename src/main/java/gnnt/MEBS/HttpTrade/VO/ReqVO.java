package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A request to the trade server. Its declared String fields are the request's parameters: the
 * request goes out as one REQ element named after the protocol, holding one child element per
 * field that is not null, the counterpart of the REP element that RepVO reads.
 */
public abstract class ReqVO {
	protected String protocolName;

	public ReqVO() {
		setProtocolName();
	}

	protected abstract void setProtocolName();

	public abstract RepVO getRepVO();

	public String toXmlString() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><GNNT><REQ name=\"");
		xml.append(escape(protocolName)).append("\">");
		for (Class<?> c = getClass(); c != null && c != ReqVO.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						xml.append('<').append(field.getName()).append('>').append(escape((String) value))
								.append("</").append(field.getName()).append('>');
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return xml.append("</REQ></GNNT>").toString();
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
