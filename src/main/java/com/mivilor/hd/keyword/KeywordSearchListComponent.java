/*
 * Shows the live keyword suggestions as a list backed by KeywordModule.keywordArrayList, refilled
 * by a background request each time asyncListData gets new text. The panel slides sideways through
 * tweens on aView and is parked past the right edge after initData. It records whether it is shown
 * in KeywordModule.isKeywordDisplay, which KeywordCompnent reads to lay out the other panels.
 * Tapping a suggestion sets the keyword in HDProductModule's search state, opens the product grid,
 * stores the keyword in local history and calls the listener that hides all panels.
 */
package com.mivilor.hd.keyword;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.keyword.adapter.KeywordListAdapter;
import com.mivilor.hd.keyword.module.KeywordModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.User;
import com.prinevo.mobile.vo.search.SearchKeywordVO;

import java.util.HashMap;
import java.util.List;

/**
 * 关键词搜索列表
 */
public class KeywordSearchListComponent extends DefaultKeywordCompnent {
    public KeywordSearchListComponent(MainActivity activity, boolean hasBg) {
        super(activity, hasBg);
        // The panel is 5/21 of the screen wide, for example 500 pixels on a 2100-pixel screen. The
        // same value is published as keywordWidth for the other panels' offsets.
        pWidth = activity.metrics.widthPixels * 5 / 21;
        KeywordModule.getInstance().keywordWidth = activity.metrics.widthPixels * 5 / 21;
    }

    public void addHiddenListerner(KeywordCompnent.KeywordListener listener) {
        // The listener field is inherited. The click handler calls it without a null check, so it
        // must be set before the first tap.
        this.listener = listener;
    }

    protected void initComps() {
        super.initComps();
        adapter = new KeywordListAdapter(activity);
        keywordListView.setAdapter(adapter);
        keywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                ProductDisplayParam.isFromKeywordDisplayDetail = true;
                // There is no header row here, so the click position indexes keywordArrayList
                // directly, and the map's "name" entry holds the keyword text.
                String keyword = KeywordModule.getInstance().keywordArrayList.get(arg2).get("name");
                ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);
                HDProductModule.getInstance().keywordText = keyword;
                searchBefore();
                // As in the hot panel, the keyword is written after searchBefore(), making it the
                // last change to the search parameters.
                HDProductModule.getInstance().searchParam.vo.setKeyword(keyword);
                activity.startActivity(new Intent(activity, HDProductGridViewActivity.class));
                localKeyWordUtil.addKeyWord(KeywordModule.getInstance().keywordArrayList.get(arg2).get("name"));
                listener.callback();
            }
        });
    }

    public boolean checkName(String name) {
        // Returns true only on an exact, case-sensitive match with a stored history keyword. An
        // empty history gives false.
        for (String history : KeywordModule.getInstance().historyKeywordArrayList) {
            if (history.equals(name))
                return true;
        }
        return false;
    }


    protected void initListeners() {
        super.initListeners();
    }

    protected void initData() {
        super.initData();
        // Parks the panel at the screen width, out of view, until display() slides it in.
        Timeline.createSequence().push(Tween.set(aView, AView.X).target(activity.metrics.widthPixels))
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels))
                .end()
                .start(AEngine.tweenManager);
    }

    public void cancel() {
        super.cancel();
        activity.cancelAsyncTask(taskGetSearchKeyword);
    }

    private MainAsyncTask taskGetSearchKeyword;

    public void asyncListData(String s) {
        KeywordModule.getInstance().keywordArrayList.clear();
        // Clearing the list and notifying the adapter at once removes the old suggestions from
        // view before the new request returns.
        adapter.notifyDataSetChanged();
        // An earlier request that is not already cancelled is cancelled before the new one starts.
        if (taskGetSearchKeyword != null && !taskGetSearchKeyword.isCancelled()) {
            taskGetSearchKeyword.cancel(true);
        }
        taskGetSearchKeyword = new MainAsyncTask("getSearchKeyword", new MainAsyncTask.AsyncTaskCallback() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    List<SearchKeywordVO> keywords = (List<SearchKeywordVO>) result;
                    for (SearchKeywordVO keyword : keywords) {
                        keyword.getResultCount();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", keyword.getKeyword());
                        // Each result is stored as a map of "name" and "count" strings, the keys
                        // the click handler reads.
                        map.put("count", keyword.getResultCount().toString());
                        KeywordModule.getInstance().keywordArrayList.add(map);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, false);
        // The text is trimmed before it is sent, and the province id is passed as a Long.
        taskGetSearchKeyword.execute(DBHelper.getTrader(), 1L, s.toString().trim(), Long.valueOf(User.provinceId));
    }

    public void display() {
        KeywordModule.getInstance().isKeywordDisplay = true;
        // KeywordCompnent builds this panel with hasBg false, so there the background is skipped
        // and only the list is brought forward.
        if (hasBg) {
            layout_bg.setVisibility(View.VISIBLE);
            layout_bg.bringToFront();
        }
        layout.bringToFront();
        // The left edge goes to width - pWidth, for example 2100 - 500 = 1600, so the panel fills
        // the rightmost strip.
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels - pWidth))
                .end().start(AEngine.tweenManager);
    }

    public void display(int offset) {
        KeywordModule.getInstance().isKeywordDisplay = true;
        if (hasBg) {
            layout_bg.setVisibility(View.VISIBLE);
            layout_bg.bringToFront();
        }
        layout.bringToFront();
        Timeline.createSequence()
                .beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels - offset))
                .end().start(AEngine.tweenManager);
    }


    public void hidden() {
        // Unlike the hot panel, this does not call super.hidden() or clear the field's focus. It
        // only clears the flag, closes the keyboard and slides back to the parked spot.
        KeywordModule.getInstance().isKeywordDisplay = false;
        activity.closeSoftInput();
        Timeline.createSequence().beginParallel()
                .push(Tween.to(aView, AView.X, animaTime).target(activity.metrics.widthPixels))
                .end().start(AEngine.tweenManager);
    }

    public boolean isDisplay() {
        // Returns the shared flag that display(), display(int) and hidden() set.
        return KeywordModule.getInstance().isKeywordDisplay;
    }
}
