/*
 * Compound view that lets the user step a purchase quantity between 1 and a settable maximum with
 * minus and plus buttons. Clicks go through onClick to minusNumber or addNumber, which clamp the
 * count and then call showBuyCountNumber. That method refreshes the text and button icons, and
 * sends a broadcast, only when the count differs from the last one shown.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;

public class BuyCountView extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	private ImageView ivMinus;
	private TextView tvCountNum;
	private ImageView ivAdd;

	private volatile int buyCount = 1;
	private int maxBuyCount = 1;
	/**
	 * lastBuyCount starts at 0, below the starting count of 1, so the first refresh runs even
	 * though the count has not moved.
	 */
	private int lastBuyCount = 0;

	public BuyCountView(Context context) {
		this(context, null);
	}

	public BuyCountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BuyCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.buy_count_layout, this, true);
		ivMinus = (ImageView) findViewById(R.id.iv_minus);
		tvCountNum = (TextView) findViewById(R.id.tv_count_num);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		ivMinus.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
	}

	private void showBuyCountNumber() {
		if (lastBuyCount != buyCount) {
			lastBuyCount = buyCount;
			tvCountNum.setText(String.format("%d", buyCount));
			ivMinus.setImageResource(buyCount > 1 ? R.mipmap.icon_minus_pressed : R.mipmap.icon_minus_normal);
			ivAdd.setImageResource(buyCount < maxBuyCount ? R.mipmap.icon_add_pressed : R.mipmap.icon_add_normal);

			Intent intent = new Intent();
			// Listeners for this action learn only that the count changed and must call
			// getBuyCount for the new value.
			intent.setAction("broadcast_filter");
			intent.putExtra("broadcast_intent", "event_buy_count_change");
			mContext.sendBroadcast(intent);
		}
	}

	public int getBuyCount() {
		return buyCount;
	}

	private synchronized void addNumber() {
		buyCount++;
		// Clamps to the maximum: with a max of 30 and a count of 30, a tap raises it to 31 and
		// this sets it back to 30, so nothing is redrawn or broadcast.
		if (buyCount >= maxBuyCount) {
			buyCount = maxBuyCount;
		}
		showBuyCountNumber();
	}

	private synchronized void minusNumber() {
		buyCount--;
		if (buyCount < 1) {
			buyCount = 1;
		}
		showBuyCountNumber();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_minus:
			minusNumber();
			break;
		case R.id.iv_add:
			addNumber();
			break;
		}
	}

	public void setMaxCount(int maxCount) {
		this.maxBuyCount = maxCount;
		showBuyCountNumber();
	}
}
