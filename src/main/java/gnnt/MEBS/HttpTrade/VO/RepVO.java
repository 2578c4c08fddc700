/*
 * Fills a response object from an XML reply by reflection. setValueFromXmlStr checks its inputs,
 * requires exactly one REP element whose name attribute equals the request's protocol name, and
 * then lets setValue walk the declared fields recursively. String fields take the text of a
 * same-named element, List fields get one new element object per matching element, and
 * member-class fields get one nested object. Parse failures are recorded rather than thrown: code
 * "-2" for REP-count or name mismatches and "-3" for anything else, through setValueByReflect.
 */
package gnnt.MEBS.HttpTrade.VO;

import gnnt.MEBS.HttpTrade.Exception.ParseXmlException;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RepVO {
	private String tag = getClass().getName();

	/**
	 * Bad arguments throw at once, unlike parse problems, which end up in RESULT.
	 */
	public void setValueFromXmlStr(ReqVO reqVO, String xmlStr) {
		if ((xmlStr == null) || (xmlStr.length() == 0)) {
			throw new IllegalArgumentException("xml格式的字符串不能为空！");
		}
		if ((reqVO == null) || (reqVO.protocolName == null)
				|| (reqVO.protocolName.length() == 0)) {
			throw new IllegalArgumentException("请求包的协议名称不能为空！");
		}
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(xmlStr.getBytes(Charset.forName("GBK")));
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Do not resolve external entities from the response
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			// getElementsByTagName searches every descendant of the root but not the root itself,
			// so a REP nested at any depth counts.
			NodeList list = root.getElementsByTagName("REP");
			if ((list == null) || (list.getLength() != 1)) {
				throw new ParseXmlException("没有REP节点，或者REP节点多于1个！");
			}
			Element el_rep = (Element) list.item(0);
			// getAttribute yields an empty string when the attribute is absent, so a missing name
			// never matches the non-empty protocol name checked above.
			String protocolName_ = el_rep.getAttribute("name");
			if (!protocolName_.equals(reqVO.protocolName)) {
				throw new ParseXmlException("请求包与返回的协议名称不一致；请求的协议名称［"
						+ reqVO.protocolName + "］返回的协议名称［" + protocolName_
						+ "］");
			}
			setValue(this, el_rep);
		} catch (ParseXmlException e1) {
			GnntLog.e(this.tag , e1.getMessage());
			setValueByReflect("-2", e1.getMessage());
		} catch (Exception e) {
			GnntLog.e(this.tag , "解析xml字符串失败,字符串内容:" + xmlStr + "，失败原因：" + e.getMessage());
			setValueByReflect("-3", "解析xml字符串失败!");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					GnntLog.e(this.tag , "解析xml字符串关闭流失败，失败原因：" + e.getMessage());
				}
			}
		}
	}

	// Parsers that do not know the feature keep their default behaviour
	private static void disableFeature(DocumentBuilderFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (ParserConfigurationException ignored) {
		}
	}

	// Fills the RESULT member with the given return code and message
	public void setValueByReflect(String retCode, String message) {
		try {
			// getDeclaredField looks only at the runtime class, so RESULT must be declared in the
			// concrete subclass; if it is absent, the exception is printed and nothing is set.
			Field result = getClass().getDeclaredField("RESULT");
			result.setAccessible(true);
			// The RESULT type must have a constructor taking this response class, which matches a
			// non-static inner class of it.
			Object obj = result.getType().getConstructor(new Class[] { getClass() }).newInstance(new Object[] { this });
			Field retCode_f = obj.getClass().getDeclaredField("RETCODE");
			retCode_f.setAccessible(true);
			Field message_f = obj.getClass().getDeclaredField("MESSAGE");
			message_f.setAccessible(true);
			retCode_f.set(obj, retCode);
			message_f.set(obj, message);
			result.set(this, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called first on this object and then recursively on each nested object created, with node
	 * being the element that holds that object's data.
	 */
	private void setValue(Object obj, Element node) {
		try {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field f : fields) {
				if (f.isAccessible()) {
					continue;
				}
				f.setAccessible(true);
				if (f.getType().getName().equals("java.lang.String")) {
					String fieldName = f.getName();
					// The search covers all descendants, so a String field takes the first
					// same-named element anywhere below the node, including one inside a nested
					// record.
					NodeList list = node.getElementsByTagName(fieldName);
					if ((list == null) || (list.getLength() <= 0)) {
						continue;
					}
					GnntLog.d(this.tag , "fieldName=" + fieldName + " content="
							+ list.item(0).getTextContent());
					f.set(obj, list.item(0).getTextContent());
				} else if (List.class.isAssignableFrom(f.getType())) {
					Class cz = null;
					if ((f.getGenericType() instanceof ParameterizedType)) {
						ParameterizedType pt = (ParameterizedType) f
								.getGenericType();
						// For a field declared as List<X>, cz becomes X.
						cz = (Class) pt.getActualTypeArguments()[0];
					}
					// The declared field type itself is instantiated, so it must be a concrete
					// class with a public no-arg constructor, such as ArrayList.
					Object list = f.getType().newInstance();
					String fieldName = f.getName();
					NodeList lists = node.getElementsByTagName(fieldName);
					if (lists == null) {
						continue;
					}
					for (int i = 0; i < lists.getLength(); i++) {
						Object voData;
						// A static nested class is built with its no-arg constructor; an inner
						// class is given this response as its enclosing instance, so it must
						// belong to this response class.
						if (Modifier.isStatic(cz.getModifiers())) {
							voData = cz.getConstructor(new Class[0])
									.newInstance(new Object[0]);
						} else {
							voData = cz.getConstructor(new Class[] { getClass() })
									.newInstance(new Object[] { this });
						}
						setValue(voData, (Element) lists.item(i));
						Method m = f.getType().getMethod("add",
								new Class[] { Object.class });
						m.invoke(list, new Object[] { voData });
					}
					f.set(obj, list);
				} else if (f.getType().isMemberClass()) {
					String fieldName = f.getName();
					NodeList list = node.getElementsByTagName(fieldName);
					// A nested object is built only when exactly one matching element exists; with
					// zero or several, the field keeps its previous value.
					if ((list == null) || (list.getLength() != 1)) {
						continue;
					}
					Class vo = f.getType();
					Object voData;
					if (Modifier.isStatic(vo.getModifiers())) {
						voData = vo.getConstructor(new Class[0]).newInstance(
								new Object[0]);
					} else {
						voData = vo.getConstructor(new Class[] { getClass() })
								.newInstance(new Object[] { this });
					}
					setValue(voData, (Element) list.item(0));
					f.set(obj, voData);
				} else {
					// This skips fields of the response's own type, such as the enclosing-instance
					// reference inside inner classes, without a warning.
					if (f.getType() == getClass()) {
						continue;
					}
					GnntLog.w("不支持的反射类型：", f.getType().getName() + ";" + "字段名称=" + f.getName());
				}
			}
		} catch (Exception e) {
			// A failure stops the remaining fields of this object, and fields already set keep
			// their values.
			e.printStackTrace();
			GnntLog.e(this.tag , "反射赋值失败，失败原因：" + e.getMessage());
		}
	}
}
