/*
 * Keeps one game map's bitmaps in static fields that other code reads while drawing. loadMapImages
 * swaps sets: if the requested map type differs from MAP_TYPE, it recycles the old set, records
 * the new type and runs three loaders. Those loaders fill backgrounds and panels, the miner pose
 * map, and the animal and goods frame arrays, each picking resources by MAP_TYPE. recycleImages
 * frees every bitmap and resets MAP_TYPE to -1. The fields are only valid after loadMapImages and
 * before the next recycleImages, so reading them outside that window sees null or recycled
 * bitmaps.
 */
package com.norvinix.miretec.goldminers.untils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.domain.Miner;

import java.util.HashMap;
import java.util.Set;

/**
 * 对应每一个图数的图片资源管理类(资源加载,转换,回收等操作)
 */
public class MapResorecesManager {

    //img for game senese
    public static Bitmap[] imgs_background;//背景图

    /**
     * Set by each of the three branches of loadBgImgs; recycleImages recycles it and sets it to
     * null.
     */
    public static Bitmap img_menu_panel;//菜单面板

    /**
     * The Ao Zhou and Xiaweiyi branches both load the same az_score resource, so only Du Cheng has
     * its own score panel.
     */
    public static Bitmap img_score_panel;//计分面板

    /**
     * Allocated once with two slots and never replaced: index 0 gets the *_normal resource and
     * index 1 the *_down one. recycleArrBitmap nulls the slots but keeps the array, so the next
     * load refills this same array.
     */
    public static Bitmap[] imgs_help = new Bitmap[2];//帮助按钮

    /**
     * Same two-slot layout and reuse as imgs_help: index 0 holds the *_menupush_normal bitmap and
     * index 1 the *_menupush_down one.
     */
    public static Bitmap[] imgs_pause = new Bitmap[2];//暂停按钮

    /**
     * Keyed by the Miner states; both loader branches must put the same key set so lookups work on
     * every level.
     */
    public static HashMap<Integer, Bitmap> img_map_miner = new HashMap<>();//人物图

    /**
     * Frame count differs by map: 10 for Ao Zhou, 3 for Xiaweiyi and 7 for Du Cheng. Code that
     * steps through frames should use the array length rather than a fixed number.
     */
    public static Bitmap[] animal;//动物

    public static Bitmap[] animal_hook;//动物抓动作图

    public static Bitmap[] animal_with_dimon;//动物正拉钻石动作图

    public static Bitmap[] animal_with_dimon_hook;//动物正拉钻石抓动作图

    /**
     * Every branch loads exactly 16 entries, so an index means the same slot on each map. Indices
     * 5 to 9 use the same resource ids in all three branches, while the others change per map.
     */
    public static Bitmap[] imgs_sigle_goods;

    /**
     * All three branches load the same zhayaotong resource, yet it is still recycled and reloaded
     * on each map switch.
     */
    public static Bitmap img_tnt;//炸药筒

    public static Bitmap[] animal_che;//动物拉车

    public static Bitmap[] animal_che_hook;//动物拉车抓动作图

    public static Bitmap[] animal_che_collect;//动物拉车收集动作图

    /**
     * For Xiaweiyi and Du Cheng this is built from the same resource ids as animal_che, in the
     * same order. Only Ao Zhou has separate frames for it.
     */
    public static Bitmap[] animal_che_finish;//动物拉车结束摇钻石动作图

    /**
     * The map type loaded (241, 242 or 243); -1 means nothing has been loaded yet.
     */
    public static int MAP_TYPE = -1;

    //关卡ID
    public static final int TYPE_AO_ZHOU = 241;

    /**
     * Map type values are compared with ==, so a caller must pass one of these three constants for
     * any branch to load.
     */
    public static final int TYPE_DU_CHENG = 242;

    /**
     * Only this type takes the first branch of loadMinerImgs; every other type falls through to
     * the default miner images.
     */
    public static final int TYPE_XIAWEIYI = 243;


    //加载图片资源
    public static void loadMapImages(Resources res, int mapType) {
        // Asking again for the map already loaded does nothing. For example, loadMapImages(res,
        // 242) twice in a row loads the Du Cheng set once and keeps it.
        if (MAP_TYPE != mapType) {
            // While MAP_TYPE is -1, nothing has been loaded yet, so there is nothing to free on
            // the first load.
            if (MAP_TYPE > 0) {
                //回收前面加载的图片
                recycleImages();
            }
            // Must be set before the loaders run, because each loader picks its branch by reading
            // MAP_TYPE rather than taking a parameter.
            MAP_TYPE = mapType;
            // One ImageManager instance is passed to all three loaders.
            ImageManager im = ImageManager.getInstance();
            //加载场景图片
            loadBgImgs(res, im);
            //加载人物图片
            loadMinerImgs(res, im);
            //加载道具图片
            loadPropsImgs(res, im);
        }
    }

