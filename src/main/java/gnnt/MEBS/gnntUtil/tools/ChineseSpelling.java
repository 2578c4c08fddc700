package gnnt.MEBS.gnntUtil.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转全拼（小写、无声调，多音字取第一个读音）；非汉字原样保留
 */
public class ChineseSpelling {

	private static final ChineseSpelling instance = new ChineseSpelling();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private String resource;

	private ChineseSpelling() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static ChineseSpelling getInstance() {
		return instance;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * 返回resource的全拼
	 */
	public String getSpelling() {
		if (resource == null) {
			return "";
		}
		StringBuilder spelling = new StringBuilder();
		for (char c : resource.toCharArray()) {
			String[] pinyins = toPinyin(c, format);
			spelling.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
		}
		return spelling.toString();
	}

	static String[] toPinyin(char c, HanyuPinyinOutputFormat format) {
		try {
			return PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
