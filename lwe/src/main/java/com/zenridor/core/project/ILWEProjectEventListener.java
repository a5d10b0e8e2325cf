package com.zenridor.core.project;

/*************************************************************************
 * 项目事件监听器
 *<br>功能描述：接收项目事件
 *************************************************************************/
public interface ILWEProjectEventListener {
	/**
	 * Called for each event that LWEProjectEventDispatcher fires.
	 */
	public void handleProjectEvent(LWEProjectEventType type);
}
