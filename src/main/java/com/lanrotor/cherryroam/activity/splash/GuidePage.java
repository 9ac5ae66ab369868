/*
 * Shows a three-page swipeable intro with a row of three dot indicators, then sends the user
 * onward once they finish it. initViews inflates the pages into the inner PagerAdapter and
 * registers the activity as the page listener, so onPageSelected can keep the dots in step with
 * the page on screen. There are two ways out: tapping the pager while the last page shows, or
 * dragging further on the last page, which onPageScrolled detects using the scroll state stored by
 * onPageScrollStateChanged. Both ways set the "ISFIRSTGUID" preference to false before moving on.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePage extends Activity implements ViewPager.OnPageChangeListener {
	private ArrayList<ImageView> guidPoints;
	private Context mContext;
	/**
	 * Last scroll state reported by onPageScrollStateChanged; onPageScrolled reads it so that it
	 * acts only during a user drag.
	 */
	private int state;
	/**
	 * One-shot latch that is 0 until the drag-past-the-end exit fires and 1 after, so later scroll
	 * callbacks cannot start the next screen a second time.
	 */
	private int i_onPageScrolled = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		mContext = this;
		LayoutInflater inflater = LayoutInflater.from(this);
		// 初始化引导页视图列表
		List<View> views = new ArrayList<View>();
		// Dot order must match page order, because onPageSelected uses the page index as the dot
		// index.
		guidPoints = new ArrayList<ImageView>();
		guidPoints.add((ImageView) findViewById(R.id.iv_guid_point1));
		guidPoints.add((ImageView) findViewById(R.id.iv_guid_point2));
		guidPoints.add((ImageView) findViewById(R.id.iv_guid_point3));
		views.add(inflater.inflate(R.layout.guide_image_1, null));
		views.add(inflater.inflate(R.layout.guide_image_2, null));
		views.add(inflater.inflate(R.layout.guide_image_3, null));
			ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views, this);
			ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	/*
	 * 引导页进入主界面。
	 */
	public void goHome() {
		Intent intent = new Intent(GuidePage.this, HomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivity(intent);

		// Finishing after the start removes the guide from the back stack, so Back from the home
		// screen does not return here.
		finish();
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
			// instantiateItem returns the page View itself as the key, so the check is a plain
			// identity comparison.
			return view == object;
		}

		/**
		 * Detaches the page from the pager but keeps it in views, so a later instantiateItem adds
		 * the same instance again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// Only the last page adds a click listener, and it goes on the pager, not the page, so
			// a click goes home only while the last page is shown.
			if (position == (views.size() - 1)) {
				container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((ViewPager) v).getCurrentItem() != views.size() - 1) {
							return;
						}
						// Sets the same "ISFIRSTGUID" value that the drag exit in onPageScrolled
						// writes.
						SharedPreferencesUtils.putBoolean(context, "ISFIRSTGUID", false);
						goHome();
					}
				});
			}
			return views.get(position);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager has no adapter state to restore.
			return null;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.state = state;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (0 == i_onPageScrolled) {
			if (ViewPager.SCROLL_STATE_DRAGGING == state) {
				// Position 2 is the last of the three pages, and a zero pixel offset during a drag
				// there means the user is pulling past the end. For example, swiping leftward on
				// the third page reports position 2 with offset 0 and fires the exit, while
				// swiping back toward the second page reports position 1 with a positive offset
				// and does nothing.
				if (2 == position && 0 == positionOffsetPixels) {
					i_onPageScrolled = 1;
					SharedPreferencesUtils.putBoolean(mContext, "ISFIRSTGUID", false);
					// If "IS_GUIDE_PROCESSED" has never been set, the user goes to the
					// new-or-returning choice screen; otherwise the user goes straight home.
					if (!SharedPreferencesUtils.getBoolean(this, "IS_GUIDE_PROCESSED", false)) {
						Intent intent = new Intent(this, GuideUserSelectPage.class);
						startActivity(intent);
						GuidePage.this.finish();
					} else {
						goHome();
					}
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("onPageSelected", "position=" + position);
		int length = guidPoints.size();
		for (int i = 0; i < length; i++) {
			// Only the dot at the selected index gets the current-page drawable, and every other
			// dot is reset, so no stale highlight is left.
			if (i == position) {
				guidPoints.get(i).setBackgroundResource(R.drawable.guid_point_cur);
			} else {
				guidPoints.get(i).setBackgroundResource(R.drawable.guid_point);
			}
		}
	}
}
