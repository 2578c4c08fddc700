package gnnt.MEBS.FrameWork.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 本地图片验证码：随机生成数字并画成图片显示
 */
public class ValidateImageView extends ImageView {

	private static final int CODE_LENGTH = 4;

	private final Random random = new Random();

	public ValidateImageView(Context context) {
		super(context);
	}

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 生成新的验证码并显示
	 *
	 * @return 验证码文字
	 */
	public String getValidataAndSetImage() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			code.append(random.nextInt(10));
		}
		int width = getWidth() > 0 ? getWidth() : 120;
		int height = getHeight() > 0 ? getHeight() : 48;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor("#FFF0F0F0"));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 干扰线
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height), paint);
		}
		paint.setTextSize(height * 0.6f);
		float step = width / (float) (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), height * 0.7f, paint);
		}
		setImageBitmap(bitmap);
		return code.toString();
	}
}
