/*
 * Routes events to listeners chosen by a type string, using one static registry shared across the
 * process. Each registration is a one-entry map in a list, so a dispatch scans the whole list and
 * calls the listener under each matching key. dispatcher stores the event in shared static state
 * before notifyall reads it, so notifyall needs a prior dispatcher call and, called alone, replays
 * the last event.
 */
package com.mivilor.util.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EventDispatcher {

	private static Event currentEvent;
	private static ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	/**
	 * 添加监听器 如果不存在type的事件则添加，否则不添加。
	 * 
	 * @param type
	 *            事件类型
	 * @param listener
	 *            监听器
	 */
	public static void addListener(String type, OnListener listener) {
		// When the type already has a listener this returns without change, so the first listener
		// registered is kept.
		for (HashMap<String, Object> map : list) {
			if (map.containsKey(type)) {
				return;
			}
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(type, listener);
		list.add(map);
	}

	/**
	 * 替换监听器：移除已有的type事件监听器后重新添加
	 * 
	 * @param type
	 *            事件类型
	 * @param listener
	 *            监听器
	 */
	public static void replaceListener(String type, OnListener listener) {
		Iterator<HashMap<String, Object>> itr = list.iterator();
		HashMap<String, Object> evt;
		while (itr.hasNext()) {
			evt = itr.next();
			if (evt.containsKey(type)) {
				// Only the first match is removed, and the new entry is then appended, so the
				// replaced type moves to the end of the call order.
				itr.remove();
				break;
			}
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(type, listener);
		list.add(map);
	}

	/**
	 * 删除监听器
	 * 
	 * @param type
	 *            事件类型
	 */
	public static void removeListener(String type) {
		Iterator<HashMap<String, Object>> itr = list.iterator();
		while (itr.hasNext()) {
			// Unlike replaceListener, the scan keeps going and removes every entry for the type.
			if (itr.next().containsKey(type)) {
				itr.remove();
			}
		}
	}

	/**
	 * 分发事件
	 * 
	 * @param e
	 *            事件
	 */
	public static void dispatcher(Event e) {
		currentEvent = e;
		notifyall();
	}

	/**
	 * 遍历所有监听器，当有监听器存在时通知调用接口回调
	 */
	public static void notifyall() {
		for (HashMap<String, Object> map : list) {
			if (map.containsKey(currentEvent.getType())) {
				OnListener listener = (OnListener) map.get(currentEvent
						.getType());
				listener.handMessage(currentEvent);
			}
		}
	}
}
