/*
 * Lets the user pick a start and end date with wheel dialogs and lists data-usage records in that
 * range page by page, with running totals of traffic and cost. The date fields hold the chosen
 * dates as yyyy-MM-dd text, which doGetFlowHistory parses into a millisecond range for the
 * request. The search button starts again at page 1, and scrolling to the end asks for the next
 * page while curPage is below totalPages. Page 1 resets the totals and empties the adapter, and
 * later pages add to both. A start date more than 183 days in the past is refused with a dialog
 * before any request is sent.
 */
package com.lanrotor.cherryroam.activity.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kankan.wheel.widget.OnWheelScrollListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.NumericWheelAdapter;
import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.TrafficHistoryAdapter;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryFlowHistory;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.FlowRecordVo;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;

public class TrafficHistory extends ButterKnifeBaseFragment {

	private static final String TAG = "TrafficHistory";

	@BindView(R.id.et_th_start_time)
	EditText etStartTime;
	@BindView(R.id.et_th_end_time)
	EditText etEndTime;
	@BindView(R.id.listView_traffic_history)
	ListView mListView;
	@BindView(R.id.linearLayout_th_listview_top)
	LinearLayout listviewTop;
	@BindView(R.id.btn_traffic_history_search)
	TextView btnSearch;

	@BindView(R.id.layout_empty)
	View layoutEmpty;
	@BindView(R.id.tv_money_cost)
	TextView tvCt;
	@BindView(R.id.tv_traffic_cost)
	TextView tvFt;
	@BindView(R.id.tv_th_end_time)
	TextView tvThEndTime;

	@BindView(R.id.layout_search)
	ViewGroup mLayoutSearch;

	@BindView(R.id.tv_cost_tip)
	TextView tv_cost_tip;

	private TrafficHistoryAdapter mListAdapter;
	/**
	 * Hold the dates edited in the pickers; the wheels write into them directly, while the request
	 * reads the text fields, not these calendars.
	 */
	private Calendar calendar_startTime = null;
	private Calendar calendar_endtTime = null;
	/**
	 * Sets the size of the day wheel; it is shared by both date pickers and is set to the month of
	 * the picker's date when a picker opens and whenever a wheel stops.
	 */
	private int maxDay_endTime; // 当前结束时间月份最大天数

	/**
	 * Page last requested; totalPages comes from the latest response and stays 0 until the first
	 * one arrives.
	 */
	private int curPage = 1;
	private int totalPages;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 * Sums across all pages since the last page-1 request, which zeroes both in uOnBefore.
	 */
	private double mAcountFlowByte;// 流量合计
	private double mAcountMoney;// 费用合计

	@Override
	public void initView(Bundle savedInstanceState) {
		getVaryViewHelper().bindView(rootView.findViewById(R.id.ll_content));
		// Shows the range label with both dates empty.
		tvThEndTime.setText(getString(R.string.date_to_date, "", ""));
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:// 甩动状态
					break;
				case SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
					break;
				case SCROLL_STATE_IDLE:// 列表空闲状态
					// Same bottom check as a paged list: the last row is visible and more pages
					// remain.
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && curPage < totalPages) {
						curPage++;
						doGetFlowHistory(curPage);
					}

