/*
 * Runs the two-level filter popup of a product search screen: loadData fetches brand, price and
 * attribute facets, stores them in the HDTitleModule singleton and builds one first-level row per
 * facet after a fixed store-scope row. Tapping row 0 flips the merchant type, while other rows
 * fill the matching second-level list and slide panel two in; tapping a second-level entry writes
 * its id into HDProductModule's search parameters and reruns the search through activity.initData.
 * initComps must run before display or loadData, initListeners after it, and addChooseListener
 * before any tap, since both item handlers call listener.click directly.
 */
package com.mivilor.hd.product.title;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.R;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.adapter.ChoosePopOneListViewAdapter;
import com.mivilor.hd.product.title.adapter.ChoosePopTwoListViewAdapter;
import com.mivilor.hd.product.title.module.HDTitleModule;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.bussiness.FacetValue;
import com.prinevo.mobile.vo.bussiness.PriceRange;
import com.prinevo.mobile.vo.search.SearchAttributeVO;
import com.prinevo.mobile.vo.search.SearchResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页标题栏筛选弹窗
 * 
 */
public class TitleChooseComponent extends BasicCompment implements
		View.OnClickListener {
	/**
	 * 搜索结果，里面存放的品牌、价格、属性等信息
	 */
	private SearchResultVO searchResultVO;
	/**
	 * 搜索条件页加载属性菜单
	 */
	protected static ChoosePopOneListViewAdapter chooselistViewOneAdapter;
	/**
	 * 搜索条件页加载菜单
	 */
	protected ChoosePopTwoListViewAdapter twoAdapter;
	/**
	 * 搜索条件筛选菜单View
	 */
	private View ChoosePopView;
	/**
	 * 菜单
	 */
	private PopupWindow choosePop;
	/**
	 * 重置按钮
	 */
	private Button mHdProductChoosepopReset;
	/**
	 * 返回
	 */
	private Button mHdProductChoosepopBack;
	/**
	 * 关闭按钮
	 */
	private Button mHdProductChoosepopCloseBtn;
	/**
	 * 展示属性列表，比如规格，品牌等
	 */
	private ListView mHdProductPopChooseoneListview;
	/**
	 * 点击属性后展示内容
	 */
	private ListView mHdProductPopChoosetwoListview;
	/**
	 * 条件1
	 */
	private RelativeLayout mChooseBodyOne;
	/**
	 * 条件2
	 */
	private LinearLayout mChooseBodyTwo;
	/**
	 * 回调
	 */
	public IChoose listener;
	/**
	 * 回调
	 * 
	 *
	 */
	public static interface IChoose {
		/**
		 * Both item handlers call this with null before they change the search, so the argument
		 * carries no value here.
		 */
		void click(Object value);
	}

	/**
	 * Host screen whose button, flags (oneChoose, hadChoose, isReset, chooseId), merchantType and
	 * initData this component reads and writes.
	 */
	public HDProductTitleActivity activity;

	public TitleChooseComponent(HDProductTitleActivity activity) {
		this.activity = activity;
	}

	/**
	 * 更新菜单
	 */
	private MainAsyncTask taskSearchAttributesOnly;

	/**
	 * 展示
	 */
	public void display(View v) {
		// Opening always starts on the first-level panel, even if the popup was closed while the
		// second panel was visible.
		mChooseBodyOne.setVisibility(View.VISIBLE);
		mChooseBodyTwo.setVisibility(View.GONE);
		choosePop.showAsDropDown(v, -80, 0);
	}

	/**
	 * 初始化加载
	 */
	public void loadData() {
		// Clearing clickList forces every second-level list to be rebuilt from the new response,
		// and clearing chooseList keeps rows from piling up across loads.
		clickList.clear();
		HDTitleModule.getInstance().chooseList.clear();
		@SuppressWarnings("rawtypes")
		MainAsyncTask task = taskSearchAttributesOnly = new MainAsyncTask(
				"searchAttributesOnly", new MainAsyncTask.AsyncTaskCallback() {
					@Override
					public void callBack(Object result) {
						// A null result leaves the previous facet VOs and the cleared chooseList
						// untouched.
						if (result != null) {
							searchResultVO = (SearchResultVO) result;
							HDTitleModule.getInstance().brandVO= searchResultVO
									.getSearchBrandVO();// 品牌
							HDTitleModule.getInstance().priceVO = searchResultVO
									.getSearchPriceVO();// 价格
							HDTitleModule.getInstance().attributeVO = searchResultVO
									.getSearchAttributes();// 属性

							// Every row map uses the same keys: bigChoose is the row label,
							// smallChoose the chosen value shown beside it, and yes holds "yes" or
							// "no" for the store-only toggle on row 0.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("bigChoose", "仅1号店商品");// 仅1号店商品
							map.put("smallChoose", "");
							map.put("showRect", "0");
							map.put("yes", "no");
							HDTitleModule.getInstance().chooseList.add(map);
							// Brand and price rows are added only when present, so chooseList
							// indexes match list positions rather than fixed slots; chooseOneItem
							// maps them back.
							if (HDTitleModule.getInstance().brandVO != null) {
								map = new HashMap<String, String>();
								map.put("bigChoose", HDTitleModule.getInstance().brandVO
										.getBrandName().toString());// 品牌
								map.put("smallChoose", "");
								map.put("showRect", "-1");
								map.put("yes", "no");
								HDTitleModule.getInstance().chooseList.add(map);
							}
							if (HDTitleModule.getInstance().priceVO != null) {
								map = new HashMap<String, String>();
								map.put("bigChoose", HDTitleModule.getInstance().priceVO
										.getName().toString());// 价格
								map.put("smallChoose", "");
								map.put("showRect", "-1");
								map.put("yes", "no");
								HDTitleModule.getInstance().chooseList.add(map);
							}

							if (HDTitleModule.getInstance().attributeVO != null) {
								// Attribute rows follow in the same order as getAttVO builds them,
								// which is what lets chooseOneItem index getAttVO(...) with row -
								// 3.
								List<Object> list = getAttVOName(getAttVO(HDTitleModule.getInstance().attributeVO));
								for (int i = 0; i < list.size(); i++) {
									HashMap<String, String> m = new HashMap<String, String>();
									m.put("bigChoose", list.get(i).toString());// 属性
									m.put("smallChoose", "");
									m.put("showRect", "-1");
									map.put("yes", "no");
									HDTitleModule.getInstance().chooseList.add(m);
								}
							}
							chooselistViewOneAdapter.notifyDataSetChanged();
						}
					}
				}, false);
		// The request takes the trader, province, a page value of 1, the merchant type, the
		// current search VO and the token, with an empty string standing in for a missing token.
		task.execute(
				DBHelper.getTrader(),
				User.provinceId,
				1L,
				activity.merchantType,
				HDProductModule.getInstance().searchParam.vo,
						(User.token == null ? "" : User.token));
	}

	/**
	 * ListView Item 点击选择后，用于更新右侧列表
	 */
	public AdapterView.OnItemClickListener chooseOneItem = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
								long arg3) {
			// Stored statically so chooseTwoItem knows which chooseList row to label with the
			// picked value.
			HDHomeModule.chooseListViewOnePosition = position;
			activity.isReset = false;

			if (position == 0)// 如果点击的是0选项，则切换搜索范围。
			{
				// chooseList.get(0) below requires loadData's callback to have filled the rows
				// first.
				listener.click(null);
				activity.oneChoose = 0;
				// Clearing the shown products and resetting to page 1 makes the new search replace
				// the list instead of appending to it.
				ProductDisplayParam.clearProduct = true;
				HDProductModule.getInstance().searchParam.currentPage = 1;
				// Row 0 toggles: ALL becomes STORE and turns the button red; any other type
				// becomes ALL and the button stays red only if a facet was already chosen.
				if (HDProductModule.getInstance().searchParam.merchantType == ProductSearchParam.MERCHANT_TYPE_ALL) {
					// 切换到只看一号店
					activity.mHdProductChooseBtn.setTextColor(Color
							.parseColor("#FF0000"));
					HDTitleModule.getInstance().chooseList.get(0).put("yes", "yes");
					HDProductModule.getInstance().searchParam.merchantType = ProductSearchParam.MERCHANT_TYPE_STORE;
					activity.initData();
				} else {
					// 切换到全部
					HDProductModule.getInstance().searchParam.merchantType = ProductSearchParam.MERCHANT_TYPE_ALL;
					activity.initData();

					// 添加到chooselist；
					HDTitleModule.getInstance().chooseList.get(0).put("yes", "no");
					if (activity.hadChoose) {
						activity.mHdProductChooseBtn.setTextColor(Color
								.parseColor("#FF0000"));
					} else {
						activity.mHdProductChooseBtn.setTextColor(Color
								.parseColor("#222222"));
					}
				}
				chooselistViewOneAdapter.notifyDataSetChanged();
			} else {
				// row maps the position onto the full layout: 1 is brand, 2 is price, and anything
				// higher is the attribute at index row - 3. Missing brand or price rows shift it.
				int row = position;
				// With brandVO null and priceVO present, position 1 becomes row 2 (price) and
				// position 2 becomes row 3, attribute 0; with both null, position 1 becomes row 3.
				if (HDTitleModule.getInstance().brandVO == null && row >= 1)
					row++;
				if (HDTitleModule.getInstance().priceVO == null && row >= 2)
					row++;
				if (1 == row) { // 品牌
					activity.oneChoose = 1;
					// clickList caches built lists, so a brand or price list is rebuilt only the
					// first time its row is tapped after loadData; earlier checkmarks survive
					// reopening.
					if (!clickList.contains(position)) {
						facetValueList = HDTitleModule.getInstance().brandVO.getBrandChilds();

						HDTitleModule.getInstance().brandVOList.clear();
						for (int i = 0; i < facetValueList.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", facetValueList.get(i).getName()
									.toString());
							map.put("id", facetValueList.get(i).getId());
							map.put("icon", 0 + "");// 0显示右箭头
							HDTitleModule.getInstance().brandVOList.add(map);
						}
					}
				} else if (2 == row) { // 价格
					activity.oneChoose = 2;
					if (!clickList.contains(position)) {
						List<PriceRange> priceRangeList = HDTitleModule.getInstance().priceVO
								.getChilds();

						HDTitleModule.getInstance().priceVOList.clear();
						for (int i = 0; i < priceRangeList.size(); i++) {
							String start = priceRangeList.get(i).getStart()
									.toString();
							// Labels read start-end plus the currency unit, e.g. 100 and 200 give
							// "100-200元"; the last range shows only its start plus "元以上". The id
							// keeps "start,end" for setPriceRange.
							String end = "-"
									+ priceRangeList.get(i).getEnd().toString()
									+ "元";
							if (i == (priceRangeList.size() - 1)) {
								end = "元以上";
							}
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", start + end);
							map.put("id", start + ","
									+ priceRangeList.get(i).getEnd().toString()); // start,end
							map.put("icon", 0 + "");// 0显示右箭头
							HDTitleModule.getInstance().priceVOList.add(map);
						}
					}
				} else { // 其他自定义的属性列表。
					activity.oneChoose = 3;
					// All attributes share otherList, so the list is also rebuilt whenever a
					// different attribute row is tapped than the one last shown.
					if (!clickList.contains(position) || otherListPosition != position) {
						otherListPosition = position;
						// Each "child" entry holds that attribute's getAttrChilds list,
						// unchecked-cast to FacetValue.
						facetValueList = (List<FacetValue>) getAttVO(HDTitleModule.getInstance().attributeVO)
								.get((row - 3)).get("child");

						HDTitleModule.getInstance().otherList.clear();
						for (int i = 0; i < facetValueList.size(); i++) {
							String name = facetValueList.get(i).getName();
							long id = facetValueList.get(i).getId();
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", name);
							map.put("id", id);
							map.put("icon", 0 + "");// 0显示右箭头
							HDTitleModule.getInstance().otherList.add(map);
						}
					}
				}

				if (position != 0)
					clickList.add(position);

				// Looked up by row, not position, so brand and price still resolve when rows
				// before them are missing; chooseTwoItem later reads this list to mark and resolve
				// the tapped entry.
				HDTitleModule.getInstance().mFacetList = getFacetList(row);

				twoAdapter = new ChoosePopTwoListViewAdapter(activity);
				mHdProductPopChoosetwoListview.setAdapter(twoAdapter);

				// anim
				Animation chooseOneDisappearAnimation = AnimationUtils
						.loadAnimation(activity, R.anim.slide_left_out);
				// The first panel slides out left while the second slides in from the right; the
				// back button and chooseTwoItem play the reverse pair.
				mChooseBodyOne.setAnimation(chooseOneDisappearAnimation);
				mChooseBodyOne.setVisibility(View.GONE);
				Animation chooseTwoAppearAnimation = AnimationUtils
						.loadAnimation(activity, R.anim.slide_right_in);
				mChooseBodyTwo.setVisibility(View.VISIBLE);
				mChooseBodyTwo.setAnimation(chooseTwoAppearAnimation);
			}
		}
	};

	/**
	 * 点击下一级菜单
	 */
	public AdapterView.OnItemClickListener chooseTwoItem = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			listener.click(null);
			activity.hadChoose = true;
			List<HashMap<String, Object>> facetList = HDTitleModule.getInstance().mFacetList;
			// Only one entry per list is marked: every icon resets to "0" and the tapped one gets
			// "1".
			for (HashMap<String, Object> map : facetList) {
				map.put("icon", 0 + "");
			}
			facetList.get(position).put("icon", 1 + ""); // 1显示勾

			twoAdapter.notifyDataSetChanged();
			String chooseName = facetList.get(position).get("name").toString();
			// The chosen name is shown as smallChoose on the first-level row saved by
			// chooseOneItem.
			HDTitleModule.getInstance().chooseList.get(HDHomeModule.chooseListViewOnePosition).put(
					"smallChoose", chooseName);
			chooselistViewOneAdapter.notifyDataSetChanged();

			activity.mHdProductChooseBtn.setTextColor(Color
					.parseColor("#FF0000"));
			activity.chooseId = facetList.get(position).get("id");

			HDProductModule.getInstance().searchParam.currentPage = 1;
			ProductDisplayParam.clearProduct = true;

			Animation chooseTwoDisappearAnimation = AnimationUtils
					.loadAnimation(activity, R.anim.slide_right_out);
			mChooseBodyTwo.setAnimation(chooseTwoDisappearAnimation);
			mChooseBodyTwo.setVisibility(View.GONE);
			Animation chooseOneAppearAnimation = AnimationUtils
					.loadAnimation(activity, R.anim.slide_left_in);
			mChooseBodyOne.setVisibility(View.VISIBLE);
			mChooseBodyOne.setAnimation(chooseOneAppearAnimation);

			// oneChoose, set by chooseOneItem, decides which search field gets the id: brand ids
			// are cast to Long, price ids are "start,end" strings and attribute ids become
			// strings.
			switch (activity.oneChoose) {
				case 1:
					HDProductModule.getInstance().searchParam.vo
							.setBrandId((Long) facetList.get(position).get("id")); // 品牌
					break;
				case 2:
					HDProductModule.getInstance().searchParam.vo
							.setPriceRange("" + facetList.get(position).get("id")); // 价格
					break;
				default:
					HDProductModule.getInstance().searchParam.vo
							.setAttributes("" + facetList.get(position).get("id")); // 属性
					break;
			}
			activity.initData();
		}
	};

	/**
	 * Scratch list holding the brand or attribute children currently being turned into row maps.
	 */
	private List<FacetValue> facetValueList = new ArrayList<FacetValue>();
	/**
	 * First-level positions whose second-level list has been built since the last loadData.
	 */
	private List<Integer> clickList = new ArrayList<Integer>();
	/**
	 * Position of the attribute whose children otherList currently holds; -1 means none yet.
	 */
	private int otherListPosition = -1;

	/**
	 * Takes the mapped row from chooseOneItem: 1 gives the brand list, 2 the price list, any
	 * higher row the shared attribute list, and 0 gives null.
	 */
	public List<HashMap<String, Object>> getFacetList(int position) {
		List<HashMap<String, Object>> facetList = null;
		if (0 != position) {
			if (1 == position) { // 品牌
				facetList = HDTitleModule.getInstance().brandVOList;
			} else if (2 == position) { // 价格
				facetList = HDTitleModule.getInstance().priceVOList;
			} else {
				facetList = HDTitleModule.getInstance().otherList;
			}
		}
		return facetList;
	}

	/** 获取属性内容 */
	public List<HashMap<Object, Object>> getAttVO(List<SearchAttributeVO> mList) {
		List<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("name", mList.get(i).getAttrName());
				map.put("id", mList.get(i).getAttrId());
				map.put("child", mList.get(i).getAttrChilds());
				list.add(map);
			}
		}
		return list;
	}

	/**
	 * Gives the attribute names as strings in the same order, used as first-level row labels.
	 */
	public List<Object> getAttVOName(List<HashMap<Object, Object>> mList) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < mList.size(); i++) {
			list.add(mList.get(i).get("name").toString());
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 筛选条件关闭按钮
			case R.id.hd_product_choosepop_close_btn:
				if (choosePop.isShowing()) {
					choosePop.dismiss();
				}
				break;
			// 重置按钮
			case R.id.hd_product_choosepop_reset:
				// 重新加载查询参数，保留搜索关键字
				String keyword = HDProductModule.getInstance().searchParam.vo.getKeyword();
				HDProductModule.getInstance().searchParam.clearParams();
				HDProductModule.getInstance().searchParam.vo.setKeyword(keyword);
				ProductDisplayParam.clearProduct = true;

				activity.mHdProductChooseBtn.setTextColor(Color
						.parseColor("#222222"));
				activity.hadChoose = false;
				// isReset is set before initData runs, and chooseOneItem sets it false again on
				// the next row tap.
				activity.isReset = true;
				activity.showProgress();
				activity.initData();

				// 将chooseList的所有选项清空；
				// chooseList不为空时，更新属性
				if (HDTitleModule.getInstance().chooseList != null
						&& !HDTitleModule.getInstance().chooseList.isEmpty()) {
					// Clears the store-only flag and every chosen value, but keeps the rows, so
					// the popup still lists the same facets.
					HDTitleModule.getInstance().chooseList.get(0).put("yes", "no");
					for (HashMap<String, String> map : HDTitleModule.getInstance().chooseList) {
						map.put("smallChoose", "");
					}
				}
				// Removes the checkmarks from the cached second-level lists; clickList is
				// untouched, so these lists are reused rather than rebuilt.
				if (HDTitleModule.getInstance().otherList != null) {
					for (HashMap<String, Object> map : HDTitleModule.getInstance().otherList) {
						map.put("icon", "0");
					}
				}
				if (HDTitleModule.getInstance().priceVOList != null) {
					for (HashMap<String, Object> map : HDTitleModule.getInstance().priceVOList) {
						map.put("icon", "0");
					}
				}
				if (HDTitleModule.getInstance().brandVOList != null) {
					for (HashMap<String, Object> map : HDTitleModule.getInstance().brandVOList) {
						map.put("icon", "0");
					}
				}
				chooselistViewOneAdapter.notifyDataSetChanged();
				// twoAdapter is created only on the first row tap, so it may still be null here.
				if (twoAdapter != null) {
					twoAdapter.notifyDataSetChanged();
				}
				break;
			// 返回按钮
			case R.id.hd_product_choosepop_back:
				Animation chooseTwoDisappearAnimation = AnimationUtils
						.loadAnimation(activity, R.anim.slide_right_out);
				mChooseBodyTwo.setAnimation(chooseTwoDisappearAnimation);
				mChooseBodyTwo.setVisibility(View.GONE);
				Animation chooseOneAppearAnimation = AnimationUtils
						.loadAnimation(activity, R.anim.slide_left_in);
				mChooseBodyOne.setVisibility(View.VISIBLE);
				mChooseBodyOne.setAnimation(chooseOneAppearAnimation);
				break;
		}
	}

	@Override
	/**
	 * 绑定初始化控件
	 */
	protected void initComps() {
		// Inflated with no parent, so the popup alone owns this view tree.
		ChoosePopView = LayoutInflater.from(activity.getApplicationContext()).inflate(
				R.layout.hd_product_pop_choose, null);
		mHdProductChoosepopReset = (Button) ChoosePopView
				.findViewById(R.id.hd_product_choosepop_reset);
		mHdProductChoosepopBack = (Button) ChoosePopView
				.findViewById(R.id.hd_product_choosepop_back);
		mHdProductChoosepopCloseBtn = (Button) ChoosePopView
				.findViewById(R.id.hd_product_choosepop_close_btn);
		mHdProductPopChooseoneListview = (ListView) ChoosePopView
				.findViewById(R.id.hd_product_pop_chooseOne_listView);
		mHdProductPopChoosetwoListview = (ListView) ChoosePopView
				.findViewById(R.id.hd_product_pop_chooseTwo_listView);
		mChooseBodyOne = (RelativeLayout) ChoosePopView
				.findViewById(R.id.choose_body1);
		mChooseBodyTwo = (LinearLayout) ChoosePopView.findViewById(R.id.choose_body2);
		chooselistViewOneAdapter = new ChoosePopOneListViewAdapter(activity);
		mHdProductPopChooseoneListview.setAdapter(chooselistViewOneAdapter);

		// The popup is 240 by 280 pixels. A non-null background together with outside-touchable
		// and focusable lets a tap outside or the back key dismiss it.
		choosePop = new PopupWindow(ChoosePopView, 240, 280);
		choosePop.setBackgroundDrawable(new BitmapDrawable());
		choosePop.setOutsideTouchable(true);
		choosePop.setFocusable(true);
	}

	@Override
	/**
	 * 绑定监听
	 */
	protected void initListeners() {
		// The host's filter button shares this click handler with the popup's own close, reset and
		// back buttons.
		activity.mHdProductChooseBtn.setOnClickListener(this);
		mHdProductChoosepopCloseBtn.setOnClickListener(this);
		mHdProductChoosepopReset.setOnClickListener(this);
		mHdProductChoosepopBack.setOnClickListener(this);

		mHdProductPopChooseoneListview.setOnItemClickListener(chooseOneItem);
		mHdProductPopChoosetwoListview.setOnItemClickListener(chooseTwoItem);
	}

	@Override
	protected void initData() {
	}

	@Override
	/**
	 * 取消请求
	 */
	public void cancel() {
		// Only the loadData request is tracked, so only it is cancelled.
		activity.cancelAsyncTask(taskSearchAttributesOnly);
	}

	/**
	 * 添加监听
	 * @param listener
	 */
	public void addChooseListener(IChoose listener) {
		// A later call replaces the earlier listener; only one is kept.
		this.listener = listener;
	}
}
