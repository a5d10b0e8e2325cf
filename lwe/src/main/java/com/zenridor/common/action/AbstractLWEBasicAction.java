/*
 * Base for Swing actions that fills in the visible label, tooltip and small icon from two subclass
 * hooks while the action is being constructed.
 */
package com.zenridor.common.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/*************************************************************************
 * 封装公共功能的Action基类
 *<br>功能描述：负责提供一些所有Action共用的功能，如设置显示名称、设置图标
 *************************************************************************/
@SuppressWarnings("serial")
public abstract class AbstractLWEBasicAction extends AbstractAction {

	/**
	 * initUI runs inside this constructor, so subclass getDisplayName and getIcon must not rely on
	 * subclass instance fields, which are not yet assigned at this point.
	 */
	protected AbstractLWEBasicAction() {
		initUI();
	}

	/** 定制action对外的显示名称 */
	protected void setDisplayName(String displayName) {
		// The same text serves as both the name and the tooltip.
		putValue(Action.NAME, displayName);
		putValue(Action.SHORT_DESCRIPTION, displayName);
	}

	/** 设置按钮对应的的图标 */
	protected void setSmallIcon(Icon icon) {
		// A null icon leaves any existing icon untouched.
		if (icon != null) {
			putValue(Action.SMALL_ICON, icon);
		}
	}

	/** 初始化要显示的按钮上的图标、文字、提示信息*/
	private void initUI() {
		String displayName = getDisplayName();
		if (displayName != null) {
			setDisplayName(displayName);
		}
		
		Icon icon = getIcon();
		if (icon != null) {
			setSmallIcon(icon);
		}
	}
	
	/** 获取要显示的按钮上的文字 */
	protected abstract String getDisplayName();
	
	/** 获得要显示的按钮上的图标 */
	protected abstract Icon getIcon();
}
