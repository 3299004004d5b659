package com.prinevo.mobile.service;

import com.prinevo.mobile.vo.core.Page;
import com.prinevo.mobile.vo.message.InnerMessageVO;

/**
 * Every method takes sessionId first. getUnreadMessageCount returns a single count, while
 * getMessageList pages through messages filtered by the read flag.
 */
public interface MessageService {

	/**
	 * 获取消息列表
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param type
	 *            是否已读： 0 未读 1已读
	 * @param pageNo
	 *            页码
	 * @param pageSize
	 *            页面上限
	 * @return 消息列表
	 */
	public Page<InnerMessageVO> getMessageList(String sessionId, Integer type,
			Integer pageNo, Integer pageSize);

	/**
	 * 获取未读消息数量
	 * 
	 * @param sessionId
	 *            sessionId
	 * @return 未读消息
	 */
	public Integer getUnreadMessageCount(String sessionId);

	/**
	 * 根据id获取具体消息详情
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param messageId
	 *            消息ID
	 * @return 消息
	 */
	public InnerMessageVO getMessageDetailById(String sessionId, Long messageId);

	/**
	 * 删除消息
	 * 
	 * @param sessionId
	 *            sessionId
	 * @param messageId
	 *            id
	 * @return 1
	 */
	public Integer deleteMessageById(String sessionId, Long messageId);

}