					break;
				}
				// The search panel shows only while the first row is visible, so it hides once the
				// list scrolls down.
				if (view.getFirstVisiblePosition() == 0) {
					mLayoutSearch.setVisibility(View.VISIBLE);
				} else {
					mLayoutSearch.setVisibility(View.GONE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		init();
	}

	@Override
	public int tellMeLayout() {
		return R.layout.activity_traffic_history;
	}

	private void init() {
		// Formats and parses in the phone's time zone, like the calendars, so the range bounds sent
		// to the server are local midnights.
		mDateFormat.setTimeZone(TimeZone.getDefault());
		mLayoutSearch.setVisibility(View.VISIBLE);

		calendar_startTime = Calendar.getInstance();
		calendar_endtTime = Calendar.getInstance();

		maxDay_endTime = calendar_endtTime.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The start date defaults to the first day of the current month and the end date to today;
		// on the 15th the range runs from the 1st to the 15th.
		calendar_startTime.set(Calendar.DAY_OF_MONTH, calendar_startTime.getActualMinimum(Calendar.DAY_OF_MONTH));

		etStartTime.setText(mDateFormat.format(calendar_startTime.getTime()));
		etEndTime.setText(mDateFormat.format(calendar_endtTime.getTime()));
		mListAdapter = new TrafficHistoryAdapter();
		mListView.setAdapter(mListAdapter);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@OnClick({ R.id.et_th_start_time, R.id.et_th_end_time, R.id.btn_traffic_history_search })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.et_th_start_time:
			showSelectDateDialog((EditText) view, calendar_startTime, R.string.start_time_t);
			break;
		case R.id.et_th_end_time:
			showSelectDateDialog((EditText) view, calendar_endtTime, R.string.end_time_t);
			break;
		case R.id.btn_traffic_history_search:
			// The assignment resets curPage to 1 and passes that value as the page.
			doGetFlowHistory(curPage = 1);
			break;

		default:
			break;
		}

	}

	/**
	 * 显示日期选择 dialog
	 */
	private void showSelectDateDialog(final EditText etContext, final Calendar calendar, int titleId) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);

		// Calendar months count from 0, so the month is raised to 1-12 here and lowered again for
		// the wheel index.
		int days = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		final WheelView year_end_time = (WheelView) view.findViewById(R.id.year);
		// The year wheel runs from 1970 to the current year, so the item index is the year minus
		// 1970, e.g. 1975 is item 5.
		NumericWheelAdapter adapterYear = new NumericWheelAdapter(getActivity(), 1970,
				Calendar.getInstance().get(Calendar.YEAR));
		year_end_time.setViewAdapter(adapterYear);

		final WheelView month_end_time = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter adapterMonth = new NumericWheelAdapter(getActivity(), 1, 12);
		month_end_time.setViewAdapter(adapterMonth);
		month_end_time.setCyclic(true);

		final WheelView days_end_time = (WheelView) view.findViewById(R.id.day);
		// The day wheel is sized to the month of the calendar being edited.
		maxDay_endTime = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		NumericWheelAdapter adapterDays = new NumericWheelAdapter(getActivity(), 1, maxDay_endTime);
		days_end_time.setViewAdapter(adapterDays);
		days_end_time.setCyclic(true);

		year_end_time.setCurrentItem(year - 1970);
		month_end_time.setCurrentItem(month - 1);
		days_end_time.setCurrentItem(days - 1);

		OnWheelScrollListener mOnWheelScrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// 点击月日改变时获取月对应最大天数，设置该月对应天数
				// Day 1 first, so that a day past the end of the new month does not roll it over.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.YEAR, year_end_time.getCurrentItem() + 1970);
				// The wheel index is already the zero-based Calendar month; the +1 and -1 cancel.
				calendar.set(Calendar.MONTH, month_end_time.getCurrentItem() + 1 - 1);

				maxDay_endTime = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				MLog.d(TAG, "月：" + month_end_time.getCurrentItem() + maxDay_endTime);

				days_end_time.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, maxDay_endTime));

				// Keeps the chosen day inside the new month: day 31 is index 30, and after moving
				// to a 30-day month the index becomes 29, i.e. day 30.
				if ((maxDay_endTime - 1) < days_end_time.getCurrentItem()) {
					days_end_time.setCurrentItem(maxDay_endTime - 1);
				}

				int days = days_end_time.getCurrentItem() + 1;
				calendar.set(Calendar.DAY_OF_MONTH, days);

				MLog.d(TAG, "日期：" + days);

			}
		};
		year_end_time.addScrollingListener(mOnWheelScrollListener);
		month_end_time.addScrollingListener(mOnWheelScrollListener);
		days_end_time.addScrollingListener(mOnWheelScrollListener);

		DialogUtil.createViewQADialog(getActivity(),
				titleId, view, null, new DialogUtil.OnClickYesDialogListener() {
					@Override
					public void onClickYes(Dialog dialog) {
						dialog.dismiss();
						// The field text changes only when the start stays on or before the end;
						// otherwise the dialog closes with the text unchanged, though the calendar
						// keeps the wheel value.
						if (!isEndBeforeStart(etContext, calendar)) {
							etContext.setText(mDateFormat.format(calendar.getTime()));
						}

					}
				});
	}

	/**
	 * Compares the calendar's date with the other field's text, taking the calendar as the start
	 * or the end depending on which field is being edited. Formatting and parsing again drops the
	 * time of day, so the same day on both sides compares equal. A parse failure returns false.
	 */
	private boolean isEndBeforeStart(EditText etContext, Calendar calendar) {
		long sTime = 0;
		long eTime = 0;
		try {
			if (etContext.equals(etStartTime)) {
				sTime = mDateFormat.parse(mDateFormat.format(calendar.getTime())).getTime();
				eTime = mDateFormat.parse(etEndTime.getText().toString()).getTime();
			} else {
				sTime = mDateFormat.parse(etStartTime.getText().toString()).getTime();
				eTime = mDateFormat.parse(mDateFormat.format(calendar.getTime())).getTime();
			}
			if (eTime < sTime) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 获取流量明细
	 * 
	 * @param page
	 *            表示第几页
	 */
	private void doGetFlowHistory(final int page) {
		long bgTime = 0;
		long endTime = 0;
		String sTime = etStartTime.getText().toString();
		String eTime = etEndTime.getText().toString();

		try {
			bgTime = mDateFormat.parse(sTime).getTime();
			// Adds one day so the whole end date falls inside the range, e.g. an end of 2024-01-31
			// becomes 2024-02-01 00:00 in the phone's time zone.
			endTime = mDateFormat.parse(eTime).getTime() + 1 * 24 * 60 * 60 * 1000;// 务必加一天
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 判断查询日期，最大半年
		long daysStart = (new Date().getTime() - bgTime) / (1 * 24 * 60 * 60 * 1000);
		long queryDays = daysStart - 183;
		MLog.d(TAG, "queryDays-halfDays=" + (queryDays > 0));
		if (queryDays > 0) {
			Dialog dialog = DialogUtil.createTextOKDialogNotCancel(mContext, R.string.only_query_half_year, null);
			dialog.setCancelable(true);
			dialog.show();
			return;
		}
		QueryFlowHistory doQueryFlowHistory = new QueryFlowHistory() {
			@Override
			public void uOnBefore(Request request) {
				// Totals are zeroed here, before the first page's records are summed.
				if (page == 1) {
					showLoadingDialog(getActivity());
					mAcountFlowByte = 0;
					mAcountMoney = 0;
				}
			}

			@Override
			public void onAfter() {
				if (page == 1) {
					hideLoadingDialog();
				}
			}

			@Override
			public void uOnNetError(Call call, Exception e) {
				MLog.d(TAG, "call.isCanceled=" + call.isCanceled() + ",e.getMsg=" + e.getMessage());
				if (page == 1) {
					getVaryViewHelper().showErrorView();
				}

			}

			@Override
			public void uOnResponse(OutParameter outParam) {
				MLog.d(TAG, outParam.toString());

				// Only this result code counts as success; any other code shows the generic error
				// tip.
				if ("00000000".equals(outParam.resultCode)) {
					OutParameter.DataObj data = outParam.data;
					if ((data == null) || (data.dataList == null) || (data.dataList.size() <= 0)) {
						if (layoutEmpty != null)
							layoutEmpty.setVisibility(View.VISIBLE);
						if (listviewTop != null)
							listviewTop.setVisibility(View.GONE);
					} else {

						totalPages = data.totalPageCount;
						for (FlowRecordVo flowRecordVo : data.dataList) {
							MLog.d(TAG, "flowRecordVo.amount=" + flowRecordVo.amount);
							mAcountFlowByte += flowRecordVo.flowByte;
							// Amounts arrive in hundredths, as the total shown is in whole
							// currency units.
							mAcountMoney += flowRecordVo.amount / 100.d;

						}
						tvCt.setText(StringUtils.processAmountFormat(mAcountMoney));
						UserInfoData userInfoData = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
						// The currency symbol comes from the stored user info's currency type.
						tv_cost_tip.setText(getString(R.string.consumption_amount) + "("
								+ CurrencyUtil.getSymbol(userInfoData.getCurrencyType()) + ")");
						tvFt.setText(Utils.byte2HurmanUnit(mAcountFlowByte));

						if (mListAdapter != null) {
							// Only a first page empties the adapter; later pages are appended to
							// the rows already shown.
							if (page == 1) {
								mListAdapter.recyle();
							}
							mListAdapter.add(data.dataList, true);
						}
						if (layoutEmpty != null)
							layoutEmpty.setVisibility(View.GONE);
						if (listviewTop != null)
							listviewTop.setVisibility(View.VISIBLE);

					}
				} else {
					showUnknowErrorTips(getActivity());
				}

			}

		};
		
		doQueryFlowHistory.isShowLogin=true;
		QueryFlowHistory.InParameter inParam = doQueryFlowHistory.getInParam();
		inParam.bgTime = bgTime;
		inParam.endTime = endTime;
		inParam.currentPage = page;

		doQueryFlowHistory.asynPost();

	}

	/**
	 * 处理展开收缩按钮状态
	 */
	private void processBtnSwitch(TextView mBtn) {
		if (mLayoutSearch.getVisibility() == View.VISIBLE) {
			mBtn.setText(R.string.btn_expand);
			mLayoutSearch.setVisibility(View.GONE);
		} else {
			mBtn.setText(R.string.btn_shrink);
			mLayoutSearch.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// Starts the query over from page 1 with the current date fields.
		doGetFlowHistory(1);
	}

	private void isOverHalfYear() {

	}

}
