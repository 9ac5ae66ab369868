/*
 * Shows a four-page swipeable guide about saving data traffic, where each page has an animated
 * GIF, a background colour and a title. initViews builds every page up front and hands them to the
 * inner PagerAdapter. onPageSelected starts the GIF of the page that comes into view, and
 * onDestroy recycles all four GIFs. The activity is its own page listener, and
 * onPageScrollStateChanged stores the scroll state that onPageScrolled checks.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class SaveTrafficGuidePage extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Latest scroll state from onPageScrollStateChanged, read by onPageScrolled.
	 */
	private int state;
	/**
	 * Latch that moves from 0 to 1 the first time a drag reports position 2 with zero pixel
	 * offset; later scrolls leave it unchanged.
	 */
	private int i_onPageScrolled = 0;
	/**
	 * One GIF per page, so gifDrawable1 belongs to page 0. A GIF stays null if the build failed
	 * before reaching it, which is why onPageSelected and onDestroy check for null.
	 */
	private GifDrawable gifDrawable1;
	private GifDrawable gifDrawable2;
	private GifDrawable gifDrawable3;
	private GifDrawable gifDrawable4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentViewAndTitle(R.layout.activity_save_traffic_guide, R.string.sidebar_feature_name_save_traffic);
		initViews();
	}

	private void initViews() {
		// 初始化引导页视图列表
		List<View> views = new ArrayList<View>();

		// A failure such as a GIF that cannot be decoded stops the build at that point; views then
		// holds only the pages added before the failure, and the pager shows that many.
		try {
			gifDrawable1 = new GifDrawable(getResources(), R.raw.save_traffic_1);
			// A loop count of 0 makes the GIF repeat without end.
			gifDrawable1.setLoopCount(0);
			// Inflated without a parent; the adapter attaches each page when the pager asks for
			// it.
			View view1 = getLayoutInflater().inflate(R.layout.save_traffic_guide_item, null, false);
			view1.setBackgroundColor(Color.parseColor("#59d0d0"));
			views.add(view1);
			ImageView iv1 = (ImageView) view1.findViewById(R.id.iv_guide);
			iv1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv1.setImageDrawable(gifDrawable1);
			TextView tvtitle1 = (TextView) view1.findViewById(R.id.tv_title);
			tvtitle1.setText(R.string.save_volume_guide_tip1);

			gifDrawable2 = new GifDrawable(getResources(), R.raw.save_traffic_2);
			gifDrawable2.setLoopCount(0);
			View view2 = getLayoutInflater().inflate(R.layout.save_traffic_guide_item, null, false);
			view2.setBackgroundColor(Color.parseColor("#fe8278"));
			views.add(view2);
			ImageView iv2 = (ImageView) view2.findViewById(R.id.iv_guide);
			iv2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv2.setImageDrawable(gifDrawable2);
			TextView tvtitle2 = (TextView) view2.findViewById(R.id.tv_title);
			tvtitle2.setText(R.string.save_volume_guide_tip2);

			gifDrawable3 = new GifDrawable(getResources(), R.raw.save_traffic_3);
			gifDrawable3.setLoopCount(0);
			View view3 = getLayoutInflater().inflate(R.layout.save_traffic_guide_item, null, false);
			view3.setBackgroundColor(Color.parseColor("#f0d079"));
			views.add(view3);
			ImageView iv3 = (ImageView) view3.findViewById(R.id.iv_guide);
			iv3.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv3.setImageDrawable(gifDrawable3);
			TextView tvtitle3 = (TextView) view3.findViewById(R.id.tv_title);
			tvtitle3.setText(R.string.save_volume_guide_tip3);

			gifDrawable4 = new GifDrawable(getResources(), R.raw.save_traffic_4);
			gifDrawable4.setLoopCount(0);
			View view4 = getLayoutInflater().inflate(R.layout.save_traffic_guide_item, null, false);
			view4.setBackgroundColor(Color.parseColor("#59cfcf"));
			views.add(view4);
			ImageView iv4 = (ImageView) view4.findViewById(R.id.iv_guide);
			iv4.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv4.setImageDrawable(gifDrawable4);
			TextView tvtitle4 = (TextView) view4.findViewById(R.id.tv_title);
			tvtitle4.setText(R.string.save_volume_guide_tip4);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views, this);
		ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;
		private Context context;

		public ViewPagerAdapter(List<View> views, Context context) {
			this.views = views;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// This is the same instance the pager has just added, and returning it lets
			// isViewFromObject match it by identity.
			View currentView = views.get(position);
			if (position == (views.size() - 1)) {
				container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			return currentView;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Base-class hooks left empty, because all view setup happens in initViews.
	 */
	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d("ScrollStateChanged", "state=" + state);
		this.state = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("onPageScrolled", "position=" + position + "--" + positionOffset + "--" + positionOffsetPixels);
		if (0 == i_onPageScrolled) {
			if (ViewPager.SCROLL_STATE_DRAGGING == state)
				if (2 == position && 0 == positionOffsetPixels) {
					i_onPageScrolled = 1;
				}
		}
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("onPageSelected", "position=" + position);
		// Each branch pairs a page index with its GIF and skips a GIF that was never created. GIFs
		// of pages that leave the screen are not stopped.
		if (position == 0 && gifDrawable1 != null) {
			gifDrawable1.start();
		} else if (1 == position && gifDrawable2 != null) {
			gifDrawable2.start();
		} else if (2 == position && gifDrawable3 != null) {
			gifDrawable3.start();
		} else if (3 == position && gifDrawable4 != null) {
			gifDrawable4.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Recycling releases each GIF's decoded frames once the activity is gone, and a GIF left
		// null by a failed build is skipped.
		super.onDestroy();
		if (gifDrawable1 != null) {
			gifDrawable1.recycle();
		}
		if (gifDrawable2 != null) {
			gifDrawable2.recycle();
		}
		if (gifDrawable3 != null) {
			gifDrawable3.recycle();
		}
		if (gifDrawable4 != null) {
			gifDrawable4.recycle();
		}
	}
}
