package com.zenridor.common.action;

/*************************************************************************
 * 保存状态事件类型
 *<br>功能描述：LWEEventDispatcher分发的事件类型
 *************************************************************************/
public enum LWESaveStatusEventType {
	/** the save state of an editor may have changed */
	UPDATE
}
