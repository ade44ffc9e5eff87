package com.norvinix.miretec.goldminers.domain;

/**
 * 画
 */
public interface IDrawable {
	/**
	 * 画
	 */
	void drawMe();
}
