package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.utils.ClientUtils;
import gnnt.MEBS.FrameWork87.R;

import java.util.ArrayList;

/**
 * 首次运行的引导页：左右滑动浏览引导图，点击“立即体验”后记录已引导并进入加载页
 */
public class GuideActivity extends BaseActivity {
	private ViewPager vpGuide;
	private Button btnStart;
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		vpGuide = (ViewPager) findViewById(R.id.vpGuide);
		btnStart = (Button) findViewById(R.id.btnStart);
		int[] images = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
		for (int image : images) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(image);
			views.add(imageView);
		}
		vpGuide.setAdapter(new GuidePagerAdapter());
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHome();
			}
		});
	}

	private void goHome() {
		new ClientUtils(this).setFirstLoad(false, this);
		Intent intent = new Intent(this, LoadActivity.class);
		startActivity(intent);
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
