/*
 * Search-history panel built on DefaultKeywordCompnent: a header row with a clear action above the
 * locally stored keywords, narrower than the base panel. Tapping a keyword backs up and clears the
 * shared search parameters, sets that keyword and opens HDProductGridViewActivity. It then stores
 * the keyword again and notifies the hidden listener. display and hidden slide the panel along X
 * and keep KeywordModule.isHistoryKeywordDisplay in step. asyncListData separately fetches keyword
 * results into KeywordModule.keywordArrayList.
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
import com.mivilor.hd.keyword.adapter.HistoryListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 
* @ClassName: HistorySearchListComponent 
* @Description: 历史搜索组件
*
 */
public class HistorySearchListComponent extends DefaultKeywordCompnent{
	private MainAsyncTask taskGetSearchKeyword;
	private HistoryListener flushListener;
	public HistorySearchListComponent(MainActivity activity,boolean hasBg) {
		super(activity,hasBg);
		// Replaces the base 5/21 width with 4/21 and publishes it to KeywordModule, e.g. 2100px
		// gives 400px. offset is the 5/21 width, 500px in that example.
		pWidth=activity.metrics.widthPixels*4/21;
		offset=activity.metrics.widthPixels*5/21;
		KeywordModule.getInstance().historyKeywordWidth=activity.metrics.widthPixels*4/21;
	}
	private int offset;
	
	/**
	 * Listener run after the clear action has emptied the history.
	 */
	public void addListerner(HistoryListener listener){
		this.flushListener=listener;
	}
	@Override
	public void addHiddenListerner(KeywordCompnent.KeywordListener listener) {
		this.listener=listener;
	}
	private final static long SEARCHKEYWORD=1L;

	@Override
	protected void initComps() {
		super.initComps();
		View v=LayoutInflater.from(activity).inflate(R.layout.hd_keyword_item, null);
		TextView name=(TextView) v.findViewById(R.id.hd_keyword_name);
		TextView count=(TextView) v.findViewById(R.id.hd_keyword_count);
		name.setText("搜索历史");
		name.setTextColor(Color.parseColor("#ff0000"));
		name.getPaint().setFakeBoldText(true);
		count.setText("清空");
		count.getPaint().setUnderlineText(true);
		// Clearing empties both the local keyword store and the in-memory list, then refreshes the
		// adapter before notifying the history listener.
		count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localKeyWordUtil.clearKeyWord();
				KeywordModule.getInstance().historyKeywordArrayList.clear();
				adapter.notifyDataSetChanged();
				if(flushListener!=null)
					flushListener.callback();
			}
		});
		// The header is added before setAdapter, which older ListView versions require.
		keywordListView.addHeaderView(v);
		// Loads the stored keywords into the shared list; the cast requires queryKeyWord to return
		// an ArrayList.
		KeywordModule.getInstance().historyKeywordArrayList=(ArrayList<String>) localKeyWordUtil.queryKeyWord();
		adapter=new HistoryListAdapter(activity);
		keywordListView.setAdapter(adapter);
		
		
		keywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header row
				if(position==0){
					
				}else{
					ProductDisplayParam.isFromKeywordDisplayDetail=true;
					// The list index is the position minus one to skip the header, e.g. position 3
					// reads item 2.
					String keyword=KeywordModule.getInstance().historyKeywordArrayList.get(position-1);
					ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);
					HDProductModule.getInstance().keywordText=keyword;
					// searchBefore has to run before setKeyword, because it clears every search
					// parameter.
					searchBefore();
					HDProductModule.getInstance().searchParam.vo.setKeyword(keyword);
					activity.startActivity(new Intent(activity,HDProductGridViewActivity.class));
					localKeyWordUtil.addKeyWord(KeywordModule.getInstance().historyKeywordArrayList.get(position-1));
					// listener is called without a null check, so addHiddenListerner must have run
					// before any keyword is tapped.
					listener.callback();		
				}
			}
		});
	
	}

	
	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		// tween type 1 moves the panel horizontally
		Timeline.createSequence()
		.push(Tween.set(aView, AView.X).target(activity.metrics.widthPixels))
		.beginParallel()
		.push(Tween.to(aView, AView.X, animaTime)
				.target(activity.metrics.widthPixels))
				.end()
				.start(AEngine.tweenManager);
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Stops any pending keyword fetch when the component is cancelled.
		activity.cancelAsyncTask(taskGetSearchKeyword);
	}
	public void asyncListData(String s){
		// Only one fetch runs at a time: a previous task is cancelled and the result list cleared
		// before the new task starts.
		if(taskGetSearchKeyword!=null)
			activity.cancelAsyncTask(taskGetSearchKeyword);
		KeywordModule.getInstance().keywordArrayList.clear();
		taskGetSearchKeyword = new MainAsyncTask("getSearchKeyword",new MainAsyncTask.AsyncTaskCallback() {
			@Override
			public void callBack(Object result) {
				// Each result becomes a map with 'name' and 'count' keys; a null result leaves the
				// list empty and skips the refresh.
				if (result != null) {
					for (SearchKeywordVO searchKeywordVO : (List<SearchKeywordVO>) result) {
						System.out.println(searchKeywordVO.getKeyword());
						searchKeywordVO.getResultCount();
						HashMap<String,String> map=new HashMap<String, String>();
						map.put("name",searchKeywordVO.getKeyword() );
						map.put("count", searchKeywordVO.getResultCount().toString());
						KeywordModule.getInstance().keywordArrayList.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}, false);
		// Arguments are the trader, the SEARCHKEYWORD constant, the trimmed query and the user's
		// province id, in that order.
		taskGetSearchKeyword.execute(DBHelper.getTrader(), Long.valueOf(SEARCHKEYWORD), s.toString().trim(), Long.valueOf(User.provinceId));

		
	}
	@Override
	public void display() {
		KeywordModule.getInstance().isHistoryKeywordDisplay=true;
		layout_bg.setVisibility(View.VISIBLE);
		layout_bg.bringToFront();
		layout.bringToFront();
		// Slides the panel's left edge to width - pWidth - offset, e.g. 2100 - 400 - 500 = 1200,
		// leaving offset pixels free to its right.
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(aView, AView.X, animaTime)
				.target(activity.metrics.widthPixels-pWidth-offset))
				.end()
				.start(AEngine.tweenManager);
	}
	
	/**
	 * The parameter shadows the field: the left edge goes to width - offset, so passing pWidth,
	 * e.g. 400, puts the panel flush with the right edge.
	 */
	public void display(int offset) {
		KeywordModule.getInstance().isHistoryKeywordDisplay=true;
		layout_bg.setVisibility(View.VISIBLE);
		layout_bg.bringToFront();
		layout.bringToFront();
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(aView, AView.X, animaTime)
				.target(activity.metrics.widthPixels-offset))
				.end()
				.start(AEngine.tweenManager);
	}
	@Override
	public void hidden() {
		// Unlike the base hidden, the shade disappears at once without a fade, and the soft
		// keyboard is closed before the panel slides back to X equal to the screen width.
		layout_bg.setVisibility(View.GONE);
		activity.closeSoftInput();
		adapter.notifyDataSetChanged();
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(aView, AView.X, animaTime)
				.target(activity.metrics.widthPixels))
				.end()
				.start(AEngine.tweenManager);
		KeywordModule.getInstance().isHistoryKeywordDisplay=false;
	}
	public interface HistoryListener {
		void callback();
	}
	
}
