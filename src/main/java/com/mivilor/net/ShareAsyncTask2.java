/*
 * Performs a share account check or a share publish against the server in the background, with the
 * target id supplied by the caller instead of fixed. doInBackground picks one of two static
 * helpers by type and boxes its int result. onPostExecute forwards that value unchanged as
 * message.obj, with type as message.what. A type matching neither id produces a null obj.
 */
package com.mivilor.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mivilor.main.Config;
import com.prinevo.thelib.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 分享 微博验证 和 晒单分享 <com.mivilor.net.ShareAsyncTask与其功能不同>
 * 
 */
public class ShareAsyncTask2 extends AsyncTask<Void, Integer, Object> {
	
	/**
	 * Request keys shared by both helpers, so the check and publish calls send the same names.
	 */
	private static final String SHARE_TARGETID = "targetId";
	private static final String SHARE_USERNAME = "userName";
	private static final String SHARE_PASSWORD = "password";
	private static final String SHARE_COMMENT = "comment";
	
	private Handler handler;
	private int type;

	/**
	 * Sent through String.valueOf, so a null id goes out as the text "null" instead of causing an
	 * exception.
	 */
	private Long targetId;
	private String shareAccount;
	private String sharePassword;
	private String shareComment;

	/**
	 * 微博验证
	 */
	public ShareAsyncTask2(Handler handler, int type, Long targetId, String shareAccount, String sharePassword) {
		
		this.handler = handler;
		this.type = type;
		
		this.targetId = targetId;
		this.shareAccount = shareAccount;
		this.sharePassword = sharePassword;
	}
	
	/**
	 * 晒单分享
	 */
	public ShareAsyncTask2(Handler handler, int type, Long targetId, String shareAccount, String sharePassword,
			String shareComment) {
		// Reuses the three-field constructor and only adds the comment, which sharePublish needs.
		this(handler, type, targetId, shareAccount, sharePassword);
		this.shareComment = shareComment;
	}

	/**
	 * 把结果按type发送给handler
	 */
	@Override
	protected void onPostExecute(Object result) {
		Message message = handler.obtainMessage();
		message.what = type;
		// Unlike ShareAsyncTask, the background return value is used directly, so no result fields
		// are kept on the task.
		message.obj = result;
		handler.sendMessage(message);
	}

	/**
	 * doInBackground(Params…) 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
	 * 在执行过程中可以调用 publishProgress(Progress… values)来更新进度信息。
	 */
	@Override
	protected Object doInBackground(Void... params) {
		
		// Nested conditional: the sharecheck id runs sharecheck, the sharepublish id runs
		// sharePublish, and anything else returns null.
		return type == R.id.groupon_detail_share_sharecheck ? Integer
				.valueOf(sharecheck(targetId, shareAccount, sharePassword))
				: type == R.id.groupon_detail_share_sharepublish ? Integer
						.valueOf(sharePublish(targetId, shareAccount, sharePassword, shareComment)) : null;
	}

	/**
	 * 微博验证
	 * @param targetId 资源id
	 * @param shareAccount 微博帐号
	 * @param sharePassword 微博密码
	 * @return 0：未验证透过，1：验证透过
	 */
	private static int sharecheck(Long targetId, String shareAccount, String sharePassword) {
		
		try {
			
			// url
			String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
					+ "/interface/share/shareCheck.do";
			// param
			HashMap<String, String> param = new HashMap<String, String>();
			param.put(SHARE_TARGETID, String.valueOf(targetId));
			param.put(SHARE_USERNAME, shareAccount);
			param.put(SHARE_PASSWORD, sharePassword);
			// execute
			HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);

			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String returnXml = DBHelper.getResultString(httpResp);
				// indexOf > 0 means a tag at position 0 would not count as success.
				if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) {
					return 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached for a non-200 status, a reply without the success tag, or any caught exception.
		return 0;
	}

	/**
	 * 晒单分享
	 * @param targetId 资源id
	 * @param shareAccount 微博帐号
	 * @param sharePassword 微博密码
	 * @param shareComment 微博内容
	 * @return 0：分享失败，1：分享透过，-1：返回码40025
	 */
	private static int sharePublish(Long targetId, String shareAccount, String sharePassword, String shareComment) {
		
		//默认值
		int ret = 0;
		
		// ret starts at 0, so the method returns 0 on any exception or when the reply has neither
		// known code.
		try {
			
			// url
			String SERVLET_URL = "http://" + Config.THE_STORE_WAPSERVLET_IP
					+ "/interface/share/sharePublish.do";
			// param
			HashMap<String, String> param = new HashMap<String, String>();
			
			param.put(SHARE_TARGETID, String.valueOf(targetId));
			param.put(SHARE_USERNAME, shareAccount);
			param.put(SHARE_PASSWORD, sharePassword);
			param.put(SHARE_COMMENT, shareComment);
			
			// execute
			HttpResponse httpResp = DBHelper.execute(SERVLET_URL, param);
			
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String returnXml = DBHelper.getResultString(httpResp);
				if (returnXml.indexOf("<ResultCode>1</ResultCode>") > 0) { 
					ret = 1;
				} else if (returnXml.indexOf("<ResultCode>40025</ResultCode>") > 0) { 
					ret = -1;
				}
			}	

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

}
