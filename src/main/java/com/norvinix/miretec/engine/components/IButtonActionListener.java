package com.norvinix.miretec.engine.components;

/**
 * 按钮的动作监听
 */
public interface IButtonActionListener {
	/**
	 * 按钮被点击后的回调
	 */
	void performAction(RButton rbutton);
}
