/*
 * Holds, in one lazily created instance, the keyword lists the three list adapters read, plus a
 * width and a display flag for each list.
 */
package com.mivilor.hd.keyword.module;

import java.util.ArrayList;
import java.util.HashMap;

public class KeywordModule {
	public static KeywordModule instance;
	public ArrayList<HashMap<String, String>> keywordArrayList = new ArrayList<HashMap<String,String>>();
	public ArrayList<String> historyKeywordArrayList = new ArrayList<String>();
	public ArrayList<String> hotKeywordArrayList = new ArrayList<String>();
	public int keywordWidth = 0;
	public int historyKeywordWidth = 0;
	public int hotKeywordWidth = 0;
	
	public boolean isKeywordDisplay = false;
	public boolean isHistoryKeywordDisplay = false;
	public boolean isHotKeywordDisplay = false;

	private KeywordModule(){}
	
	public static KeywordModule getInstance() {
		// The first call creates the instance, and later calls return that same object.
		if(null == instance) {
			instance = new KeywordModule();
		}
		return instance;
	}
}
