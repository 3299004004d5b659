/*
 * Runs one of four share operations on a background thread, each a POST with targetId "3": an
 * account check, a publish, a location list lookup and a sync list lookup. Each of the three
 * constructors fills only the fields its operation reads, and type picks the branch. After a
 * successful publish, saveShow makes two more requests: an existence check, then a save only if
 * nothing exists yet. onPostExecute forwards the background result as message.obj for the listed
 * types.
 */
package com.mivilor.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivilor.main.Config;
import com.thoughtworks.xstream.XStream;
import com.prinevo.thelib.R;
import com.prinevo.tsmm.vo.LocationVO;
import com.prinevo.tsmm.vo.SyncVO;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 街旁分享：用户验证、发布、获取地址列表和同步列表
 * 
 */
public class ShareAsyncTask3 extends AsyncTask<Object, Integer, Object> {
	
	private Handler handler;
	private int type;
	
	//分享post参数
	private String username;
	private String password;
	private String user;
	private String orderid;
	/**
	 * Used only by the location lookup; a value of exactly 0 is treated as "no position".
	 */
	private double latitude;
	private double longitude;
	private String comment;
	private String guid;
	private String syncs;
	
	private String productid;
	
	private String provinceid;
	private String merchantid;
	private String actid;
	private String fromid;

	
	/**
	 * 获取地 址列表
	 */
	public ShareAsyncTask3(Handler handler, int type, String username, String password,double latitude,double longitude){
		this.handler = handler;
		this.type = type;
		this.username = username;
		this.password = password;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	
	/**
	 * 分享
	 */
	public ShareAsyncTask3(Handler handler, int type, String username, String password, String comment, String guid, String syncs){
		this.handler = handler;
		this.type = type;
		
		this.username = username;
		this.password = password;
		this.comment = comment;
		this.guid = guid;
		this.syncs = syncs;
	}
	
	/**
	 * 获取同步 列表
	 */
	public ShareAsyncTask3(Handler handler, int type, String username, String password){
		this.handler = handler;
		this.type = type;
		this.username = username;
		this.password = password;
	}
	
	
	/**
	 * 把结果按type发送给handler
	 */
	@Override
	protected void onPostExecute(Object result) {
		
		// save_show is accepted here but has no background branch, so its result is the null map.
		Message message = handler.obtainMessage();
		message.what = type;
		if (type == R.id.jiepang_sharecheck || type == R.id.jiepang_sharepublish || type == R.id.jiepang_locations
				|| type == R.id.jiepang_syncs || type == R.id.save_show){
			message.obj = result;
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
		
		// The default result for an unmatched type, and the location branch's result on failure.
		Object map = null;
		
		// 1.用户验证
		if ( type == R.id.jiepang_sharecheck){
			
			try {
				
				//默认值
				map = false;
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/shareCheck.do";
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId",				"3");
				param.put("userName",				username);
				param.put("password",				password);
				
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String returnXml = DBHelper.getResultString(httpResp);
					if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) {
						
						map = true;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return map;
		}
		
		//2.分享
		else if ( type == R.id.jiepang_sharepublish){
			try {
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/sharePublish.do";
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId",				"3");
				param.put("userName",				username);
				param.put("password",				password);
				// Every space is removed from the comment before sending; a null comment throws,
				// which is caught and ends with 0.
				param.put("comment",	     		comment.replace(" ", ""));
				param.put("guid",				    guid);
				param.put("syncs",				    syncs);
				
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String returnXml = DBHelper.getResultString(httpResp);
					
					// Codes 1 and 2 both save the show record and return the matching Integer;
					// saveShow has its own try, so its failure never changes the publish result.
					if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) {
						
						//晒单保存
						try {
							saveShow();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						map = new Integer(1);
						return  map;
						
					}else if (returnXml.indexOf("<ResultCode>2</ResultCode>") > 0) {
						
						//晒单保存
						try {
							saveShow();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						map = new Integer(2);
						return  map;
						
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// 未成功时返回0
			return (Object) (new Integer(0));
		}
		
		//3.获取地址列表
		else if ( type  == R.id.jiepang_locations){
			try {
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/locations.do";
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId",				"3");
				param.put("userName",				username);
				param.put("password",				password);
				// A fixed query string goes with every location request; only position and account
				// vary.
				param.put("query",				    "无限1号店");
				// If either coordinate is 0, both are sent empty. For example, lat 31.2 with lon 0
				// sends lon="" and lat="".
				if (latitude == 0 || longitude == 0){
					param.put("lon",				"");
					param.put("lat",				"");
				}else{
					param.put("lon",				String.valueOf(longitude));
					param.put("lat",				String.valueOf(latitude));
				}
				
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					
					String returnXml = DBHelper.getResultString(httpResp);
					XStream xStream = DBHelper.getxStream();
					// The reply XML is mapped into a LocationVO by the shared XStream; if parsing
					// or the cast fails, the exception is caught and null is returned.
					LocationVO tmpLocationVO = (LocationVO)xStream.fromXML(returnXml);
			        return (Object)tmpLocationVO;
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return map;
		}
		
		//4.获取同步
		else if ( type == R.id.jiepang_syncs){
			try {
				
				// url
				String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/share/syncs.do";
				
				
				// param
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("targetId", 				"3");
				param.put("userName",				username);
				param.put("password", 				password);
				 
				// execute
				HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					
					String returnXml = DBHelper.getResultString(httpResp);
					XStream xStream = DBHelper.getxStream();
					SyncVO tmpSyncVO = (SyncVO)xStream.fromXML(returnXml);
			        return (Object)tmpSyncVO;
					
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// On failure this branch returns an empty SyncVO rather than null, unlike the location
			// branch.
			return (Object)(new SyncVO());
		}
		
		return map;
	}
	
	/**
	 * Called only from the publish branch on the background thread, and throws any request failure
	 * to its caller. It first asks exists.do whether the show is recorded. Only when the reply has
	 * ResultCode 0 does it post the fuller saveShow.do request, which adds merchant, target and
	 * from ids. A reply of 1 is only logged; nothing is returned.
	 */
	private void saveShow(){
		
		// 1.exists
		
		// url
		String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
				+ "/interface/show/exists.do";
		
		// param
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("aid",				actid);
		param.put("u",				user);
		param.put("oid",				orderid);
		param.put("pid",				productid);
		param.put("vid",				provinceid);
		
		// execute
		HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
		
		if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String returnXml = DBHelper.getResultString(httpResp);
			if (returnXml.indexOf("<ResultCode>0</ResultCode>") > 0) { // 未分享，通知后台记录
				
				// 2.saveShow
				
				// url
				SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
						+ "/interface/show/saveShow.do";
				
				// param
				param = new HashMap<String, String>();
				param.put("aid",				actid);
				param.put("u",				user);
				param.put("oid",				orderid);
				param.put("pid",				productid);
				param.put("vid",				provinceid);
				param.put("mid",				merchantid);
				// The target id matches the "3" used by every share request in this class.
				param.put("tid",				"3");
				param.put("fid",				fromid);
				
				// execute
				httpResp = DBHelper.execute(SERVLET_URL, param);
				
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					returnXml = DBHelper.getResultString(httpResp);
					if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) { // 通知成功
						
						Log.i("JIEPANG", "success");
					}
				}
			}
		}
		
	}
	
	
}
