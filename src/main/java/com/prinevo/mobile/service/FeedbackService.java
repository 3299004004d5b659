package com.prinevo.mobile.service;

/**
 * A single operation. The user is identified only by sessionId.
 */
public interface FeedbackService {

	/**
	 * 添加客户反馈信息
	 *
	 * @param sessionId
	 * @param feedbackContent
	 */
	public Integer addFeedback(String sessionId, String feedbackContent);
}
