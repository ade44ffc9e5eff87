/*
 * Fixed item IDs and weight and value figures shared by the game's items.
 */
package com.norvinix.miretec.goldminers.untils;

public class GameConstants {
	
	/**物品信息的ID；*/
	public static final int ZHUAN_SHI_ID = 4;
	public static final int BAO_SHI1_ID = 5;
	public static final int BAO_SHI2_ID = 6;
	public static final int BAO_SHI3_ID = 7;
	public static final int BAO_SHI4_ID = 8;
	/**随机袋ID*/
	public static final int COLLECT_ID = 9;
	public static final int LEI_GU_ID = 12;
	public static final int BIG_STONE_ID = 13;
	public static final int MID_STONE_ID = 14;
	public static final int SMALL_STONE_ID = 15;
	public static final int ANIMAL_ID = 16;
	public static final int ANIMAL_ZHUAN_SHI_ID = 17;
	public static final int ANIMAL_TUI_CHE_ID = 18;
	public static final int SUI_JI_DAI_ID = 9;

	
	/**各物品的重量和价值；*/
	public static final int[][] props_wight_value = { { 15,50 },{ 20,100 },
			{ 40,300 }, { 70,500 }, { 10, 600 }, { 10, 500 }, { 10, 500 },
			{ 10, 500 }, { 10, 500 }, { 0, 0 }, { 20, 15 }, { 25, 25 }, { 25, 30 },
			{ 100, 20 }, { 80, 15 }, { 60, 10 },{ 20,10 },{ 20, 610 },{ 20, 20 }
			,{ 10, 10 }};
	
	//小石头的价值；
	public static final int SMALL_VALUE = 15;
	
	//大石头的重量和价值；
	public static final int BIG_WEIGHT = 40;
	public static final int BIG_VALUE = 500;


}
