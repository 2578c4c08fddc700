package gnnt.MEBS.gnntUtil.tools;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音首字母（小写，多音字取第一个读音）；非汉字原样保留
 */
public class FirstLetterUtil {

	public static String getFirstLetter(String str) {
		if (str == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder letters = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = ChineseSpelling.toPinyin(c, format);
			letters.append(pinyins != null && pinyins.length > 0 ? pinyins[0].charAt(0) : c);
		}
		return letters.toString();
	}
}
