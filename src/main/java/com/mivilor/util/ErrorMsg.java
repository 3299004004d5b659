/*
 * Holds one error as an int code and a message text, set through any of the three constructors or
 * the setters; a code left unset stays ERR_DEFAULT, 0.
 */
package com.mivilor.util;

public class ErrorMsg {

	public static final int ERR_DEFAULT = 0;
	
	public static final int ERR_RESPONSE = 100;
	
	public static final int ERR_XSTREAM_PARSE = 200;
	
	public static final int ERR_TOKEN_OVERDUE = 301; //token失效
	
	public static final int ERR_TRADER = 302;//事务型错误
	
	private String errMsg = ""; 
	
	private int errCode = ERR_DEFAULT;
	
	public ErrorMsg(){
		
	}
	
	public ErrorMsg(int errorCode){
		this.errCode = errorCode;
	}
	
	public ErrorMsg(int errorCode, String msg){
		this.errCode = errorCode;
		this.errMsg = msg;
	}
	
	public void setErrMsg(String msg){
		this.errMsg = msg;
	}
	
	public String getErrMsg(){
		// A null set through setErrMsg or the constructor comes back as "", so toString never
		// returns null.
		return ((errMsg == null) ? "" : errMsg);
	}
	
	public void setErrCode(int code){
		this.errCode = code;
	}
	
	public int getErrCode(){
		return this.errCode;
	}
	
	public String toString(){
		return this.getErrMsg();
	}

	
}
