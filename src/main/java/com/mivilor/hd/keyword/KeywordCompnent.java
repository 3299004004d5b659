/*
 * Ties the search field in the activity's title bar to three sliding panels: hot keywords, search
 * history and live keyword suggestions. Focus, text changes and a callback from the history panel
 * decide which panels show and where. These handlers read widths and shown flags from the
 * KeywordModule singleton and pass summed widths as offsets, so the panels line up from the right
 * edge: suggestions rightmost, history next, hot keywords to their left. The search button, the
 * Enter key and clicks inside the panels each write the keyword into HDProductModule's search
 * state and open the product grid. initComps must run before initListeners, because the listeners
 * use the panel fields it creates.
 */
package com.mivilor.hd.keyword;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.mivilor.hd.BasicCompment;
import com.mivilor.hd.MainActivity;
import com.mivilor.hd.keyword.module.KeywordModule;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.module.HDProductModule;
import com.mivilor.hd.product.title.ProductDisplayParam;
import com.mivilor.hd.util.Lg;

import java.util.ArrayList;

public class KeywordCompnent extends BasicCompment {

    /**
     * Handed to all three panels: whichever panel starts a search calls it, and all three slide
     * out.
     */
    private KeywordListener hiddenListener = new KeywordListener() {

        @Override
        public void callback() {
            componentKeywordSearchList.hidden();
            componentHistorySearchList.hidden();
            componentHotKeywordList.hidden();
        }
    };
    private HistorySearchListComponent componentHistorySearchList;
    private HotKeywordListComponent componentHotKeywordList;
    private KeywordSearchListComponent componentKeywordSearchList;

    public interface KeywordListener {
        public void callback();
    }

    private MainActivity activity;

    public KeywordCompnent(MainActivity activity) {
        this.activity = activity;
    }

    protected void initComps() {
        // Seeds the field with the last keyword kept in HDProductModule. The TextWatcher is only
        // added in initListeners, so when initComps runs first this setText starts no suggestion
        // request.
        activity.mHdCommonTitleSearchEdittext.setText(HDProductModule.getInstance().keywordText);
        // The suggestion and hot panels store their widths in KeywordModule in their constructors,
        // so those widths are known before any listener sums them.
        componentKeywordSearchList = new KeywordSearchListComponent(activity, false);
        componentKeywordSearchList.init();
        componentHistorySearchList = new HistorySearchListComponent(activity, false);
        componentHistorySearchList.init();
        // Only the hot panel is built with a background layer.
        componentHotKeywordList = new HotKeywordListComponent(activity, true);
        componentHotKeywordList.init();
    }

