/*
 * Keeps a search-keyword history in the provider's keywordhistory table. Adding a keyword deletes
 * any row with the same text before inserting, so each keyword is stored once. queryKeyWord
 * returns up to the 20 newest entries by creation date.
 */
package com.mivilor.hd.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.mivilor.hd.provider.Thestoredb;

import java.util.ArrayList;
import java.util.List;

public class LocalKeyWordUtil {
	/**
	 * ContentResolver
	 */
	private ContentResolver contentResolver;

	public LocalKeyWordUtil(Activity context) {
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * 输入一组关键字
	 * 
	 * @param keyword
	 */
	public void addKeyWord(String keyword) {
		// Null, empty or all-whitespace input is ignored, but accepted keywords are stored
		// untrimmed, so "tv" and " tv" are separate entries.
		if(keyword==null||keyword.trim().length()==0){
			return;
		}
		// Deleting first means a repeated keyword leaves one row with a new creation date, so it
		// moves to the top.
		delKeyWord(keyword);
		final ContentValues values = new ContentValues();
		values.put(Thestoredb.KeywordHistory.KEYWORDNAME, keyword);
		contentResolver.insert(Thestoredb.KeywordHistory.CONTENT_URI, values);
	}

	/**
	 * 删除一组关键字
	 * 
	 * @param keyword
	 */
	public void delKeyWord(String keyword) {
		contentResolver.delete(Thestoredb.KeywordHistory.CONTENT_URI, Thestoredb.KeywordHistory.KEYWORDNAME + "=?", new String[] { keyword });
	}
	
	/**
	 * 查询历史关键
	 */
	@SuppressWarnings("deprecation")
	public List<String> queryKeyWord() {
		List<String> list=new ArrayList<String>(); 
		// The LIMIT clause rides inside the sort-order argument, giving "created_date DESC  LIMIT
		// 20 OFFSET 0 ". It takes effect only if the provider puts sortOrder verbatim at the end
		// of its SQL.
		String limit = String.format(" LIMIT %d OFFSET %d ", 20, 0);
		final Cursor cursor = contentResolver.query(Thestoredb.KeywordHistory.CONTENT_URI, null, null, null, Thestoredb.KeywordHistory.CREATED_DATE+" DESC "+limit);
		try {
			while(cursor.moveToNext()){
				list.add(cursor.getString(cursor.getColumnIndex(Thestoredb.KeywordHistory.KEYWORDNAME)));
			}
		} finally {
		   if(cursor!=null){
		       cursor.close();
		   }
		}
		return list;
	}
	
	/**
	 * 清空历史关键字
	 */
	public void clearKeyWord() {
		contentResolver.delete(Thestoredb.KeywordHistory.CONTENT_URI, null, null);
	}
}
