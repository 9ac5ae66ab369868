/*
 * An activity that shows a country list with a letter index, a continent filter and a keyword
 * search. The integer type in the launching intent picks the data source: a bundled raw JSON file,
 * a rate request, a covered-country query, or an enterprise currency-config query followed by the
 * raw file. Each loader clears the shared list, fills it, sorts it by letter and hands it to
 * listAdapter, and onRefresh runs the same loader again. A click either opens PackagePage, returns
 * one country, toggles a tag in a multi-select bar that the right text button returns, or confirms
 * an existing user's new registration country, fetching an exchange rate first when the currencies
 * differ.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.packages.PackagePage;
import com.lanrotor.cherryroam.adapter.ContinentListAdapter;
import com.lanrotor.cherryroam.adapter.CountryListAdapter;
import com.lanrotor.cherryroam.adapter.HotLocationListAdapter;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryCoverCountyInfo;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryCurrencyRateInfo;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryEnterpriseConfigList;
import com.lanrotor.cherryroam.httpprotocol.newframework.UpdateUserInfo;
import com.lanrotor.cherryroam.model.ContinentItem;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.EchangeRateData;
import com.lanrotor.cherryroam.model.UserDetail;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ChinaUtil;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CountryUtils;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DensityUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.NavHomeUtil;
import com.lanrotor.cherryroam.util.PinYinUtil;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.Utils;
import com.lanrotor.cherryroam.view.RightSideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListPage extends ButterKnifeBaseActivity {
	/**
	 * Intent key holding one of the TYPE_ constants; when the extra is absent, initView falls back
	 * to TYPE_ALL_COUNTRY.
	 */
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	/**
	 * When this extra equals EXTRA_TYPE_FROM_HOME, initView hides the back button, onBackPressed
	 * goes to the phone home screen, and the success dialog gets its own back-key handling.
	 */
	public static final String EXTRA_TYPE_FROM = "EXTRA_TYPE_FROM"; // 当前页面打开
																	// 来源
	public final static int EXTRA_TYPE_FROM_HOME = 10; // 打开当前页面 从首页

	/**
	 * The type value decides the title, the loader run by initView and onRefresh, and what a click
	 * does in mOnItemClickListener.
	 */
	public static final int TYPE_ALL_COUNTRY = 1;
	public static final int TYPE_COVER_COUNTRY = 2;
	public static final int TYPE_ALL_RATES = 3;
	public static final int TYPE_PACKAGE = 4;
	public static final int TYPE_REGISTER_SELECT_COUNTRY = 5;
	public static final int TYPE_OLD_SELECT_COUNTRY = 6;

	/**
	 * Keys for the single-country extras, used both when forwarding to PackagePage and when
	 * returning a result with setResult.
	 */
	public static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE";
	public static final String EXTRA_COUNTRY_NAME = "EXTRA_COUNTRY_NAME";
	public static final String EXTRA_COUNTRY_ISO2 = "EXTRA_COUNTRY_ISO2";

	/**
	 * ArrayList extras filled by textRightDown in multi-select mode; entries at the same index
	 * describe the same country.
	 */
	public static final String EXTRA_COUNTRIES_NAME = "EXTRA_COUNTRIES_NAME";
	public static final String EXTRA_COUNTRIES_ISO2 = "EXTRA_COUNTRIES_ISO2";

	/**
	 * Boolean extra that turns on multi-select; it is only checked after the package and
	 * existing-user types are ruled out, so those types never reach multi-select.
	 */
	public static final String EXTRA_MUTL_COUNTRIES = "EXTRA_MUTL_COUNTRIES";

	private static final String TAG = "CountryListPage";
	private int type;
	private int from;
	/**
	 * Created in initView and shown or hidden only by doGetRate's handler; onDestroy dismisses it
	 * and sets it to null, and the handler checks for null first.
	 */
	private Dialog mLoadingDialog;

	@BindView(R.id.listView_countries)
	ListView mListView;
	@BindView(R.id.listView_continent)
	ListView mListViewContinent;

	@BindView(R.id.sidrbar_countries)
	RightSideLetterBar mRightSideLetterBar;

	@BindView(R.id.dialog_countries)
	TextView dialog;



	/**
	 * Filled in setCountryData with rows whose iso2 appears in a fixed array, kept in file order,
	 * and shown in the hot grid.
	 */
	ArrayList<CountryRateItem> hotLocationList = new ArrayList<>();
	@BindView(R.id.layout_hot_countrys)
	ViewGroup layout_hot_countrys;
	@BindView(R.id.gridview_hot)
	GridView gridview_hot;
	HotLocationListAdapter hotLocationAdapter;

	@BindView(R.id.et_keyword)
	EditText et_keyword;
	@BindView(R.id.ll_search_block)
	ViewGroup ll_search_block;

	@BindView(R.id.ll_select_countries)
	ViewGroup ll_select_countries;
	@BindView(R.id.hsv_select_countries)
	HorizontalScrollView hsv_select_countries;
	/**
	 * Stays zero until the first layout of the search block; after that it is the search block
	 * width minus 80dp, the largest width the selected-tag scroll view may take.
	 */
	private int mSelected_max_width;

	private CountryListAdapter listAdapter;
	private ContinentListAdapter mContinentAdapter;
	/**
	 * Shared working list that every loader clears and refills before passing it to listAdapter.
	 */
	private ArrayList<CountryRateItem> list = new ArrayList<>();
	/**
	 * Maps iso2 to the tag TextView shown for a selected country, and each view's tag is the
	 * CountryRateItem. The map size drives the commit button count, and adding an iso2 that is
	 * already present replaces the mapped view.
	 */
	private HashMap<String, View> selectCountry = new HashMap<>();// 选择手机号所在国家
	/**
	 * Shared by the hot grid and the main list, so a hot-country click behaves exactly like a list
	 * click.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The rates list is view-only, so clicks are ignored before the item is even read.
			if (type == TYPE_ALL_RATES) {
				return;
			}
			CountryRateItem item = (CountryRateItem) parent.getItemAtPosition(position);
			if (null != item) {
				if (type == TYPE_PACKAGE) {
					Intent mIntent = new Intent(CountryListPage.this, PackagePage.class);
					mIntent.putExtra(EXTRA_COUNTRY_NAME, item.getCountries());
					mIntent.putExtra(EXTRA_COUNTRY_CODE, item.getCodeRates());
					mIntent.putExtra(EXTRA_COUNTRY_ISO2, item.getIso2());
					startActivity(mIntent);
				} else if (type == TYPE_OLD_SELECT_COUNTRY) {
					// 老用户
					try {
						MLog.d(TAG, "item.getCountries(), item.getIso2(), item.getCurrencyType()="
								+ item.getCountries() + "+" + item.getIso2() + "+" + item.getCurrencyType());

						// Compares the user's stored currency with the item's currency, ignoring
						// case. When they match, the confirm dialog opens directly; otherwise
						// queryRate fetches and caches a rate first. Any exception in this path is
						// logged and the click does nothing more.
						if (DataTransfer.getTransfer(CountryListPage.this).getUserInfo().getCurrencyType()
								.equalsIgnoreCase(item.getCurrencyType())) {
							// 和本地货币一样时

							showSelectCountryTipSameCurrency(item.getCountries(), item.getIso2(),
									item.getCurrencyType());

						} else {
							// 和本地货币不一样时 查询汇率
							queryRate(item.getCountries(), item.getIso2(), item.getCurrencyType());

						}

					} catch (Exception e) {
						e.printStackTrace();
						MLog.d(TAG, e.getMessage());
					}
				} else if (CountryListPage.this.getIntent().getBooleanExtra(EXTRA_MUTL_COUNTRIES, false)) {
					// Clearing the keyword fires the TextWatcher, which refilters the list to the
					// continent part only, before the tick is flipped and the tag bar updated.
					et_keyword.setText("");
					item.setTicked(!item.getTicked());
					changeSelectCountry(item);
					listAdapter.notifyDataSetChanged();
				} else {
					// Single-select mode: the chosen country's name, code and iso2 go back to the
					// caller, and the activity finishes.
					Intent intent = new Intent();
					intent.putExtra(EXTRA_COUNTRY_NAME, item.getCountries());
					intent.putExtra(EXTRA_COUNTRY_CODE, item.getCodeRates());
					intent.putExtra(EXTRA_COUNTRY_ISO2, item.getIso2());

					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	/**
	 * 从上一个界面获得参数
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// Reads the type first, because the title, the adapter type, the letter bar mode and the
		// loader choice below all depend on it.
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL_COUNTRY);
		setCustomTitle(type == TYPE_ALL_RATES ? R.string.home_feature_name_rate : R.string.country_region);

		// The two selection types replace the title set just above.
		if (type == TYPE_REGISTER_SELECT_COUNTRY || type == TYPE_OLD_SELECT_COUNTRY) {
			setCustomTitle(R.string.home_country_region);
		}

		from = getIntent().getIntExtra(EXTRA_TYPE_FROM, 0);
		if (from == EXTRA_TYPE_FROM_HOME) {
			btnBack.setVisibility(View.GONE);
		}
		// Binds the content area to the helper so the failure callbacks can swap it for the error
		// view.
		getVaryViewHelper().bindView(findViewById(R.id.ll_content));
		setListener();
		// 热门国家
		hotLocationAdapter = new HotLocationListAdapter();
		gridview_hot.setAdapter(hotLocationAdapter);

		listAdapter = new CountryListAdapter();
		// The adapter is given the type and an empty list before any data arrives, and each loader
		// refills it later.
		listAdapter.setType(type);
		listAdapter.add(list, false);
		mListView.setAdapter(listAdapter);

		// 大洲列表
		ArrayList<ContinentItem> continentList = CountryUtils.getContinentList(getApplication());
		// The first continent from CountryUtils is moved to the end, then a "Glocal" entry is put
		// at index 0; buildFilterConstraint treats "Glocal" as no continent filter.
		continentList.add(continentList.remove(0)); // 将第一项移到末尾
		continentList.add(0, new ContinentItem("Glocal"));
		mContinentAdapter = new ContinentListAdapter();
		mContinentAdapter.add(continentList, false);
		mListViewContinent.setAdapter(mContinentAdapter);

		mRightSideLetterBar = (RightSideLetterBar) findViewById(R.id.sidrbar_countries);
		dialog = (TextView) findViewById(R.id.dialog_countries);
		mRightSideLetterBar.setTextView(dialog);
		mRightSideLetterBar.setOnTouchingLetterChangedListener(new RightSideLetterBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				if (s != null && s.length() > 0) {
					// 该字母首次出现的位置
					int position = listAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				}

			}
		});

		mLoadingDialog = DialogUtil.createLoadingViewDialog(this);
		// The loader chosen here is matched case by case in onRefresh. Both selection types go
		// through getCountryCurrencyType, which loads the raw country file only after the currency
		// config arrives.
		if (type == TYPE_ALL_RATES) {
			/** 全球汇率 打开 */
			layout_hot_countrys.setVisibility(View.GONE);
			doGetRate(null);

		} else if (type == TYPE_COVER_COUNTRY) {
			/** 本地所覆盖国家 打开 */
			layout_hot_countrys.setVisibility(View.GONE);
			doCoverCountry();
			mRightSideLetterBar.setType(2);
		} else if (type == TYPE_PACKAGE) {
			/** 国家套餐 打开 */
			doCoverCountry();
			mRightSideLetterBar.setType(2);
		} else if (type == TYPE_OLD_SELECT_COUNTRY) {
			/** 老用户铜框 */
			layout_hot_countrys.setVisibility(View.GONE);
			getCountryCurrencyType();
		} else if (type == TYPE_REGISTER_SELECT_COUNTRY) {
			/** 注册 打开 */
			layout_hot_countrys.setVisibility(View.GONE);
			getCountryCurrencyType();
		} else {
			/** 全球所有国家 打开 */
			doAllCountry();
		}

	}

	@Override
	public void onBackPressed() {
		// Opened from home, back leaves to the phone home screen instead of finishing into the
		// previous page.
		if (from == EXTRA_TYPE_FROM_HOME) {
			NavHomeUtil.toPhoneHome(this);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void imageRightDown(View v) {
		super.imageRightDown(v);
		// The right image button only shows the selection tip dialog.
		DialogUtil.createTextOKDialog(this, R.string.select_country_tip, null).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 日志打印 */
	private void logd(String message) {
		Log.d("CountryListPage", message);
	}

	/**
	 * Builds a "continent:keyword" constraint for the adapter's filter. For example, a selected
	 * continent named Asia with keyword ja gives "Asia:ja", and "Glocal" with an empty keyword
	 * gives ":". The colon is always present, so both parts can be read even when empty.
	 */
	private String buildFilterConstraint() {
		StringBuilder builder = new StringBuilder();
		ContinentItem selItem = mContinentAdapter.getSelectedItem();
		if (null != selItem && !"Glocal".equals(selItem.getName())) {
			builder.append(selItem.getName());
		}
		builder.append(":");

		String filterName = et_keyword.getText().toString();
		if (!TextUtils.isEmpty(filterName)) {
			builder.append(filterName);
		}
		return builder.toString();
	}

	/**
	 * Currencies are equal, so no rate is needed; confirming posts the new registration country
	 * through doUpdatePersonalInfo.
	 */
	private void showSelectCountryTipSameCurrency(final String country, final String iso2, final String currencyType) {

		MLog.d(TAG, "country=" + country + ",iso2=" + iso2 + ",currencyType=" + currencyType);
		Dialog dialog = DialogUtil.createOldUserSelectCountry(mContext,
				getString(R.string.old_user_select_country1, country), null,

				new DialogUtil.OnClickYesListener() {
					@Override
					public void onClickYes() {
						doUpdatePersonalInfo(country, iso2, currencyType);
					}
				});
		dialog.show();

	}

	/**
	 * Reads the rate that queryRate has just cached, from user currency to target currency, and
	 * builds the rate line. If getData returns 0.92, the line is "1", the source currency text, "
	 * = 0.92 ", then the target currency text. Any exception is logged and no dialog appears.
	 */
	private void showSelectCountryTipNotSameCurrency(final String country, final String iso2,
			final String currencyType) {

		try {
			MLog.d(TAG, "country=" + country + ",iso2=" + iso2 + ",currencyType=" + currencyType);

			Context context = ContextKeeper.getAppCtx();

			DataTransfer dataTransfer = DataTransfer.getTransfer(context);
			EchangeRateData echangeRate = dataTransfer.getEchangeRate();

			UserInfoData userInfo = dataTransfer.getUserInfo();

			double rate = echangeRate.getData(userInfo.getCurrencyType(), currencyType);

			String rateText = "1" + CurrencyUtil.getCurrencyText(this, userInfo.getCurrencyType()) + " = " + rate + " "
					+ CurrencyUtil.getCurrencyText(this, currencyType);

			String currencyText = CurrencyUtil.getCurrencyText(this, currencyType);

			Dialog dialog = DialogUtil.createOldUserSelectCountry(mContext,
					getString(R.string.old_select_country_tip, country, rateText, currencyText), null,

					new DialogUtil.OnClickYesListener() {
						@Override
						public void onClickYes() {
							doUpdatePersonalInfo(country, iso2, currencyType);
						}
					});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
			MLog.d(TAG, e.getMessage());
		}

	}

	/**
	 * Keeps the tag bar in step with an item's tick. A ticked item gets a new tag, and an unticked
	 * one has its tag removed by iso2. The item's tick must already be set before this call.
	 */
	private void changeSelectCountry(CountryRateItem item) {
		if (item.getTicked()) {
			// Adding a country cancels any pending two-step delete that the backspace listener
			// started on the last tag, restoring its full opacity.
			if (ll_select_countries.getChildCount() > 0) {
				View child = ll_select_countries.getChildAt(ll_select_countries.getChildCount() - 1);
				CountryRateItem oitem = (CountryRateItem) (child.getTag());
				if (oitem.isReadyToDele()) {
					oitem.setReadyToDele(false);
					child.setAlpha(1);
				}
			}
			TextView child = new TextView(this);
			child.setBackground(getResources().getDrawable(R.drawable.search_tag1));
			int v_v = DensityUtil.dp2px(this, 4);
			int v_h = DensityUtil.dp2px(this, 10);
			child.setPadding(v_h, v_v, v_h, v_v);
			child.setGravity(Gravity.CENTER);
			child.setTag(item);
			// Tapping a tag unticks its item and calls back into the removal branch, then
			// refreshes the list so the row's tick disappears too. The backspace listener reaches
			// removal through performClick on this same handler.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CountryRateItem item1 = (CountryRateItem) (v.getTag());
					item1.setTicked(false);
					changeSelectCountry(item1);
					listAdapter.notifyDataSetChanged();
				}
			});

			child.setText(item.getCountries());
			selectCountry.put(item.getIso2(), child);

			ll_select_countries.addView(child);
		} else {
			View removedChild = selectCountry.remove(item.getIso2());
			ll_select_countries.removeView(removedChild);
		}

		// Updates the commit button before the layout pass, because it depends only on the map
		// size.
		reFlashRightBtn();

		// Once the tag bar is laid out, this caps the scroll view at mSelected_max_width when the
		// tags are wider, and uses wrap_content when they are narrower. A change of layout params
		// causes another layout pass, so doLast stays false after capping, and the listener
		// survives until a pass needs no resize. That pass scrolls to the newest tag at the right
		// and removes the listener.
		ll_select_countries.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int ll_width = ll_select_countries.getMeasuredWidth(); // actual selected items block width
				ViewGroup.LayoutParams params = hsv_select_countries.getLayoutParams(); // scroll view layout params
				logd("ll_width :" + ll_width + " params.width:" + params.width);

				boolean doLast = true;
				if (ll_width > mSelected_max_width && params.width != mSelected_max_width) {
					// set scroll view max width
					params.width = mSelected_max_width;
					hsv_select_countries.setLayoutParams(params);
					doLast = false;
				} else if (ll_width < mSelected_max_width && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
					params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					hsv_select_countries.setLayoutParams(params);
					doLast = true;
				}
				if (doLast) {
					hsv_select_countries.fullScroll(View.FOCUS_RIGHT); // scroll to right side
					ll_select_countries.getViewTreeObserver().removeOnGlobalLayoutListener(this); // remove layout listener
				}
			}
		});

	}

	private void reFlashRightBtn() {
		if (selectCountry.size() > 0) {
			// The commit label is formatted with the count, so three selected countries put 3 into
			// R.string.commit.
			showTextRight(getString(R.string.commit, selectCountry.size()));
		} else {
			hideTextRight();
		}
	}

	@Override
	public void textRightDown(View v) {
		super.textRightDown(v);
		Intent intent = new Intent();

		// Both lists are built in one loop over the map keys, so names line up with iso2 codes,
		// but their order follows HashMap iteration, not selection order.
		Set<String> set = selectCountry.keySet();
		ArrayList<String> iso2 = new ArrayList<String>();
		ArrayList<String> name = new ArrayList<String>();
		for (String s : set) {
			iso2.add(s);
			name.add(((CountryRateItem) selectCountry.get(s).getTag()).getCountries());
		}
		intent.putExtra(EXTRA_COUNTRIES_ISO2, iso2);
		intent.putExtra(EXTRA_COUNTRIES_NAME, name);

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Wires the grid, the continent list, the search box and its key handling, plus a one-time
	 * measurement of the search block.
	 */
	protected void setListener() {
		// 热门地区 监听
		gridview_hot.setOnItemClickListener(mOnItemClickListener);
		// 大洲选择 监听
		mListViewContinent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Stores the selected continent before building the constraint, because
				// buildFilterConstraint reads it back from the adapter.
				ContinentItem item = (ContinentItem) adapterView.getItemAtPosition(position);
				if (null != item) {
					mContinentAdapter.setSelectedPos(position);
					listAdapter.getFilter().filter(buildFilterConstraint());
				}

			}
		});
		// 国家列表 监听
		mListView.setOnItemClickListener(mOnItemClickListener);
		// 搜索国家 监听
		et_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refilters on every keystroke, keeping the current continent in the constraint.
				listAdapter.getFilter().filter(buildFilterConstraint());
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// Measures the search block once and keeps the rest after 80dp for the tag scroll view.
		// For example, a block measured at 360px with 80dp at 160px gives 200. The listener is
		// removed only once the result is nonzero, so it keeps running while the width is still
		// zero.
		ll_search_block.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (mSelected_max_width == 0) {
					int p_width = ll_search_block.getMeasuredWidth(); // search_block max width
					int input_min_width = DensityUtil.dp2px(CountryListPage.this, 80); // et min width
					mSelected_max_width = p_width - input_min_width;
					logd("p_width:" + p_width + " input_min_width:" + input_min_width + " selected_max_width:"
							+ mSelected_max_width);
					ll_search_block.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
		et_keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				logd("keyCode:" + keyCode + " event" + event);
				// Backspace on an empty input deletes tags in two steps. The first press dims the
				// last tag to 0.4 and marks it ready to delete; a second press unticks it and
				// clicks it, which removes it through the tag's click handler. Returning false
				// lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) { // delete first action up
					if (TextUtils.isEmpty(et_keyword.getText().toString())) {// empty input drop
						if (ll_select_countries.getChildCount() > 0) {
							final View child = ll_select_countries.getChildAt(ll_select_countries
									.getChildCount() - 1);
							CountryRateItem item = (CountryRateItem) (child.getTag());
							logd("item :" + item);
							if (item.isReadyToDele()) {
								item.setReadyToDele(false);
								item.setTicked(false);
								child.performClick();
							} else {
								item.setReadyToDele(true);
								child.setAlpha(0.4F);
							}
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Fetches rates and rebuilds the list from a JSON array of objects with name, code, price and
	 * continent. The price goes into codeRates, and the continent number, defaulting to 0, is
	 * mapped to a name through CountryRateItem.mLocaleMap. An empty local string is sent as null.
	 */
	private void doGetRate(String local) {
		HttpClientUtil.BaseTextHttpResponseHandler handler = new HttpClientUtil.BaseTextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (null != mLoadingDialog) {
					mLoadingDialog.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (null != mLoadingDialog) {
					mLoadingDialog.hide();
				}
			}

			@Override
			public void doSuccessCallback(Header[] headers, String json) {
				list.clear();
				String country;
				String codeRates;
				String iso2;
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(json);

					// Falls back to the device locale when the user has none saved. Only
					// Locale.CHINA and Locale.TAIWAN use pinyin for the index letter; other
					// locales take the upper-cased first character.
					Locale locale = Prefs.getUserLocale(CountryListPage.this);
					if (null == locale) {
						locale = Locale.getDefault();
					}
					CountryRateItem countriesBean;

					JSONObject jsonObject;
					for (int i = 0, length = jsonArray.length(); i < length; i++) {
						countriesBean = new CountryRateItem();
						jsonObject = jsonArray.getJSONObject(i);
						country = jsonObject.optString("name");
						countriesBean.setCountries(country);
						iso2 = jsonObject.optString("code");
						countriesBean.setIso2(iso2);
						codeRates = jsonObject.optString("price");
						countriesBean.setCodeRates(codeRates);
						countriesBean.setiContinent(jsonObject.optInt("continent", 0)); // 未知大洲
						countriesBean.setContinent(CountryRateItem.mLocaleMap.get(countriesBean.getiContinent()));

						if (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)) {
							String pinyinIndex = PinYinUtil.getPinYin(countriesBean.getCountries()); // 汉字转换成拼音
							String letter = PinYinUtil.getPinYinHeadChar(countriesBean.getCountries());// 获取拼音首字母并转成大写
							countriesBean.setLetter(letter);
							countriesBean.setPinyinIndex(pinyinIndex);
						} else {
							// 英文等待其他语种;
							String letter = countriesBean.getCountries().substring(0, 1).toUpperCase(locale);
							String pinyinIndex = countriesBean.getCountries().toLowerCase(locale);
							countriesBean.setLetter(letter);
							countriesBean.setPinyinIndex(pinyinIndex);
						}
						list.add(countriesBean);
					}
					// Sorting is by index letter only, and Collections.sort is stable, so
					// countries with the same letter keep their server order.
					Collections.sort(list, new CountriesBeanPinyinComparator());
					listAdapter.recyle();
					listAdapter.add(list, true);
					listAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void doFailureCallback(int resultCode, Header[] headers, String json, Throwable throwable) {
				super.doFailureCallback(resultCode, headers, json, throwable);
				ToastUtil.showFailureTips(CountryListPage.this, getString(R.string.connection_failed));
				// On failure the content is replaced by the error view, from which onRefresh can
				// run the load again.
				getVaryViewHelper().showErrorView();
			}
		};
		RequestHelper.getRateForLocation("".equals(local)? null:local, handler);



	}

	/**
	 * 全球所有国家
	 */
	private void doAllCountry() {
		// Loads the bundled country file; setCountryData runs synchronously on this thread.
		String json = Utils.rawRead(this, R.raw.countrys);
		setCountryData(json);
	}

	/**
	 * Parses objects with country, telprex, iso2 and continent keys into the list, fills the hot
	 * list, sets each item's currency and sorts by letter. A JSONException is only printed, and
	 * the adapter then keeps whatever it showed before.
	 */
	private void setCountryData(String json) {
		list.clear();
		hotLocationList.clear();
		String country;
		String codeRates;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);

			Locale locale = Prefs.getUserLocale(this);
			if (null == locale) {
				locale = Locale.getDefault();
			}

			CountryRateItem countriesBean;
			String iso2;
			JSONObject jsonObject;
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				countriesBean = new CountryRateItem();
				jsonObject = jsonArray.getJSONObject(i);
				country = jsonObject.optString("country");
				countriesBean.setCountries(country);
				codeRates = jsonObject.optString("telprex");
				countriesBean.setCodeRates(codeRates);
				iso2 = jsonObject.optString("iso2");
				countriesBean.setIso2(iso2);
				countriesBean.setiContinent(jsonObject.optInt("continent", 0)); // 未知大洲
				countriesBean.setContinent(CountryRateItem.mLocaleMap.get(countriesBean.getiContinent()));

				if (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)) {
					String pinyinIndex = PinYinUtil.getPinYin(countriesBean.getCountries()); // 汉字转换成拼音
					String letter = PinYinUtil.getPinYinHeadChar(countriesBean.getCountries());// 获取拼音首字母并转成大写
					countriesBean.setLetter(letter);
					countriesBean.setPinyinIndex(pinyinIndex);
					// PE：USE B
					if ("PE".equals(countriesBean.getIso2())) {
						countriesBean.setLetter("B");
						countriesBean.setPinyinIndex("bilu");
					}
				} else {
					// 英文等待其他语种;
					String letter = countriesBean.getCountries().substring(0, 1).toUpperCase(locale);
					String pinyinIndex = countriesBean.getCountries().toLowerCase(locale);
					countriesBean.setLetter(letter);
					countriesBean.setPinyinIndex(pinyinIndex);
				}

				// Uses currencys, which only getCountryCurrencyType fills; for types that never
				// run that query, every item gets the EUR fallback.
				setCountryCurrency(countriesBean);

				list.add(countriesBean);
				/** 热门地区 */
				String hotIso2s[] = new String[] { "US", "UK", "HK", "JP", "THA", "KR", "ID" };
				for (String s : hotIso2s) {
					if (s.equals(countriesBean.getIso2())) {
						hotLocationList.add(countriesBean);
					}
				}
				// The hot grid adapter is refilled from hotLocationList on every row.
				hotLocationAdapter.recyle();
				hotLocationAdapter.add(hotLocationList, true);
			}
			Collections.sort(list, new CountriesBeanPinyinComparator());
			listAdapter.recyle();
			listAdapter.add(list, true);
			listAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地覆盖国家
	 */
	private void doCoverCountry() {
		// Posts the covered-country query. A resultCode of "00000000" rebuilds the list, and any
		// other code shows the unknown-error tip.
		final QueryCoverCountyInfo queryCoverCountyInfo = new QueryCoverCountyInfo() {
			@Override
			public void uOnNetError(Call call, Exception e) {
				ToastUtil.showFailureTips(CountryListPage.this, getString(R.string.connection_failed));
				getVaryViewHelper().showErrorView();
			}

			@Override
			public void uOnResponse(OutParameter outParameter) {
				if ("00000000".equals(outParameter.resultCode)) {
					list.clear();

					if (null == Prefs.getUserLocale(CountryListPage.this)) {
						Locale.getDefault();
					}
					// Because locale is set to Locale.ENGLISH here, the CHINA and TAIWAN branches
					// below are not taken: names go through updateChinaEN and are upper-cased
					// before the first letter is taken.
					Locale locale = Locale.ENGLISH;
					List<OutParameter.CoverCountryVo> data = outParameter.data;
					if (null != data && data.size() > 0) {
						CountryRateItem item;
						for (OutParameter.CoverCountryVo c : data) {
							item = new CountryRateItem();
							item.setCountries(c.countryName);

							MLog.d(TAG, "" + c.countryName);
							if (locale.equals(Locale.CHINA)) {
								item.setCountries(ChinaUtil.updateChinaCN(c.countryName));
							} else if (locale.equals(Locale.TAIWAN)) {
								item.setCountries(ChinaUtil.updateChinaTW(c.countryName));
							} else {
								item.setCountries(ChinaUtil.updateChinaEN(c.countryName).toUpperCase());
							}

							item.setIso2(c.iso2);
							item.setContinent(c.continent);

							if (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)) {
								String pinyinIndex = PinYinUtil.getPinYin(item.getCountries() == null ? "null" : item.getCountries());
								String letter = PinYinUtil.getPinYinHeadChar(item.getCountries() == null ? "null" : item.getCountries());
								item.setLetter(letter);
								item.setPinyinIndex(pinyinIndex);
								// PE：USE B
								if ("PE".equals(item.getIso2())) {
									item.setLetter("B");
									item.setPinyinIndex("bilu");
								}

								if ("全球".equals(item.getCountries())) {
									item.setLetter("#");
									item.setPinyinIndex("#");
								}
							} else {
								// 英文等待其他语种;
								String letter = item.getCountries().substring(0, 1).toUpperCase(locale);
								String pinyinIndex = item.getCountries().toLowerCase(locale);
								item.setLetter(letter);
								item.setPinyinIndex(pinyinIndex);
								// The "ALL" entry gets "#" for letter and index; "#" (code 35) is
								// lower than "A" (code 65), so the letter sort puts it first.
								if ("ALL".equals(item.getCountries())) {
									item.setLetter("#");
									item.setPinyinIndex("#");
								}
							}
							list.add(item);
						}
						Collections.sort(list, new CountriesBeanPinyinComparator());

						// Package mode adds two "#" rows after sorting. Each is inserted at index
						// 0, so item2 (global packages) ends up first and item1 second, ahead of
						// the sorted countries.
						if (type == TYPE_PACKAGE) {

							CountryRateItem item1 = new CountryRateItem();
							item1.setCountries(getString(R.string.countries_packages));
							item1.setIso2("countries");
							item1.setLetter("#");
							if (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)) {
								item1.setPinyinIndex(PinYinUtil.getPinYin(item1.getCountries()));
							} else {
								item1.setPinyinIndex(item1.getCountries().toLowerCase(locale));
							}
							list.add(0, item1);

							CountryRateItem item2 = new CountryRateItem();
							item2.setCountries(getString(R.string.global_packages));
							item2.setIso2("global");
							item2.setLetter("#");
							if (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN)) {
								item2.setPinyinIndex(PinYinUtil.getPinYin(item2.getCountries()));
							} else {
								item2.setPinyinIndex(item2.getCountries().toLowerCase(locale));
							}
							list.add(0, item2);
						}

						listAdapter.recyle();
						listAdapter.add(list, true);
						listAdapter.notifyDataSetChanged();
					}

				} else {
					showUnknowErrorTips(CountryListPage.this);
				}
			}
		};
		queryCoverCountyInfo.setShowLoadingView(this);
		queryCoverCountyInfo.asynPost();
	}

	/**
	 * Orders items by their index letter string alone, using String.compareTo, which is
	 * case-sensitive and works on character codes.
	 */
	class CountriesBeanPinyinComparator implements Comparator<CountryRateItem> {
		public int compare(CountryRateItem o1, CountryRateItem o2) {
			return o1.getLetter().compareTo(o2.getLetter());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog and cancels any request object this activity created, so
		// none is left running after the activity is destroyed.
		if (null != mLoadingDialog) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		if (updateUserInfo != null) {
			updateUserInfo.cancel();
		}
		if (queryEnterpriseConfigList != null) {
			queryEnterpriseConfigList.cancel();
		}
		if (queryCurrencyRateInfo != null) {
			queryCurrencyRateInfo.cancel();
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();

		// Repeats the loader chosen in initView for the same type; visibility and letter-bar
		// changes made there are left as they were.
		if (type == TYPE_ALL_RATES) {
			/** 全球汇率 打开 */
			doGetRate(null);

		} else if (type == TYPE_COVER_COUNTRY) {
			/** 本地所覆盖国家 打开 */
			doCoverCountry();

		} else if (type == TYPE_PACKAGE) {
			/** 国家套餐 打开 */
			doCoverCountry();
			mRightSideLetterBar.setType(2);

		} else if (type == TYPE_OLD_SELECT_COUNTRY) {
			/** 老用户铜框 */
			getCountryCurrencyType();

		} else if (type == TYPE_REGISTER_SELECT_COUNTRY) {
			/** 注册 打开 */
			getCountryCurrencyType();
		} else {
			/** 全球所有国家 打开 */
			doAllCountry();
		}

	}

	UpdateUserInfo updateUserInfo;
	private QueryEnterpriseConfigList queryEnterpriseConfigList;
	/**
	 * Currency-config entries, each listing iso2 codes with one currency type; written by
	 * getCountryCurrencyType and read by setCountryCurrency.
	 */
	private List<QueryEnterpriseConfigList.OutParameter.CountryList> currencys = new ArrayList<>();

	/**
	 * Sends the stored user detail with registerCountry set to the chosen iso2. When the response
	 * code is "00000000", the success dialog shows; a network error only shows a toast.
	 */
	private void doUpdatePersonalInfo(final String country, final String iso2, final String currencyType) {
		UserDetail userDetail = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getUserDetail();
		updateUserInfo = new UpdateUserInfo(userDetail) {

			@Override
			public void uOnNetError(Call call, Exception e) {
				ToastUtil.showFailureTips(CountryListPage.this, getString(R.string.connection_failed));
			}

			@Override
			public void uOnResponse(OutParameter outParameter) {
				MLog.d(TAG, outParameter.toString());

				if ("00000000".equals(outParameter.resultCode)) {

					showSelectCountrySuccess(country, currencyType);

				} else {
					showUnknowErrorTips(CountryListPage.this);
				}
			}
		};
		updateUserInfo.isShowLogin = true;
		updateUserInfo.getInParam().registerCountry = iso2;
		updateUserInfo.setShowLoadingView(this);
		updateUserInfo.asynPost();
	}

	/**
	 * Tells the user the country was changed. The OK button finishes the activity in both
	 * branches, but the dialog used when opened from home also handles back.
	 */
	private void showSelectCountrySuccess(String country, String currencyType) {

		if (from == EXTRA_TYPE_FROM_HOME) {
			Dialog dialog = DialogUtil.createDialogSelectCountrySuccess(mContext, getString(R.string.old_user_select_country2, country),

					new DialogUtil.OnClickYesListener() {
						@Override
						public void onClickYes() {
							finish();
						}
					});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back without repeat sends the user to the phone home screen. Every other key
					// is consumed by returning true, so it cannot dismiss the dialog.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						// 返回键
						NavHomeUtil.toPhoneHome(mContext);
						return false; // false的话，点击back键，会消失dialog!
					} else {
						return true;
					}
				}
			});
			dialog.show();
		} else {
			DialogUtil.createTextQADialog(mContext, getString(R.string.old_user_select_country2, country), null, null,

					new DialogUtil.OnClickYesListener() {
						@Override
						public void onClickYes() {
							finish();
						}
					}).show();
		}
	}

	/**
	 * Posts the enterprise config query. On the "00000000" code with a non-empty list, it replaces
	 * currencys and only then loads the raw country file, so every row gets its currency. An empty
	 * list leaves the page unchanged.
	 */
	private void getCountryCurrencyType() {
		queryEnterpriseConfigList = new QueryEnterpriseConfigList() {
			@Override
			public void uOnNetError(Call call, Exception e) {
				ToastUtil.showFailureTips(CountryListPage.this, getString(R.string.connection_failed));
				getVaryViewHelper().showErrorView();
			}

			@Override
			public void uOnResponse(OutParameter outParameter) {

				if ("00000000".equals(outParameter.resultCode)) {
					MLog.d(TAG, outParameter.toString());
					List<OutParameter.CountryList> data = outParameter.data;
					if (null != data && data.size() > 0) {
						currencys.clear();
						currencys.addAll(data);
						doAllCountry();
					}
				} else {
					showUnknowErrorTips(CountryListPage.this);
					getVaryViewHelper().showErrorView();
				}
			}
		};
		queryEnterpriseConfigList.setShowLoadingView(this);
		queryEnterpriseConfigList.asynPost();
	}

	/**
	 * Finds the first config entry whose iso2 list contains the item's iso2 and copies its
	 * currency type. If an iso2 appears in two entries, the earlier one wins; no match gives
	 * "EUR".
	 */
	private void setCountryCurrency(CountryRateItem item) {
		boolean setCountryCurrencyType = false;

		for (QueryEnterpriseConfigList.OutParameter.CountryList countryList : currencys) {
			for (String s : countryList.iso2List) {
				if (item.getIso2().equals(s)) {
					item.setCurrencyType(countryList.currencyType);
					MLog.d(TAG, "countryList.currencyType=" + countryList.currencyType);
					setCountryCurrencyType = true;
					break;
				}
			}
			if (setCountryCurrencyType) {
				break;
			}
		}
		if (!setCountryCurrencyType) {
			item.setCurrencyType("EUR");
		}
	}

	private QueryCurrencyRateInfo queryCurrencyRateInfo;

	/**
	 * Asks for the rate from the user's currency to the item's currency, with a loading dialog
	 * shown before the request and hidden after it. On the "00000000" code it stores the rate in
	 * EchangeRateData under that currency pair, which showSelectCountryTipNotSameCurrency reads
	 * back.
	 */
	private void queryRate(final String country, final String iso2, final String currencyType) {

		try {
			Context context = ContextKeeper.getAppCtx();
			DataTransfer dataTransfer = DataTransfer.getTransfer(context);
			final EchangeRateData echangeRate = dataTransfer.getEchangeRate();

			final UserInfoData userInfo = dataTransfer.getUserInfo();


			queryCurrencyRateInfo = new QueryCurrencyRateInfo() {

				@Override
				public void uOnBefore(Request request) {
					super.uOnBefore(request);
					showLoadingDialog(CountryListPage.this);
				}

				@Override
				public void onAfter() {
					super.onAfter();
					hideLoadingDialog();
				}

				@Override
				public void uOnNetError(Call call, Exception e) {
					ToastUtil.showFailureTips(CountryListPage.this, getString(R.string.connection_failed));
				}

				@Override
				public void uOnResponse(OutParameter outParameter) {
					if ("00000000".equals(outParameter.resultCode)) {
						echangeRate.setData(userInfo.getCurrencyType(), currencyType, outParameter.data.currencyRate);
						showSelectCountryTipNotSameCurrency(country, iso2, currencyType);
					} else {
						showUnknowErrorTips(CountryListPage.this);
					}
				}
			};

			QueryCurrencyRateInfo.InParameter inParameter = queryCurrencyRateInfo.getInParam();
			inParameter.sourceCurrency = userInfo.getCurrencyType();
			inParameter.targetCurrency = currencyType;

			queryCurrencyRateInfo.asynPost();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int tellMeLayout() {
		// Layout used by the base activity; every view bound by @BindView must exist in it.
		return R.layout.activity_country_code;
	}

}
