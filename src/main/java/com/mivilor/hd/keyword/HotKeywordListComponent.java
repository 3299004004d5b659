/*
 * Builds the hot-search panel, a list headed by a fixed red, bold row. The list is filled by a
 * background request when data is initialized, and the panel slides sideways through tweens on
 * aView. Tapping a row copies its keyword into the shared product search state, opens the product
 * grid, records the keyword in local history and calls the listener that hides the panels. Its
 * width and shown flag go to the KeywordModule singleton, which KeywordCompnent reads to line the
 * panels up from the right edge. The class can also fetch keyword suggestions into
 * KeywordModule.keywordArrayList, the list the suggestion panel shows.
 */
package com.mivilor.hd.keyword;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.keyword.adapter.HotKeywordListAdapter;
import com.mivilor.hd.keyword.module.KeywordModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.search.SearchKeywordVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//热门搜索关键词列表
public class HotKeywordListComponent extends DefaultKeywordCompnent {

    /**
     * Set through addHiddenListerner. The item click calls it without a null check, so it must be
     * set before the first tap on a keyword row.
     */
    private KeywordCompnent.KeywordListener listener;
    /**
     * Extra slide distance used by display(): width*5/21 plus pWidth, or nine 21sts of the screen.
     * On a 2100-pixel screen that is 500 + 400 = 900.
     */
    private int offset;
    private MainAsyncTask taskGetHotSearchKeywords;

    public HotKeywordListComponent(MainActivity activity, boolean hasBg) {
        super(activity, hasBg);
        pWidth = activity.metrics.widthPixels * 4 / 21;
        offset = activity.metrics.widthPixels * 5 / 21 + pWidth;
        // Publishes this panel's width so other panels' offsets can include it. On a 2100-pixel
        // screen both this value and pWidth are 400.
        KeywordModule.getInstance().hotKeywordWidth = activity.metrics.widthPixels * 4 / 21;
    }

    public void addHiddenListerner(KeywordCompnent.KeywordListener listener) {
        this.listener = listener;
    }