    //加载背景图片
    private static void loadBgImgs(Resources res, ImageManager im) {
        // Only the three map types load backgrounds, panels and buttons; any other type leaves these
        // fields as they were.
        if (MAP_TYPE == TYPE_AO_ZHOU) {
            // A fresh one-element array replaces whatever array was there, so the length of
            // imgs_background tells which layout is loaded.
            imgs_background = new Bitmap[1];
            imgs_background[0] = im.getFixedBitmap(res,
                    R.drawable.aozhou_bg);
            img_score_panel = im.getFixedBitmap(res,
                    R.drawable.az_score);
            img_menu_panel = im.getFixedBitmap(res,
                    R.drawable.az_menu);
            //帮助按钮
            imgs_help[0] = im.getFixedBitmap(res,
                    R.drawable.az_menuhelp_normal);
            imgs_help[1] = im.getFixedBitmap(res,
                    R.drawable.az_menuhelp_down);
            //暂停按钮
            imgs_pause[0] = im.getFixedBitmap(res,
                    R.drawable.az_menupush_normal);
            imgs_pause[1] = im.getFixedBitmap(res,
                    R.drawable.az_menupush_down);
        } else if (MAP_TYPE == TYPE_XIAWEIYI) {
            // Six entries here, unlike one for the other two maps: index 0 is the xiaweiyi_bg
            // image and indexes 1 to 5 are the haishui_1 to haishui_5 bitmaps.
            imgs_background = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.xiaweiyi_bg,
                    R.drawable.haishui_1,
                    R.drawable.haishui_2,
                    R.drawable.haishui_3,
                    R.drawable.haishui_4,
                    R.drawable.haishui_5
            });
            img_score_panel = im.getFixedBitmap(res,
                    R.drawable.az_score);
            img_menu_panel = im.getFixedBitmap(res,
                    R.drawable.xwy_menu);
            //帮助按钮
            imgs_help[0] = im.getFixedBitmap(res,
                    R.drawable.az_menuhelp_normal);
            imgs_help[1] = im.getFixedBitmap(res,
                    R.drawable.az_menuhelp_down);
            //暂停按钮
            imgs_pause[0] = im.getFixedBitmap(res,
                    R.drawable.az_menupush_normal);
            imgs_pause[1] = im.getFixedBitmap(res,
                    R.drawable.az_menupush_down);
        } else if (MAP_TYPE == TYPE_DU_CHENG) {
            // Same one-element layout as Ao Zhou, filled with the Du Cheng background.
            imgs_background = new Bitmap[1];
            imgs_background[0] = im.getFixedBitmap(res,
                    R.drawable.ducheng_bg);
            img_score_panel = im.getFixedBitmap(res,
                    R.drawable.dc_score);
            img_menu_panel = im.getFixedBitmap(res,
                    R.drawable.dc_menu);
            //帮助按钮
            imgs_help[0] = im.getFixedBitmap(res,
                    R.drawable.dc_menuhelp_normal);
            imgs_help[1] = im.getFixedBitmap(res,
                    R.drawable.dc_menuhelp_down);
            //暂停按钮
            imgs_pause[0] = im.getFixedBitmap(res,
                    R.drawable.dc_menupush_normal);
            imgs_pause[1] = im.getFixedBitmap(res,
                    R.drawable.dc_menupush_down);
        }
    }

    //加载人物图片资源
    private static void loadMinerImgs(Resources res, ImageManager im) {
        // Only Xiaweiyi gets the "2" variants. The else branch serves Ao Zhou, Du Cheng and any
        // other value, so every map type ends with the same ten Miner keys.
        if (MAP_TYPE == TYPE_XIAWEIYI) {
            // recycleMapBitmap recycles the old bitmaps but leaves them in the map, so this clear
            // is what drops those recycled entries before the new ones go in.
            if (img_map_miner != null) {
                img_map_miner.clear();
            }
            img_map_miner.put(Miner.NORMAL, im.getFixedBitmap(res,
                    R.drawable.normal2));
            img_map_miner.put(Miner.CHI_LI, im.getFixedBitmap(res,
                    R.drawable.chili2));
            img_map_miner.put(Miner.DA_XIAO, im.getFixedBitmap(res,
                    R.drawable.daxiao2));
            img_map_miner.put(Miner.JING_KONG, im.getFixedBitmap(res,
                    R.drawable.jinkong2));
            img_map_miner.put(Miner.JU_SANG, im.getFixedBitmap(res,
                    R.drawable.jusang2));
            img_map_miner.put(Miner.LEI_YUN, im.getFixedBitmap(res,
                    R.drawable.leiyun2));
            img_map_miner.put(Miner.QIE_XI, im.getFixedBitmap(res,
                    R.drawable.qiexi2));
            img_map_miner.put(Miner.SHENG_LI, im.getFixedBitmap(res,
                    R.drawable.shengli2));
            img_map_miner.put(Miner.WU_LAI, im.getFixedBitmap(res,
                    R.drawable.wulai2));
            img_map_miner.put(Miner.YAO, im.getFixedBitmap(res,
                    R.drawable.yao2));
        } else {
            // Same clearing step as the Xiaweiyi branch, so stale recycled bitmaps never outlive a
            // map switch.
            if (img_map_miner != null) {
                img_map_miner.clear();
            }
            img_map_miner.put(Miner.NORMAL, im.getFixedBitmap(res,
                    R.drawable.normal));
            img_map_miner.put(Miner.CHI_LI, im.getFixedBitmap(res,
                    R.drawable.chili));
            img_map_miner.put(Miner.DA_XIAO, im.getFixedBitmap(res,
                    R.drawable.daxiao));
            img_map_miner.put(Miner.JING_KONG, im.getFixedBitmap(res,
                    R.drawable.jingkong));
            img_map_miner.put(Miner.JU_SANG, im.getFixedBitmap(res,
                    R.drawable.jusang));
            img_map_miner.put(Miner.LEI_YUN, im.getFixedBitmap(res,
                    R.drawable.leiyun));
            img_map_miner.put(Miner.QIE_XI, im.getFixedBitmap(res,
                    R.drawable.qiexi));
            img_map_miner.put(Miner.SHENG_LI, im.getFixedBitmap(res,
                    R.drawable.shenli));
            img_map_miner.put(Miner.WU_LAI, im.getFixedBitmap(res,
                    R.drawable.wulai));
            img_map_miner.put(Miner.YAO, im.getFixedBitmap(res,
                    R.drawable.yao));
        }
    }

    //加载道具图片资源
    private static void loadPropsImgs(Resources res, ImageManager im) {
        // Each branch assigns all nine frame fields plus img_tnt. A type that matches no branch
        // leaves them unassigned, even though recycleImages later recycles every one of them.
        if (MAP_TYPE == TYPE_AO_ZHOU) {
            animal = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuzou_1,
                    R.drawable.daishuzou_2,
                    R.drawable.daishuzou_3,
                    R.drawable.daishuzou_4,
                    R.drawable.daishuzou_5,
                    R.drawable.daishuzou_6,
                    R.drawable.daishuzou_7,
                    R.drawable.daishuzou_8,
                    R.drawable.daishuzou_9,
                    R.drawable.daishuzou_10
            });
            animal_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuzhua_1,
                    R.drawable.daishuzhua_2,
                    R.drawable.daishuzhua_3
            });
            // Eight frames. The trailing comma after the last entry is legal in a Java array
            // initializer and adds no element.
            animal_with_dimon = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuzhuanzou_1,
                    R.drawable.daishuzhuanzou_2,
                    R.drawable.daishuzhuanzou_3,
                    R.drawable.daishuzhuanzou_4,
                    R.drawable.daishuzhuanzou_5,
                    R.drawable.daishuzhuanzou_6,
                    R.drawable.daishuzhuanzou_7,
                    R.drawable.daishuzhuanzou_8,

            });
            animal_with_dimon_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuzhuanzhua_1,
                    R.drawable.daishuzhuanzhua_2,
                    R.drawable.daishuzhuanzhua_3,
                    R.drawable.daishuzhuanzhua_4,
                    R.drawable.daishuzhuanzhua_5
            });
            // Ao Zhou's cart arrays have 6, 5, 6 and 2 frames for che, collect, finish and hook.
            animal_che = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuche_1,
                    R.drawable.daishuche_2,
                    R.drawable.daishuche_3,
                    R.drawable.daishuche_4,
                    R.drawable.daishuche_5,
                    R.drawable.daishuche_6
            });
            animal_che_collect = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuche1_1,
                    R.drawable.daishuche1_2,
                    R.drawable.daishuche1_3,
                    R.drawable.daishuche1_4,
                    R.drawable.daishuche1_5
            });
            animal_che_finish = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuche2_1,
                    R.drawable.daishuche2_2,
                    R.drawable.daishuche2_3,
                    R.drawable.daishuche2_4,
                    R.drawable.daishuche2_5,
                    R.drawable.daishuche2_6
            });
            animal_che_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.daishuchezhua_1,
                    R.drawable.daishuchezhua_2
            });
            // The 16 slots follow the pattern used in every branch: four golds, one map-specific
            // diamond, four shared gem resources, the jihuidai resource, then six map-specific
            // items.
            imgs_sigle_goods = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.gold1,
                    R.drawable.gold2,
                    R.drawable.gold3,
                    R.drawable.gold4,
                    R.drawable.zuanshi,
                    R.drawable.hongbaoshi,
                    R.drawable.huangbaoshi,
                    R.drawable.lvbaoshi,
                    R.drawable.lanbaoshi,
                    R.drawable.jihuidai,
                    R.drawable.duangutou,
                    R.drawable.changgutou,
                    R.drawable.leigu,
                    R.drawable.zhuantou1,
                    R.drawable.zhuantou2,
                    R.drawable.zhuantou3
            });
            img_tnt = im.getFixedBitmap(res, R.drawable.zhayaotong);
        } else if (MAP_TYPE == TYPE_XIAWEIYI) {
            // Xiaweiyi uses short loops: 3 walking frames and 2 grabbing frames.
            animal = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yuzou1,
                    R.drawable.yuzou2,
                    R.drawable.yuzou3
            });
            animal_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yuzhua1,
                    R.drawable.yuzhua2
            });
            animal_with_dimon = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yuzhuanzou2,
                    R.drawable.yuzhuanzou3,
                    R.drawable.yuzhuanzou4
            });
            animal_with_dimon_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yuzuanzhua_1,
                    R.drawable.yuzuanzhua_2
            });
            animal_che = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yutuice1,
                    R.drawable.yutuice2,
                    R.drawable.yutuice3
            });
            animal_che_collect = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yutuice1_1,
                    R.drawable.yutuice1_2,
                    R.drawable.yutuice1_3,
                    R.drawable.yutuice1_4,
                    R.drawable.yutuice1_5
            });
            // The same three yutuice resources as animal_che are loaded again, in the same order,
            // as a separate call.
            animal_che_finish = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yutuice1,
                    R.drawable.yutuice2,
                    R.drawable.yutuice3
            });
            animal_che_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.yuchezhua1,
                    R.drawable.yuchezhua2
            });
            imgs_sigle_goods = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.gold_xwy1,
                    R.drawable.gold_xwy2,
                    R.drawable.gold_xwy3,
                    R.drawable.gold_xwy4,
                    R.drawable.zuanshi_xwy,
                    R.drawable.hongbaoshi,
                    R.drawable.huangbaoshi,
                    R.drawable.lvbaoshi,
                    R.drawable.lanbaoshi,
                    R.drawable.jihuidai,
                    R.drawable.kulou,
                    R.drawable.poguanzi,
                    R.drawable.beike,
                    R.drawable.shanhu_xwy1,
                    R.drawable.shanhu_xwy2,
                    R.drawable.shanhu_xwy3
            });
            img_tnt = im.getFixedBitmap(res, R.drawable.zhayaotong);
        } else if (MAP_TYPE == TYPE_DU_CHENG) {
            // Du Cheng walking has 7 frames, against 10 for Ao Zhou and 3 for Xiaweiyi.
            animal = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuzou1,
                    R.drawable.laoshuzou2,
                    R.drawable.laoshuzou3,
                    R.drawable.laoshuzou4,
                    R.drawable.laoshuzou5,
                    R.drawable.laoshuzou6,
                    R.drawable.laoshuzou7
            });
            animal_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuzhua1,
                    R.drawable.laoshuzhua2,
                    R.drawable.laoshuzhua3
            });
            animal_with_dimon = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuzhuanzou1,
                    R.drawable.laoshuzhuanzou2,
                    R.drawable.laoshuzhuanzou3,
                    R.drawable.laoshuzhuanzou4
            });
            animal_with_dimon_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuzhuanzua1,
                    R.drawable.laoshuzhuanzua2,
                    R.drawable.laoshuzhuanzua3
            });
            animal_che = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuche1,
                    R.drawable.laoshuche2,
                    R.drawable.laoshuche3,
                    R.drawable.laoshuche4
            });
            animal_che_collect = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuche1_1,
                    R.drawable.laoshuche1_2,
                    R.drawable.laoshuche1_3,
                    R.drawable.laoshuche1_4,
                    R.drawable.laoshuche1_5,
                    R.drawable.laoshuche1_6,
                    R.drawable.laoshuche1_7
            });
            // Reuses the four laoshuche resource ids from animal_che, as the Xiaweiyi branch does
            // with its own frames.
            animal_che_finish = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuche1,
                    R.drawable.laoshuche2,
                    R.drawable.laoshuche3,
                    R.drawable.laoshuche4
            });
            animal_che_hook = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.laoshuchezua1,
                    R.drawable.laoshuchezua2
            });
            // Same 16-slot pattern as the other maps; slots 10 to 15 hold the Du Cheng items.
            imgs_sigle_goods = im.getFixedBitmapArray(res, new int[]{
                    R.drawable.gold_dc_1,
                    R.drawable.gold_dc_2,
                    R.drawable.gold_dc_3,
                    R.drawable.gold_dc_4,
                    R.drawable.zuanshi_dc,
                    R.drawable.hongbaoshi,
                    R.drawable.huangbaoshi,
                    R.drawable.lvbaoshi,
                    R.drawable.lanbaoshi,
                    R.drawable.jihuidai,
                    R.drawable.kulou,
                    R.drawable.poguanzi,
                    R.drawable.poxie,
                    R.drawable.shitou_dc1,
                    R.drawable.shitou_dc2,
                    R.drawable.shitou_dc3
            });
            img_tnt = im.getFixedBitmap(res, R.drawable.zhayaotong);
        }
    }

    //回收图片
    public static void recycleImages() {
        // With MAP_TYPE at -1 the method returns without touching any field, so a second call
        // after a recycle does nothing.
        if (MAP_TYPE >= 0) {
            recycleArrBitmap(imgs_background);
            // recycle is called with no null check, so this relies on loadBgImgs having set both
            // panels during the last load.
            img_score_panel.recycle();
            img_score_panel = null;
            img_menu_panel.recycle();
            img_menu_panel = null;

            // The help and pause arrays keep their length 2 and only lose their contents, which is
            // why the loaders can write into them again by index.
            recycleArrBitmap(imgs_help);
            recycleArrBitmap(imgs_pause);
            // Values are recycled but the keys stay mapped to recycled bitmaps until loadMinerImgs
            // clears the map.
            recycleMapBitmap(img_map_miner);
            recycleArrBitmap(animal);
            recycleArrBitmap(animal_hook);
            recycleArrBitmap(animal_with_dimon);
            recycleArrBitmap(animal_with_dimon_hook);
            recycleArrBitmap(imgs_sigle_goods);
            recycleArrBitmap(animal_che);
            recycleArrBitmap(animal_che_hook);
            recycleArrBitmap(animal_che_collect);
            recycleArrBitmap(animal_che_finish);
            // img_tnt is recycled last; like the panels, it must have been set by loadPropsImgs,
            // or this call fails.
            img_tnt.recycle();
            img_tnt = null;
            // Nothing is loaded now, so the next loadMapImages loads again and recycles nothing.
            MAP_TYPE = -1;
        }
    }

    /**
     * Recycles every slot from 0 to length-1 and nulls it, but does not replace the array. The
     * array and each element must be non-null, or the loop throws.
     */
    private static void recycleArrBitmap(Bitmap[] imgs) {
        int len = imgs.length;
        for (int i = 0; i < len; i++) {
            imgs[i].recycle();
            imgs[i] = null;
        }
    }

    /**
     * Looks up each key and recycles its bitmap without removing the entry, so the map keeps its
     * size. Each value must be non-null, as recycle is called directly on the lookup result.
     */
    private static void recycleMapBitmap(HashMap<Integer, Bitmap> imgsMap) {
        Set<Integer> keys = imgsMap.keySet();
        for (Integer key : keys) {
            imgsMap.get(key).recycle();
        }
    }

}
