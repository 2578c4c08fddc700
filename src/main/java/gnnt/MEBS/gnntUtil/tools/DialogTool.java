package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.Window;

/**
 * 对话框工具
 */
public class DialogTool {

	/**
	 * 创建确认对话框
	 * @param title 标题
	 * @param message 内容
	 * @param positiveText 确定按钮文字
	 * @param negativeText 取消按钮文字，为空时不显示取消按钮
	 * @param positiveListener 确定按钮监听
	 * @param negativeListener 取消按钮监听
	 * @param icon 图标，-1为无图标
	 */
	public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, OnClickListener positiveListener, OnClickListener negativeListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (icon != -1) {
			builder.setIcon(icon);
		}
		builder.setPositiveButton(positiveText, positiveListener);
		if (negativeText != null && negativeText.length() > 0) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}

	/**
	 * 创建只有一个按钮的消息对话框
	 * @param icon 图标，-1为无图标
	 */
	public static Dialog createMessageDialog(Context context, String title, String message, String buttonText,
			OnClickListener listener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (icon != -1) {
			builder.setIcon(icon);
		}
		builder.setNeutralButton(buttonText, listener);
		return builder.create();
	}

	/**
	 * 创建显示自定义视图的无标题对话框
	 */
	public static Dialog createRandomDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}
}