    protected void initListeners() {
        componentHistorySearchList.addListerner(new HistorySearchListComponent.HistoryListener() {

            @Override
            public void callback() {
                // The hot panel slides right to close the gap history leaves. On a 2100-pixel
                // screen with suggestions open, hot gets 400 + 500 = 900 and sits at 1200, while
                // suggestions stay at 1600.
                if (KeywordModule.getInstance().isKeywordDisplay){
                    componentHotKeywordList.display(KeywordModule.getInstance().hotKeywordWidth + KeywordModule.getInstance().keywordWidth);
                    componentKeywordSearchList.display(KeywordModule.getInstance().keywordWidth);
                }else{
                    componentHotKeywordList.display(KeywordModule.getInstance().hotKeywordWidth);
                }
                componentHistorySearchList.hidden();
            }
        });
        componentKeywordSearchList.addHiddenListerner(hiddenListener);
        componentHotKeywordList.addHiddenListerner(hiddenListener);
        componentHistorySearchList.addHiddenListerner(hiddenListener);
        activity.mHdCommonTitleSearchEdittext.setOnFocusChangeListener(searchEdittextChangeFocus);
        activity.mHdCommonTitleSearchEdittext.addTextChangedListener(searchEdittextChangeText);
        activity.mHdCommonTitleSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SearchContent = activity.mHdCommonTitleSearchEdittext.getText().toString();
                // Empty text starts no search. Unlike the Enter handler, the button does not check
                // isSearching.
                if ((SearchContent != null) && (!SearchContent.equals(""))) {
                    ProductDisplayParam.isFromKeywordDisplayDetail = true;
                    // The current search parameters are backed up and then all cleared, so the
                    // keyword is the only parameter set for the new search.
                    HDProductModule.getInstance().searchParam.backupVo();
                    HDProductModule.getInstance().searchParam.clearParamsAll();
                    HDProductModule.getInstance().searchParam.vo.setKeyword(SearchContent);
                    HDProductModule.getInstance().keywordText = SearchContent;
                    ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);
                    activity.startActivity(new Intent(activity, HDProductGridViewActivity.class));
                    // History is saved through the suggestion panel's localKeyWordUtil after the
                    // grid has been started.
                    componentKeywordSearchList.localKeyWordUtil.addKeyWord(SearchContent);
                }
            }
        });
        activity.mHdCommonTitleSearchEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // isSearching is static and this class only ever sets it to true. After one Enter,
                // later Enter presses are ignored until the product grid resets it. Like the
                // button, empty text starts no search. Returning false lets the key event continue
                // to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && !isSearching
                        && activity.mHdCommonTitleSearchEdittext.getText().toString().length() > 0) {
                    Lg.i(keyCode);
                    isSearching = true;
                    ProductDisplayParam.isFromKeywordDisplayDetail = true;
                    HDProductModule.getInstance().searchParam.backupVo();
                    HDProductModule.getInstance().searchParam.clearParamsAll();
                    String keyword = activity.mHdCommonTitleSearchEdittext.getText().toString();
                    HDProductModule.getInstance().searchParam.vo.setKeyword(keyword);
                    HDProductModule.getInstance().keywordText = keyword;
                    ProductDisplayParam.display(ProductDisplayParam.DISPLAY_NAME_FILTER);
                    activity.startActivity(new Intent(activity, HDProductGridViewActivity.class));
                    componentKeywordSearchList.localKeyWordUtil.addKeyWord(keyword);
                }
                return false;
            }
        });
    }

    protected void initData() {

    }

    private TextWatcher searchEdittextChangeText = new TextWatcher() {

        // These fields only hold a snapshot of KeywordModule taken at each text change. The layout
        // choices below therefore use the panel state from before this change's display and hidden
        // calls.
        int hotWidth;
        int keywordWidth;
        int historyWidth;
        boolean hotDisplay;
        boolean keywordDisplay;
        boolean historyDisplay;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s == null || s.toString().equals("")) {
                // Empty text also clears the stored keyword, so initComps seeds an empty field the
                // next time it runs.
                HDProductModule.getInstance().keywordText = "";
            }
            hotDisplay = KeywordModule.getInstance().isHotKeywordDisplay;
            historyDisplay = KeywordModule.getInstance().isHistoryKeywordDisplay;
            keywordDisplay = KeywordModule.getInstance().isKeywordDisplay;
            hotWidth = KeywordModule.getInstance().hotKeywordWidth;
            historyWidth = KeywordModule.getInstance().historyKeywordWidth;
            keywordWidth = KeywordModule.getInstance().keywordWidth;
            // Every change, even to empty text, starts a new suggestion request, and the panel
            // clears its list first.
            componentKeywordSearchList.asyncListData(s.toString());
            //显示搜索结果的联想列表
            if (!activity.mHdCommonTitleSearchEdittext.getText().toString().equals("") && !keywordDisplay) {
                // Repositioning runs only when suggestions were hidden before this change, so
                // further typing while they show moves nothing. Offsets stack from the right: with
                // history shown, hot goes to the width minus hot+history+keyword widths, and
                // history to the width minus history+keyword widths.
                if (historyDisplay) {
                    componentHotKeywordList.display(hotWidth + historyWidth + keywordWidth);
                    componentHistorySearchList.display(historyWidth + keywordWidth);
                } else {
                    componentHotKeywordList.display(hotWidth + keywordWidth);
                }
                // display() with no argument puts the suggestions at width - pWidth, the rightmost
                // slot.
                componentKeywordSearchList.display();

            }
            if (activity.mHdCommonTitleSearchEdittext.getText().toString().equals("")) {
                // Clearing the field slides hot and history back right by the suggestion width,
                // then hides the suggestions.
                if (historyDisplay) {
                    componentHotKeywordList.display(hotWidth + historyWidth);
                    componentHistorySearchList.display(historyWidth);
                } else {
                    componentHotKeywordList.display(hotWidth);
                }
                componentKeywordSearchList.hidden();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private View.OnFocusChangeListener searchEdittextChangeFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // History is read again, since searches on other screens add to it. The history
                // panel opens only when stored history exists.
                KeywordModule.getInstance().historyKeywordArrayList = (ArrayList<String>) componentHistorySearchList.localKeyWordUtil.queryKeyWord();
                // The history adapter is refreshed at once, before the panel is decided to be
                // shown or not.
                componentHistorySearchList.adapter.notifyDataSetChanged();
                if (KeywordModule.getInstance().historyKeywordArrayList.size() > 0) {
                    componentHotKeywordList.display(KeywordModule.getInstance().hotKeywordWidth + KeywordModule.getInstance().historyKeywordWidth);
                    componentHistorySearchList.display(KeywordModule.getInstance().historyKeywordWidth);
                } else {
                    componentHotKeywordList.display(KeywordModule.getInstance().hotKeywordWidth);
                }
                if (!activity.mHdCommonTitleSearchEdittext.getText().toString().equals("")) {
                    // With text present, all three panels are placed again, history included even
                    // if the list is empty. These tweens start after the ones above for the same
                    // panels.
                    componentHotKeywordList.display(KeywordModule.getInstance().hotKeywordWidth + KeywordModule.getInstance().historyKeywordWidth + KeywordModule.getInstance().keywordWidth);
                    componentHistorySearchList.display(KeywordModule.getInstance().historyKeywordWidth + KeywordModule.getInstance().keywordWidth);
                    componentKeywordSearchList.display(KeywordModule.getInstance().keywordWidth);
                }
            } else {
                // Losing focus slides hot and history out. Suggestions are hidden only if their
                // shared flag says they are shown.
                componentHotKeywordList.hidden();
                componentHistorySearchList.hidden();
                if (componentKeywordSearchList.isDisplay()) {
                    componentKeywordSearchList.hidden();
                }
            }
        }
    };
    public static boolean isSearching = false;


    public void hidden() {
        // Hides only the hot panel. Its hidden() clears focus from the search field, and if the
        // field had focus the focus listener then hides the other two.
        componentHotKeywordList.hidden();
    }

    public void cancel() {
        // Asks each panel to cancel its own pending requests.
        componentHistorySearchList.cancel();
        componentHotKeywordList.cancel();
        componentKeywordSearchList.cancel();
    }
}
