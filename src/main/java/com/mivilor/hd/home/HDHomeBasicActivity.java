/*
 * Builds a slide-in category browser on top of a subclass's screen: a quarter-width list of
 * top-level categories on the left, and a right-hand panel listing the chosen category's
 * second-level children, each followed by its third-level children. Subclasses call
 * setLeftNavigationDisplay, which builds the views once through initLeftNavigation and slides the
 * list in. Tapping a list item opens the panel, and only when its slide-in animation ends does
 * _openSecondTypeView fetch the second level, followed by one third-level fetch per row. Tapping
 * any category label stores the chosen path in HDHomeModule and HDProductModule statics and starts
 * HDProductGridViewActivity.
 */
package com.mivilor.hd.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quart;

import com.mivilor.hd.MainActivity;
import com.mivilor.hd.R;
import com.mivilor.hd.home.adapter.FirstTypeListAdpater;
import com.mivilor.hd.home.module.HDHomeModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.Lg;
import com.mivilor.net.DBHelper;
import com.mivilor.net.MainAsyncTask;
import com.mivilor.tween.AEngine;
import com.mivilor.tween.AView;
import com.mivilor.util.AutoLineLayout;
import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.product.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class HDHomeBasicActivity extends MainActivity {
    protected HDHomeBasicActivity activity;
    /**
     * Top-level categories backing the left list; item clicks index into it by list position, so
     * its order must match what the adapter shows.
     */
    protected final ArrayList<CategoryVO> listCategoryVO = new ArrayList<CategoryVO>();

    // 左侧滑块
    protected ListView mTypeListview;
    protected LinearLayout layout;
    protected BaseAdapter baseAdapter;
    protected AView leftAView;
    protected RelativeLayout root;

    // 二级列表展开
    protected ImageView secondViewBackGround;
    protected AView bgAView;
    protected AView childViewAView;
    protected View childView;
    protected TextView secondViewCancel;
    protected TextView secondTypeTitle;
    protected LinearLayout secondChildrenView;
    protected LayoutInflater mInflater;

    /**
     * Set true as soon as the panel's slide-in starts, not when it ends, so a second tap during
     * the animation takes the close path.
     */
    protected boolean isChildViewShow = false;
    protected boolean isLeftNavDisplay = false;
    /**
     * Guards the one-time view construction in initLeftNavigation; later display calls only replay
     * the slide-in.
     */
    protected boolean isLeftNavigationInit = false;
    
    protected MainAsyncTask taskGetCategoryByFirstId;  // 一级分类下的二级分类
    
    /**
     * Reused for the root fetch and then reassigned for every row's third-level fetch, so it holds
     * only the most recently started one.
     */
    private MainAsyncTask taskGetCategoryByRootCategoryId; // 获取一级分类，也用于获取三级分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public boolean isLeftNavigationDisplay() {
        return isLeftNavDisplay;
    }

    /**
     * Slides the left list from x = -width/4 to 0 over 0.3 s; on a 1200 px wide screen it starts
     * at -300, exactly its own width, so it enters from fully off-screen. The dip margins only
     * matter on the first call, because the layout is built once.
     */
    public void setLeftNavigationDisplay(int marginTop, int marginBottom) {
        if (!isLeftNavigationInit) {
            initLeftNavigation(marginTop, marginBottom);
        }

        AEngine.initEngine(this);
        isLeftNavDisplay = true;
        Timeline.createSequence()
                .push(Tween.set(leftAView, AView.X).target(-metrics.widthPixels / 4))
                .beginParallel()
                .push(Tween.to(leftAView, AView.X, 0.3f).target(0)).end()
                .start(AEngine.tweenManager);

    }

    /**
     * Reverse of setLeftNavigationDisplay, from 0 back to -width/4; does nothing when the list is
     * not showing, so repeated calls don't restart the tween.
     */
    public void setLeftNavigationHiden() {
        if (isLeftNavDisplay) {
            AEngine.initEngine(this);
            isLeftNavDisplay = false;
            Timeline.createSequence()
                    .push(Tween.set(leftAView, AView.X).target(0))
                    .beginParallel()
                    .push(Tween.to(leftAView, AView.X, 0.3f).target(-metrics.widthPixels / 4)).end()
                    .start(AEngine.tweenManager);
        }
    }

    /**
     * Builds the left list, fills it from the cache or a fetch, wires its clicks, and creates the
     * dimming shade and the hidden right panel; it must run only once, which isLeftNavigationInit
     * enforces.
     */
    private void initLeftNavigation(int marginTop, int marginBottom) {

        root = (RelativeLayout) getRootView(HDHomeBasicActivity.this);
        layout = new LinearLayout(this);
        // A quarter of the screen wide and full height, less the caller's top and bottom margins
        // converted from dip.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(metrics.widthPixels / 4,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lp.setMargins(0, dip2px(this, marginTop), 0, dip2px(this, marginBottom));
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        mTypeListview = new ListView(this);
        mTypeListview.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mTypeListview.setDividerHeight(0);
        mTypeListview.setBackgroundColor(Color.parseColor("#00ffffff"));
        mTypeListview.setVerticalScrollBarEnabled(false);
        mTypeListview.setScrollbarFadingEnabled(false);
        layout.addView(mTypeListview);
        root.addView(layout);
        leftAView = new AView(layout);

        isLeftNavigationInit = true;
        
        baseAdapter = new FirstTypeListAdpater(activity, listCategoryVO,
                R.layout.hd_home_types_list_item, imageLoaderUtil);
        setUpListView(mTypeListview, baseAdapter);

        // Only the first instance fetches root categories; the page is cached in a static, so
        // later screens fill the list synchronously from it.
        if (HDHomeModule.rootPageList == null) {
            taskGetCategoryByRootCategoryId =
                    new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {

                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                @SuppressWarnings("unchecked")
                                Page<CategoryVO> pageCategoryVO = (Page<CategoryVO>) result;
                                listCategoryVO.addAll(pageCategoryVO.getObjList());
                                HDHomeModule.rootPageList = pageCategoryVO;
                            }
                            // Runs even when the result is null, so the list is refreshed either
                            // way.
                            refreshListView(mTypeListview, baseAdapter, (Page<CategoryVO>) result);
                        }

                    }, false);
            // The third argument is 0 here, the tapped category's id for the second level, and
            // each second-level id for the third level; the other arguments are the same in all
            // three fetches.
            taskGetCategoryByRootCategoryId.execute(DBHelper.getTrader(), Long.valueOf(1), Long.valueOf(0),
                    Integer.valueOf(1), Integer.valueOf(50));
        }
        else {
            Page<CategoryVO> pageCategoryVO = HDHomeModule.rootPageList;
            listCategoryVO.addAll(pageCategoryVO.getObjList());
            refreshListView(mTypeListview, baseAdapter, pageCategoryVO);
        }
        
        // 滑块事件
        mTypeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id2) {
                Lg.println("Memory");

                // The tap toggles: if the panel is already open it closes instead of switching
                // category, even though the title has already been changed.
                CategoryVO vo = listCategoryVO.get(position);
                secondTypeTitle.setText(vo.getCategoryName());

                if (isChildViewShow) {
                    closeSecondTypeView();
                } else {
                    openSecondTypeView(vo.getCategoryName(), vo.getId());
                    // Stored only on the opening path, after the open call has queued its
                    // animation.
                    HDHomeModule.firstVo = vo;
                }

            }
        });

        // 二级分类窗口
        secondViewBackGround = new ImageView(this);
        secondViewBackGround.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        secondViewBackGround.setImageResource(R.drawable.shade_bg);
        // Clickable, so the full-screen shade swallows touches meant for views beneath it, and a
        // tap on it closes the panel.
        secondViewBackGround.setClickable(true);
        secondViewBackGround.setVisibility(View.GONE);
        // Starts transparent and GONE; openSecondTypeView makes it visible before fading its alpha
        // up.
        secondViewBackGround.setAlpha(0);
        bgAView = new AView(secondViewBackGround);

        // 二级View
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childView = mInflater.inflate(R.layout.hd_home_types_second_view, null);
        android.widget.RelativeLayout.LayoutParams layoutParams =
                new android.widget.RelativeLayout.LayoutParams(metrics.widthPixels / 6 * 5,
                        metrics.heightPixels);
        childView.setLayoutParams(layoutParams);
        childView.setClickable(true);
        android.widget.RelativeLayout.LayoutParams lp1 =
                (android.widget.RelativeLayout.LayoutParams) childView.getLayoutParams();
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A left margin of the full screen width parks the panel off-screen to the right until a
        // tween moves it in; the right margin of minus its width keeps its width there.
        lp1.setMargins(metrics.widthPixels, 0, -metrics.widthPixels / 6 * 5, 0);
        // The shade is added before the panel so the panel draws above it; both go to rootView,
        // not the root that holds the left list.
        rootView.addView(secondViewBackGround);
        rootView.addView(childView, lp1);
        childViewAView = new AView(childView);

        secondTypeTitle = (TextView) childView.findViewById(R.id.hd_home_secondtype_title);
        secondViewCancel = (TextView) childView.findViewById(R.id.hd_home_secondtype_cancel);
        secondChildrenView =
                (LinearLayout) childView.findViewById(R.id.hd_home_secondtype_childrenview);

        secondViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSecondTypeView();

            }
        });
        secondViewBackGround.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSecondTypeView();

            }
        });
    }

    /**
     * Fades the shade to 0 and sets it GONE only in the animation callback, so it keeps blocking
     * touches during the 0.5 s fade. The panel slides back to x = w only when isChildViewShow says
     * it is open.
     */
    private void closeSecondTypeView() {

        if (secondViewBackGround != null) {
            Timeline
                    .createSequence()
                    .beginParallel()
                    .push(Tween.to(bgAView, AView.ALPHA, 0.5f).ease(Quart.OUT)
                            .target(0))
                    .setCallback(new TweenCallback() {

                        @Override
                        public void onEvent(int type, BaseTween<?> event) {
                            secondViewBackGround.setVisibility(View.GONE);

                        }
                    })
                    .end()
                    .start(AEngine.tweenManager);
        }

        int w = metrics.widthPixels;
        if (isChildViewShow) {
            Timeline
                    .createSequence()
                    .beginParallel()
                    .push(Tween.to(childViewAView, AView.X, 0.5f)
                            .ease(Quart.OUT).target(w)).end()
                    .start(AEngine.tweenManager);
            isChildViewShow = false;
        }
    }

    /**
     * Clears rows left from an earlier category, then, if the panel is closed, snaps it to x = w
     * and slides it to w/6 while the shade fades in, both over 0.5 s with Quart.OUT. Loading
     * starts in the timeline callback, after the slide completes; if the panel is already open
     * nothing is animated or loaded.
     */
    protected void openSecondTypeView(final String CategoryName, final long id) {

        secondViewBackGround.setVisibility(View.VISIBLE);
        secondChildrenView.removeAllViews();

        int w = metrics.widthPixels;
        if (!isChildViewShow) {
            Timeline
                    .createSequence()
                    .push(Tween.set(childViewAView, AView.XY).target(w, 0))
                    .beginParallel()
                    .push(Tween.to(childViewAView, AView.XY, 0.5f)
                            .ease(Quart.OUT).target(w / 6, 0))
                    .push(Tween.to(bgAView, AView.ALPHA, 0.5f).ease(Quart.OUT)
                            .target(255)).end()
                    .setCallback(new TweenCallback() {

                        @Override
                        public void onEvent(int type, BaseTween<?> event) {
                            _openSecondTypeView(CategoryName, id);
                        }
                    })
                    .start(AEngine.tweenManager);
            isChildViewShow = true;
        }
    }

    /**
     * Fetches the second-level children of id, then for each builds a row (a 100 px name label, a
     * 2 px divider, and a wrapping group of third-level labels) and starts one third-level fetch
     * for it. Rows are appended to the panel at once in list order but stay empty until their own
     * fetch returns, so their order holds whatever order the results arrive in.
     */
    private void _openSecondTypeView(final String CategoryName, final long id) {
    	
    	// One LayoutParams instance is shared by every row.
    	final LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	rowLp.setMargins(dip2px(activity, 10), dip2px(activity, 5), dip2px(activity, 10), dip2px(activity, 5));
    	taskGetCategoryByFirstId = new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {

            @Override
            public void callBack(Object result) {
                // A null page or a null list leaves the panel empty.
                if (result != null && ((Page<CategoryVO>) result).getObjList() != null) {
                    Page<CategoryVO> page = (Page<CategoryVO>) result;
                    List<CategoryVO> cates = page.getObjList();
                    for (final CategoryVO categoryVO : cates) {
                    	final LinearLayout rowLayout = new LinearLayout(activity);
                        rowLayout.setLayoutParams(rowLp);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setGravity(android.view.Gravity.TOP);
                        rowLayout.setPadding(10, 10, 10, 10);
                        rowLayout.setBackgroundResource(R.drawable.type_row_bg);
                        final TextView nameTextView = new TextView(activity);
                        nameTextView.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
                        nameTextView.setPadding(dip2px(activity, 5), dip2px(activity, 5), dip2px(activity, 5), dip2px(activity, 5));
                        nameTextView.setBackgroundColor(Color.parseColor("#fbfbfb"));
                        nameTextView.setTextColor(Color.parseColor("#333333"));
        	            nameTextView.setText(categoryVO.getCategoryName());
        	            nameTextView.setTextSize(20);
        	            nameTextView.setGravity(android.view.Gravity.CENTER);
        	            // The second-level label passes an empty name and 0 as its third level,
        	            // which toShowProduct reads as a search by the second-level id.
        	            toShowProduct(nameTextView, CategoryName, id, categoryVO.getCategoryName(), categoryVO.getId(), "", 0l);
        	            
        	            final AutoLineLayout autoViewGroup = new AutoLineLayout(activity);
        	            autoViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	            autoViewGroup.setPadding(0, 0, 0, 0);
        	            
        	            // Called once per row and matched by one cancelProgress per returned
        	            // fetch, so 4 rows give 4 shows and 4 cancels.
        	            showProgress();
        	            taskGetCategoryByRootCategoryId = new MainAsyncTask("getCategoryByRootCategoryId", new MainAsyncTask.AsyncTaskCallback() {
        	            	// The row's views are copied into fields so each callback fills only
        	            	// its own row.
        	            	private LinearLayout _rowLayout = rowLayout;
        	            	private TextView _nameTextView = nameTextView;
        	            	private AutoLineLayout _autoViewGroup = autoViewGroup;
        	                @Override
        	                public void callBack(Object result) {
        	                	TextView line = new TextView(activity);
        	                	line.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT));
        	                	line.setBackgroundResource(R.drawable.type_row_line);
        	                	if (result != null) {
        	                		Page<CategoryVO> pageCategoryVO = (Page<CategoryVO>) result;
        	                		List<CategoryVO> level3CHilds = pageCategoryVO.getObjList();
        	                		if (level3CHilds != null) {
    	                				// One WRAP_CONTENT params object shared by all third-level
    	                				// labels of this row.
    	                				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	                			for (final CategoryVO categoryVOLevel3 : level3CHilds) {
        	                				TextView textView = new TextView(activity);
        	                				textView.setLayoutParams(lp);
        	                				textView.setPadding(dip2px(activity, 15), dip2px(activity, 10), dip2px(activity, 15), dip2px(activity, 10));
        	                				textView.setBackgroundColor(Color.parseColor("#fbfbfb"));
        	                				textView.setText(categoryVOLevel3.getCategoryName());
        	                				textView.setTextSize(16);
        	                				_autoViewGroup.addView(textView);
        	                				toShowProduct(textView, CategoryName, id, categoryVO.getCategoryName(), 
        	                						categoryVO.getId(), categoryVOLevel3.getCategoryName(), categoryVOLevel3.getId());
        	                			}
        	                			// Children are attached only when the third-level list is
        	                			// non-null; otherwise the row, already in the panel, stays
        	                			// empty, name label included.
        	                			_rowLayout.addView(_nameTextView);
        	                			_rowLayout.addView(line);
        	                			_rowLayout.addView(_autoViewGroup);
        	                		}
        	                	}
        	                	// Runs whatever the result, so every showProgress gets its cancel.
        	                	cancelProgress();
        	                }
        	                
        	            }, false);
            			taskGetCategoryByRootCategoryId.execute(DBHelper.getTrader(), Long.valueOf(1), categoryVO.getId(),
    	                        Integer.valueOf(1), Integer.valueOf(50));
                        secondChildrenView.addView(rowLayout);
                    }
                }
            }
            
        }, false);
    	taskGetCategoryByFirstId.execute(DBHelper.getTrader(), Long.valueOf(1), Long.valueOf(id),
                Integer.valueOf(1), Integer.valueOf(50));
    }
    
    /**
     * Makes a label open the product grid for the given category path and gives it press feedback.
     * The click switches the product screen to menu-filter display, closes the panel, flags data
     * and filter choices for reload, stores all three levels in HDHomeModule, and searches by the
     * third-level id, or by the second-level id when threeCategoryID is 0.
     */
    protected void toShowProduct(final TextView textView, final String oneCategoryName, final long oneCategoryID, final String twoCategoryName, 
    		final long twoCategoryID, final String threeCategoryName, final long threeCategoryID) {
    	textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDisplayParam.display(ProductDisplayParam.DISPLAY_TYPE_MENU_FILTER);
                closeSecondTypeView();
                ProductDisplayParam.isLoadData = true;
                ProductDisplayParam.isLoadChooseData = true;
                HDHomeModule.oneCategoryName = oneCategoryName;
                HDHomeModule.oneCategoryID = oneCategoryID;
                HDHomeModule.twoCategoryName = twoCategoryName;
                HDHomeModule.twoCategoryID = twoCategoryID;
                HDHomeModule.threeCategoryName = threeCategoryName;
                HDHomeModule.threeCategoryID = threeCategoryID;
                if (threeCategoryID == 0) {
                	HDProductModule.getInstance().searchParam.setSPCategoryId(twoCategoryID);
                } else {
                	HDProductModule.getInstance().searchParam.setSPCategoryId(threeCategoryID);
                }
                // Runs after the category id is set; the remaining search parameters are reset
                // here before the grid starts.
                HDProductModule.getInstance().searchParam.clearParamsWithOutCategoryId();
                Intent intent = new Intent();
                intent.setClass(HDHomeBasicActivity.this, HDProductGridViewActivity.class);
                startActivity(intent);
            }
        });
        textView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any action other than ACTION_DOWN, including MOVE, UP and CANCEL, restores the
				// normal colours; returning false leaves the event to the click listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					textView.setBackgroundColor(Color.parseColor("#999999"));
					textView.setTextColor(Color.parseColor("#ffffff"));
				} else {
					textView.setBackgroundColor(Color.parseColor("#fbfbfb"));
					textView.setTextColor(Color.parseColor("#333333"));
				}
				return false;
			}
		});

    }
    
	@Override
	public void initViews() {
	}
	
	@Override
	public void finish() {
		super.finish();
		cancel();
	}

	/**
	 * Passes each category task field to cancelAsyncTask.
	 */
	public void cancel() {
		cancelAsyncTask(taskGetCategoryByRootCategoryId);
		cancelAsyncTask(taskGetCategoryByRootCategoryId);
		cancelAsyncTask(taskGetCategoryByFirstId);
	}

}
