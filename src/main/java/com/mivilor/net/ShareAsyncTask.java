/*
 * Runs one of three share-related HTTP calls on a background thread, chosen by the resource id in
 * type, and reports the outcome to a Handler. The constructors only copy arguments into fields.
 * doInBackground posts to a server path and writes the outcome into the result or resultCode
 * field. onPostExecute then reads those fields rather than its own parameter, so the message
 * reflects what the background step stored. Each server reply counts as success only if its text
 * contains a specific ResultCode tag, found by substring search.
 */
package com.mivilor.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivilor.main.Config;
import com.prinevo.thelib.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 分享
 * 包括用户验证 和 发送被分享的资源
 */
public class ShareAsyncTask extends AsyncTask<Object, Integer, Object> {
	
	private Handler handler;
	/**
	 * Serves both to pick the branch in doInBackground and as message.what, so the receiving
	 * Handler can tell which call finished.
	 */
	private int type;
	
	// 用户验证用
	private Boolean result = false;
	
	//分享post参数
	private String data;
	private String sinaAccount;
	private String pass;
	private String user;
	private String order;
	private String product_id;
	private String province_id;
	
	/**
	 * Only the sina_showorder branch sets this: 1 for success, -1 when the reply carries code
	 * 40025, and 0 for anything else, including exceptions.
	 */
	private int resultCode;
	
	/**
	 * 用户验证
	 */
	public ShareAsyncTask(Handler handler, int type, String sinaAccount, String pass){
		this.handler = handler;
		this.type = type;
		// With the four-argument form, the two strings mean different things by type: an account
		// and password for sina_usercheck, or a user and order for the other types, which the
		// showorder_exists request later sends.
		if(type==R.id.sina_usercheck){//微博
			this.sinaAccount = sinaAccount;
			this.pass = pass;
		}else{//晒单
			this.user = sinaAccount;
			this.order = pass;
		}
	}
	
	
	/**
	 * 分享的资源
	 */
	public ShareAsyncTask(Handler handler, int type, String sinaAccount, String pass, String data, String user, String order, String product_id, String province_id){
		this.handler = handler;
		this.type = type;
		
		this.sinaAccount = sinaAccount;
		this.pass = pass;
		this.data = data;
		this.user = user;
		this.order = order;
		this.product_id = product_id;
		this.province_id = province_id;
		
	}

	/**
	 * 把结果按type发送给handler
	 */
	@Override
	protected void onPostExecute(Object result) {
		
		// message.obj is taken from a field matched to type; for showorder_saveshow no background
		// branch assigns result, so it still carries its initial false, and any other type leaves
		// obj null.
		Message message = handler.obtainMessage();
		message.what = type;
		if (type==R.id.sina_usercheck){ //微博
			message.obj = this.result;
		} else if (type==R.id.sina_showorder){
			message.obj = this.resultCode;
		}else if (type==R.id.showorder_exists){ //晒单
			message.obj = this.result;
		}else if (type==R.id.showorder_saveshow){
			message.obj = this.result;
		}
		
		handler.sendMessage(message);
	}
	
	/**
	 *doInBackground(Params…)
	   后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。在执行过程中可以调用
	   publishProgress(Progress… values)来更新进度信息。
	 */
	@Override
	protected Object doInBackground(Object... params) {
		
		// Stays null and is returned for any type that matches no branch below.
		Object map = null;
		
		// 1.用户验证
		if ( type == R.id.sina_usercheck){
			
			// Any failure, from the request or from reading the reply, is printed and falls
			// through to return false.
			try {
				
				//默认值
				result = false;
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/shareCheck.do";
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId",				"1");
				param.put("userName",				sinaAccount);
				param.put("password",				pass);
				
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String returnXml = DBHelper.getResultString(httpResp);
					// indexOf > 0 rather than >= 0, so a tag at the very start of the reply would
					// not count as success.
					if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) {
						result = true;
						return result;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return (Object) result;
		}
		
		//分享
		else if ( type == R.id.sina_showorder){
			try {
				
				//默认值
				resultCode = 0;
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/sharePublish.do";
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId",				"1");
				param.put("userName",				sinaAccount);
				param.put("password",				pass);
				param.put("comment",				data);
				param.put("user",					user);
				param.put("orderCode",				order);
				param.put("productId",				product_id);
				param.put("provinceId",				province_id);
				// The trader name is read at request time, so a failure here is caught below and
				// yields resultCode 0.
				param.put("fromId",					DBHelper.getTrader().getTraderName());
				
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String returnXml = DBHelper.getResultString(httpResp);
					
					Log.i("returnXml", returnXml);
					
					if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) {
						resultCode = 1;
						return  resultCode;
					} else if (returnXml.indexOf("<ResultCode>40025</ResultCode>") > 0) {
						resultCode = -1;
						return  resultCode;
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return (Object) resultCode;
		}
		
		else if ( type  == R.id.showorder_exists){
			//默认值
			result = false;
			
			// url
			String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
					+ "/interface/show/exists.do";
			
			// param
			HashMap<String, String> param = new HashMap<String, String>();
			// Uses the user and order set by the four-argument constructor; the map is built
			// outside the try, and only the request and parsing are guarded.
			param.put("aid",				"1");
			param.put("u",				user);
			param.put("oid",		order);
			
			try{
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String returnXml = DBHelper.getResultString(httpResp);
					// The logic is inverted compared with the other branches: a null reply or
					// ResultCode 0 gives false, while any other reply text, even one with an
					// unknown code, gives true.
					if(returnXml==null){
						return (Object) result;
					}else if (returnXml.indexOf("<ResultCode>0</ResultCode>") > 0) {
						return (Object) result;
					}else{
						result = true;
						return (Object) result;
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return (Object) result;
		}
		
		return map;
	}

	
	
}