    //初始化组件
    protected void initComps() {
        super.initComps();
        // Fills the shared history list from local storage when this panel's views are built.
        KeywordModule.getInstance().historyKeywordArrayList = (ArrayList<String>) localKeyWordUtil.queryKeyWord();
        //添加列表头
        View v = LayoutInflater.from(activity).inflate(R.layout.hd_keyword_item, null);
        TextView name = (TextView) v.findViewById(R.id.hd_keyword_name);
        TextView count = (TextView) v.findViewById(R.id.hd_keyword_count);
        name.setText("热门搜索");
        name.setTextColor(Color.parseColor("#ff0000"));
        //设置加粗
        name.getPaint().setFakeBoldText(true);
        count.setVisibility(View.GONE);
        // The header takes list position 0, so the click handler below skips it and subtracts one
        // from the other positions.
        keywordListView.addHeaderView(v);
        //显示列表项
        adapter = new HotKeywordListAdapter(activity);
        keywordListView.setAdapter(adapter);
        keywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                //跳过列表头
                if (arg2 != 0) {
                    ProductDisplayParam.isFromKeywordDisplayDetail = true;
                    // Position 3 maps to hotKeywordArrayList index 2, because of the header row.
                    String keyword = KeywordModule.getInstance().hotKeywordArrayList.get(arg2 - 1);
                    ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);
                    HDProductModule.getInstance().keywordText = keyword;
                    searchBefore();
                    // The keyword is written after searchBefore(), so it is the last change made
                    // to the search parameters before the grid opens.
                    HDProductModule.getInstance().searchParam.vo.setKeyword(keyword);
                    activity.startActivity(new Intent(activity, HDProductGridViewActivity.class));
                    localKeyWordUtil.addKeyWord(KeywordModule.getInstance().hotKeywordArrayList.get(arg2 - 1));
                    // Lets KeywordCompnent slide all three panels out once the grid has been
                    // started.
                    listener.callback();
                }
            }
        });
    }

    protected void initListeners() {
        super.initListeners();
    }

    protected void initData() {
        super.initData();
        taskGetHotSearchKeywords = new MainAsyncTask("getHotSearchKeywords", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                // A null result leaves the previous hot list and the view as they were.
                if (result != null) {
                    Page<String> page = (Page<String>) result;
                    // The list is replaced, not appended to, so the panel shows only the objects
                    // of the page just received.
                    KeywordModule.getInstance().hotKeywordArrayList = (ArrayList<String>) page.getObjList();
                    adapter.notifyDataSetChanged();
                }
            }
        }, false);
        taskGetHotSearchKeywords.execute(DBHelper.getTrader(), 1L, 1,10);
        // Both the set and the tween target the screen width, so the panel starts parked just past
        // the right edge, out of view, until display() slides it in.
        Timeline.createSequence().push(Tween.set(aView, AView.X).target(activity.metrics.widthPixels))
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels))
                .end()
                .start(AEngine.tweenManager);
    }

    public void cancel() {
        super.cancel();
        // Asks the activity to cancel both requests this class may have started.
        activity.cancelAsyncTask(taskGetHotSearchKeywords);
        activity.cancelAsyncTask(taskGetSearchKeyword);
    }

    private MainAsyncTask taskGetSearchKeyword;

    /**
     * This writes KeywordModule.keywordArrayList, the same list KeywordSearchListComponent uses.
     * The list is emptied at once, before results arrive, and an earlier request is cancelled
     * first.
     */
    public void asyncListData(String s) {
        activity.cancelAsyncTask(taskGetSearchKeyword);
        KeywordModule.getInstance().keywordArrayList.clear();
        taskGetSearchKeyword = new MainAsyncTask("getSearchKeyword", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    List<SearchKeywordVO> keywords = (List<SearchKeywordVO>) result;
                    for (SearchKeywordVO keyword : keywords) {
                        keyword.getResultCount();
                        // Each result becomes a map with "name" for the keyword and "count" for
                        // its result count as text. The suggestion panel's click handler reads
                        // "name".
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", keyword.getKeyword());
                        map.put("count", keyword.getResultCount().toString());
                        KeywordModule.getInstance().keywordArrayList.add(map);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, false);
        // The text is trimmed, so " shoe " and "shoe" send the same query. The province id is
        // passed as a Long.
        taskGetSearchKeyword.execute(DBHelper.getTrader(), 1L, s.toString().trim(), Long.valueOf(User.provinceId));
    }

    public void display() {
        KeywordModule.getInstance().isHotKeywordDisplay = true;
        layout_bg.setVisibility(View.VISIBLE);
        layout_bg.bringToFront();
        // Bringing layout forward after layout_bg keeps the list drawn above its background.
        layout.bringToFront();
        // The left edge goes to width - pWidth - offset, for example 2100 - 400 - 900 = 800 on a
        // 2100-pixel screen.
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels - pWidth - offset))
                .end().start(AEngine.tweenManager);
    }

    /**
     * The parameter shadows the offset field, and the left edge goes to the screen width minus
     * this value. KeywordCompnent passing hotKeywordWidth 400 on a 2100-pixel screen puts the
     * panel at 1700, flush with the right edge.
     */
    public void display(int offset) {
        super.display();
        KeywordModule.getInstance().isHotKeywordDisplay = true;
        layout_bg.bringToFront();
        layout.bringToFront();
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels - offset))
                .end().start(AEngine.tweenManager);
    }

    public void hidden() {
        super.hidden();
        KeywordModule.getInstance().isHotKeywordDisplay = false;
        // If the search field held focus, clearing it fires KeywordCompnent's focus listener with
        // hasFocus false, which hides the other panels too.
        activity.mHdCommonTitleSearchEdittext.clearFocus();
        activity.closeSoftInput();
        adapter.notifyDataSetChanged();
        // Slides back to the screen width, the same parked spot that initData sets.
        Timeline.createSequence().beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels))
                .end().start(AEngine.tweenManager);
    }


}
