/*
 * Loads and releases the game's shared bitmaps and sound clips, keeping them in public static
 * fields that views read directly. initImgs copies screen size and scale from the ImageManager
 * singleton, derives the hook and sprite speeds from the screen height, then decodes each image
 * and slices the digit strips into per-digit maps. initSound registers seven raw clips with the
 * SoundManager singleton. recycleBitmaps frees the bitmaps; initImgs reassigns every field, array
 * slot and map key, so calling it again restores them.
 */
package com.norvinix.miretec.goldminers.untils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.domain.Hook;

import java.util.HashMap;
import java.util.Set;

public class ResourcesManager {
	//加载地图程序中的图片的加载
	public static int SCREEN_WIDTH = 0,SCREEN_HEIGHT = 0;//屏幕宽和高
	public static float scaleSize;//缩放比例
	/**
	 * Set in initImgs to a fiftieth of the screen height, e.g. a height of 480 gives 9 after
	 * integer division.
	 */
	public static int animal_speed ;//精灵的移动速度
	public static Bitmap img_loadview_bg;//加载界面的图片
	/**
	 * Nine segments that LoadingView draws cumulatively, each placed relative to img_loadview_bg.
	 */
	public static Bitmap[] imgs_loadbar = new Bitmap[9];//加载的进度条
	public static Bitmap[] imgs_hook = new Bitmap[4];//钩子的图片
	
	/**
	 * Keys 0 to 9 hold slices 1 to 10 of an eleven-slice strip, and key 10 holds its first slice.
	 */
	public static HashMap<Integer,Bitmap>	map_big_numbers = new HashMap<Integer, Bitmap>();//大数字
	public static HashMap<Integer,Bitmap>	map_small_numbers = new HashMap<Integer, Bitmap>();//小数字
	/**
	 * Only keys 0 to 9; this strip is cut into ten slices with no extra key.
	 */
	public static HashMap<Integer,Bitmap>	map_pop_numbers = new HashMap<Integer, Bitmap>();//弹出数字
	
