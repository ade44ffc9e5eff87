package com.norvinix.miretec.goldminers.domain;

/**
 * 买的动作监听
 */
public interface IItemSelledListener {
	/**
	 * 选中后的动作回调
	 * 
	 * @param item
	 */
	void afterSellHandler(ShopItem item);

	/**
	 * 选中时的动作回调
	 * 
	 * @param item
	 */
	void selectedHandler(ShopItem item);
}
