package gnnt.MEBS.BankInterface.utils;

import android.content.Context;

import gnnt.MEBS.BankInterface.ResourceIds.QueryFundsIds;
import gnnt.MEBS.BankInterface.ResourceIds.StringIds;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: 状态数据</p>
 *
 * <p>Description: 出入金流水中类别、状态、备注的显示文字；init之后可用</p>
 */
public class StateData {

	/** 转账类别 */
	public static Map<Integer, String> tradeCategoryStates;

	/** 处理状态 */
	public static Map<Integer, String> statueStates;

	/** 备注代码 → 备注文字 */
	private static Map<String, String> noteTexts;

	public static void init(Context context) {
		tradeCategoryStates = new HashMap<Integer, String>();
		int[] categories = { StringIds.tcategory0, StringIds.tcategory1, StringIds.tcategory2,
				StringIds.tcategory3, StringIds.tcategory4, StringIds.tcategory5 };
		for (int i = 0; i < categories.length; i++) {
			tradeCategoryStates.put(i, context.getString(categories[i]));
		}

		statueStates = new HashMap<Integer, String>();
		int[] statues = { StringIds.statue0, StringIds.statue1, StringIds.statue2, StringIds.statue3,
				StringIds.statue4, StringIds.statue5, StringIds.statue6 };
		for (int i = 0; i < statues.length; i++) {
			statueStates.put(i, context.getString(statues[i]));
		}
		statueStates.put(13, context.getString(StringIds.statue13));

		// noteValue lists the codes in the order of these texts
		noteTexts = new HashMap<String, String>();
		String[] noteValues = context.getResources().getStringArray(QueryFundsIds.noteValue);
		int[] notes = { StringIds.noteMarketIn, StringIds.noteMarketOut, StringIds.noteBankOut, StringIds.noteBankIn };
		for (int i = 0; i < notes.length && i < noteValues.length; i++) {
			noteTexts.put(noteValues[i], context.getString(notes[i]));
		}
	}

	/**
	 * @return id对应的文字，没有时为""
	 */
	public static String getValueById(Map<Integer, String> states, int id) {
		String value = states == null ? null : states.get(id);
		return value == null ? "" : value;
	}

	/**
	 * @return 备注代码对应的文字；不是已知代码时原样返回
	 */
	public static String getNoteText(String note) {
		if (note == null) {
			return "";
		}
		String text = noteTexts == null ? null : noteTexts.get(note);
		return text == null ? note : text;
	}
}