	public static Bitmap[] imgs_explosion;//爆炸的图片集合
	public static Bitmap img_boom;//地雷的图片
	public static Bitmap[] imgs_time_bar;//时间进度条
	public static Bitmap[] imgs_shop_sls,imgs_shop_zy,imgs_shop_zs,imgs_shop_time,imgs_shop_xyc;
	public static Bitmap img_lost_panel,img_win_panel;//输、赢的面板
	public static Bitmap img_shop_bg_part1,img_shop_next_bg,img_shop_girl_say,img_level_target;
	public static Bitmap[] imgs_shop_bg_part2;
	public static Bitmap[] imgs_shop_btn_next;
	public static Bitmap[] imgs_shop_items_info;
	public static Bitmap img_puase_pg;
	public static Bitmap[] imgs_btn_continue,imgs_btn_exit;
	public static Bitmap[] imgs_score1000 , imgs_four_bs;
	
	
	/**
	 * 加载图片资源
	 * */
	public static void initImgs(Resources res){
		ImageManager im = ImageManager.getInstance();
		// Every size below comes from the ImageManager singleton; with a screen height of 480,
		// hook_speed becomes 24, specialSpeed 48 and animal_speed 9.
		SCREEN_WIDTH = im.SCREEN_WIDTH;
		SCREEN_HEIGHT = im.SCREEN_HEIGHT;
		//设置勾行走的速度
		Hook.hook_speed = SCREEN_HEIGHT / 20;
		//设置勾快速行走的距离
		Hook.specialSpeed = SCREEN_HEIGHT / 10;
		//设置精灵物品的移动速度
		animal_speed = SCREEN_HEIGHT / 50;
		//缩放的系数
		scaleSize = im.scaleSize;
		//加载界面资源的获取
		img_loadview_bg = im.getFixedBitmap(res, R.drawable.loadingbackground);
		// LoadingView draws segment i at its i-th coordinate pair, so this order fixes the order
		// in which the bar fills.
		imgs_loadbar[0] = im.getFixedBitmap(res, R.drawable.loading01);
		imgs_loadbar[1] = im.getFixedBitmap(res, R.drawable.loading02);
		imgs_loadbar[2] = im.getFixedBitmap(res, R.drawable.loading03);
		imgs_loadbar[3] = im.getFixedBitmap(res, R.drawable.loading04);
		imgs_loadbar[4] = im.getFixedBitmap(res, R.drawable.loading05);
		imgs_loadbar[5] = im.getFixedBitmap(res, R.drawable.loading06);
		imgs_loadbar[6] = im.getFixedBitmap(res, R.drawable.loading07);
		imgs_loadbar[7] = im.getFixedBitmap(res, R.drawable.loading08);
		imgs_loadbar[8] = im.getFixedBitmap(res, R.drawable.loading09);
		//地图中的资源图片获取
		Bitmap bitmap = im.getFixedBitmap(res, R.drawable.targetnumber);
		// The width is divided before any offset is computed, so with a 115-pixel strip each slice
		// is 10 wide, slices start at 0, 10, ..., 100, and the last 5 pixels are never used.
		int imgW = bitmap.getWidth()/11;
		int imgH = bitmap.getHeight();
		// The first slice goes under key 10 so that digit i can use slice i+1 at offset
		// (i+1)*imgW.
		map_big_numbers.put(10, Bitmap.createBitmap(bitmap, 0, 0,imgW,imgH));
		for( int i = 0;i<10 ; i++)
		map_big_numbers.put(i, Bitmap.createBitmap(bitmap, (i+1)*imgW, 0,imgW,imgH));
		
		bitmap = im.getFixedBitmap(res, R.drawable.shopnumber);
		imgW = bitmap.getWidth();
		imgH = bitmap.getHeight();
		// Here the full width is kept and divided inside each call, so offsets round per slice:
		// with 115 pixels, digit 0 starts at 10 and digit 9 at 1150/11 = 104.
		map_small_numbers.put(10, Bitmap.createBitmap(bitmap, 0, 0,imgW/11,imgH));
		for( int i = 0;i<10 ; i++)
			map_small_numbers.put(i, Bitmap.createBitmap(bitmap, (i+1)*imgW/11, 0,imgW/11,imgH));
		
		bitmap = im.getFixedBitmap(res, R.drawable.pop_nums);
		imgW = bitmap.getWidth();
		imgH = bitmap.getHeight();
		// Ten slices starting at offset 0, so digit i is simply slice i.
		for( int i = 0;i<10 ; i++)
			map_pop_numbers.put(i, Bitmap.createBitmap(bitmap, i*imgW/10, 0,imgW/10,imgH));
		
		imgs_hook[0] = im.getFixedBitmap(res, R.drawable.gou);
		imgs_hook[1] = im.getFixedBitmap(res, R.drawable.gouleft);
		imgs_hook[2] = im.getFixedBitmap(res, R.drawable.goumiddle);
		imgs_hook[3] = im.getFixedBitmap(res, R.drawable.gouright);
		
		imgs_explosion = im.getFixedBitmapArray(res, new int[]{R.drawable.effect_blast_1,R.drawable.effect_blast_2,R.drawable.effect_blast_3,
				R.drawable.effect_blast_4,R.drawable.effect_blast_5});
		
		imgs_time_bar = im.getFixedBitmapArray(res, new int[]{R.drawable.time1,R.drawable.time2,R.drawable.time3,R.drawable.time4});
		imgs_shop_sls = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_sls1,R.drawable.shop_sls2});
		imgs_shop_zy = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_zy1,R.drawable.shop_zy2});
		imgs_shop_zs = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_zs1,R.drawable.shop_zs2});
		imgs_shop_time = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_time1,R.drawable.shop_time2});
		imgs_shop_xyc = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_xyc1,R.drawable.shop_xyc2});
		img_boom = im.getFixedBitmap(res, R.drawable.zy);
		imgs_score1000 = im.getFixedBitmapArray(res, new int[]{R.drawable.score1000_1,R.drawable.score1000_2
				,R.drawable.score1000_3,R.drawable.score1000_4,R.drawable.score1000_5,R.drawable.score1000_6,
				R.drawable.score1000_7,R.drawable.score1000_8,R.drawable.score1000_9,R.drawable.score1000_10,
				R.drawable.score1000_11,R.drawable.score1000_12,R.drawable.score1000_13,R.drawable.score1000_14});
		
		imgs_four_bs = im.getFixedBitmapArray(res,new int[]{R.drawable.hong_bs,R.drawable.huang_bs,
				R.drawable.lv_bs,R.drawable.lan_bs});
		
		img_lost_panel = im.getFixedBitmap(res, R.drawable.lost_panel);
		img_win_panel = im.getFixedBitmap(res, R.drawable.win_panel);
		img_shop_bg_part1 = im.getFixedBitmap(res, R.drawable.shop_bg);
		imgs_shop_bg_part2 = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_girl1,R.drawable.shop_girl2,R.drawable.shop_girl3});
		img_shop_next_bg = im.getFixedBitmap(res, R.drawable.shop_next_bg);
		imgs_shop_btn_next = im.getFixedBitmapArray(res, new int[]{R.drawable.shop_menu_next_normal,R.drawable.shop_menu_next_down});
		
		imgs_shop_items_info = im.getFixedBitmapArray(res, new int[]{R.drawable.sls_info,R.drawable.time_info,
				R.drawable.xyc_info,R.drawable.zs_info,R.drawable.zy_info});
		
		img_puase_pg = im.getFixedBitmap(res, R.drawable.pause_bg);
		imgs_btn_continue = im.getFixedBitmapArray(res, new int[]{R.drawable.btn_continue_normal,R.drawable.btn_continue_down});
		imgs_btn_exit = im.getFixedBitmapArray(res, new int[]{R.drawable.btn_exit_normal,R.drawable.btn_exit_down});
		img_shop_girl_say = im.getFixedBitmap(res, R.drawable.shop_girl_say);
		img_level_target = im.getFixedBitmap(res, R.drawable.target_panel);
	}
	
	/**
	 * 初始化声音资源
	 * */
	public static void initSound(Context context){
		SoundManager sm = SoundManager.getInstance(context,7);
		sm.addSound(R.raw.boom);
		sm.addSound(R.raw.da_xiao);
		sm.addSound(R.raw.hit_stone);
		sm.addSound(R.raw.hit_value_thing);
		sm.addSound(R.raw.ju_sang);
		sm.addSound(R.raw.level_up);
		sm.addSound(R.raw.nao_huo);
	}
	
	/**
	 * 释放图片
	 * */
	public static void recycleBitmaps(){
		// Drawing a recycled bitmap fails on Android, so this must run only after every view using
		// these fields has stopped drawing; array slots are cleared to null, while single fields
		// and map entries keep their references.
		recycleImage(img_loadview_bg);
		recycleImage(img_boom);
		
		recycleArrBitmap(imgs_loadbar);
		recycleArrBitmap(imgs_hook);
		recycleMapBitmap(map_big_numbers);
		recycleMapBitmap(map_small_numbers);
		recycleMapBitmap(map_pop_numbers);
		recycleArrBitmap(imgs_explosion);
		recycleArrBitmap(imgs_time_bar);
		recycleArrBitmap(imgs_shop_time);
		recycleArrBitmap(imgs_shop_xyc);
		recycleArrBitmap(imgs_shop_zs);
		recycleArrBitmap(imgs_shop_zy);
		recycleArrBitmap(imgs_shop_sls);
		recycleArrBitmap(imgs_score1000);
		recycleArrBitmap(imgs_four_bs);
		recycleImage(img_lost_panel);
		recycleImage(img_win_panel);
		recycleImage(img_shop_bg_part1);
		recycleArrBitmap(imgs_shop_bg_part2);
		recycleImage(img_shop_next_bg);
		recycleArrBitmap(imgs_shop_btn_next);
		recycleArrBitmap(imgs_shop_items_info);
		recycleImage(img_puase_pg);
		recycleArrBitmap(imgs_btn_continue);
		recycleArrBitmap(imgs_btn_exit);
		recycleImage(img_shop_girl_say);
		recycleImage(img_level_target);
	}
	
	/**
	 * Skips null, so fields that were never loaded can be passed; the caller's reference is left
	 * in place.
	 */
	private static void recycleImage(Bitmap img){
		if(img!=null){
			img.recycle();
		}
	}
	
	/**
	 * Recycles each non-null element and clears its slot, so a second call skips it; the array
	 * itself must be non-null because its length is read.
	 */
	private static void recycleArrBitmap(Bitmap[] imgs){
		int len = imgs.length;
		for( int i = 0 ; i<len ; i++){
			if(imgs[i]!=null){
				imgs[i].recycle();
				imgs[i] = null;
			}
		}
	}
	
	/**
	 * Recycles every value through recycleImage but leaves the entries in the map; initImgs
	 * overwrites the same keys when it reloads.
	 */
	private static void recycleMapBitmap(HashMap<Integer,Bitmap> imgsMap){
		Set<Integer> keys = imgsMap.keySet();
		for( Integer key : keys){
			recycleImage(imgsMap.get(key));
		}
	}
}
