/*
 * Callback that LWEEventDispatcher invokes on each registered listener when a save-status UPDATE
 * event is fired.
 */
package com.zenridor.common.action;

/*************************************************************************
 * 保存状态事件监听器
 *<br>功能描述：接收状态更新事件
 *************************************************************************/
public interface ILWESaveStatusEventListener {
	public void handleStatusUpdateEvent();
}
