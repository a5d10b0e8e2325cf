package com.zenridor.core.project;

/*************************************************************************
 * 项目事件类型
 *<br>功能描述：LWEProjectEventDispatcher分发的事件类型
 *************************************************************************/
public enum LWEProjectEventType {
	/** the open projects were closed */
	CLOSE
}
