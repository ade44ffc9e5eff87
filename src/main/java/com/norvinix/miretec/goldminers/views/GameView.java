/*
 * Runs one gold-mining level and its shop on a SurfaceView. drawMe renders one frame according to
 * gameState and, while playing, moves the hook and resolves hits among goods, collecting animals,
 * TNT and explosions. setGameState is the hub: each state it enters cancels or reposts the
 * one-second countdown, pauses or resumes the map objects, resets slide-in counters, or prices the
 * shop. Touches are routed by state to buttons, shop items or the hook, and button and shop
 * callbacks come back through performAction, afterSellHandler and selectedHandler. Level, score
 * and cumulative target are kept in the "PREFS" SharedPreferences, written on entering the shop
 * and read back by restartGame and addGold.
 */
package com.norvinix.miretec.goldminers.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.miretec.moregames.ExitView;
import com.norvinix.miretec.engine.components.IButtonActionListener;
import com.norvinix.miretec.engine.components.RButton;
import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.GameMainActivity;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.domain.Animal;
import com.norvinix.miretec.goldminers.domain.CollectGoldAnimal;
import com.norvinix.miretec.goldminers.domain.Explosion;
import com.norvinix.miretec.goldminers.domain.GameMap;
import com.norvinix.miretec.goldminers.domain.Hook;
import com.norvinix.miretec.goldminers.domain.IDrawable;
import com.norvinix.miretec.goldminers.domain.IItemSelledListener;
import com.norvinix.miretec.goldminers.domain.Miner;
import com.norvinix.miretec.goldminers.domain.PopNumber;
import com.norvinix.miretec.goldminers.domain.Prop;
import com.norvinix.miretec.goldminers.domain.ShopItem;
import com.norvinix.miretec.goldminers.domain.TNT;
import com.norvinix.miretec.goldminers.domain.ValueGoods;
import com.norvinix.miretec.goldminers.untils.GameConstants;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Surface callbacks drive startup and teardown, drawMe draws frames, and the view is its own
 * button listener and shop sale listener.
 */
public class GameView  extends SurfaceView implements SurfaceHolder.Callback,
		IDrawable,IButtonActionListener,IItemSelledListener{
	


	/**关卡限时**/
	public static final int LEVEL_TIME=45;
	
	/**不同的游戏状态**/
	public static final int STATE_GAMING=17;//进行中
	/**
	 * The state values are distinct ints used only as switch labels and in equality tests, so
	 * their order means nothing.
	 */
	public static final int STATE_SHOP=68;//道具商店界面
	public static final int STATE_TARGET=85;//关卡目标界面
	public static final int STATE_GAME_OVER=51;//游戏结束画面
	public static final int STATE_HELP=102;//帮助界面
	public static final int STATE_PAUSE=34;//暂停状态
	/**
	 * A new ViewThread is built on every surfaceCreated and stopped in surfaceDestroyed.
	 */
	private ViewThread gvThread;
	private Paint paint;//画笔
	private SurfaceHolder holder;//当前界面的holder
	/**
	 * Kept as GameMainActivity rather than Context because the lost, free-gold and continue calls
	 * and runOnUiThread are made on it.
	 */
	private GameMainActivity context;//上下文对象
	//帮助按扭位置，相对于菜单背景的比率
	private final float helpRateX=0.5693069f;
	/**
	 * helpRateY is also the y rate of the pause button and of the level number, so those three
	 * share one row.
	 */
	private final float helpRateY=0.40298507f;
	//暂停按扭位置，相对于菜单背景的比率
	private final float pauseRateX=0.37128714f;
	//关卡等级位置，相对于菜单背景的比率
	private final float levelRateX=0.73762375f;
	
	//帮助按扭绘制的文本
	private final String str_help="btn_help_str";
	//暂停按钮绘制的文本
	private final String str_pause="btn_pause_str";
	//下一关按钮绘制的文本
	private final String str_next_str="btn_next_str";
	//退出按钮绘制的文本
	private final String str_exit="btn_exit_str";
	//继续按钮绘制的文本
	private final String str_continue="btn_continue_str";
	
	
	//帮助按扭
	private RButton rbtn_help;
	//暂停按扭
	private RButton rbtn_pause;
	//继续游戏按钮
	private RButton rbtn_continue;
	//退出按钮
	private RButton rbtn_exit;
	//下一步按钮
	private RButton rbtn_shopNext;

	//矿工
	private Miner miner;
	//钩子
	private Hook hook;
	
	//总共的游戏时间
	private int totalTime=LEVEL_TIME;
	/**
	 * Each run counts one second off time and reposts itself; at zero it switches to game over
	 * instead of reposting, which stops the countdown.
	 */
	private Runnable runnable;//用于计时的Runnable
	/**
	 * A no-argument Handler is bound to the looper of the thread that runs the constructor, so the
	 * countdown runs there.
	 */
	private Handler handler;//用于计时的Handler	
	/**
	 * One generator is shared by shop prices, animal facing, random item types and random weights.
	 */
	private Random rand=new Random();//用于产生随机数
	//四颗钻石是否已集齐
	private boolean isFull=false;
	/*
	 * 商店界面的一系列变量
	 */
	//是否已经发生了触摸事件
	private boolean isShopTouched=false;
	//钻被绘制的索引
	private int bsDrawIndex=0;
	/*
	 * 用于控制绘制炸弹图片的变量
	 */
	//矿工携带的炸弹数量
	public int boomCount=0;
	//关卡目标分数
	private int targetScore=0;
	//当前的得分
	private int currentScore=0;
	//当前关卡
	private int level=1;
	//剩余的关卡时间
	private int time=LEVEL_TIME;
	//商店中剩余的钱
	private int shopMoney=0;
	/*
	 * 钻石的索引，分别按顺序为翠绿 ，火红、湛蓝、紫罗兰
	 */
	private int[] baoshi=new int[4];
	/**
	 * 当前地图上所有的物品·
	 */
	private ArrayList<ValueGoods> goodsList=new ArrayList<ValueGoods>();
	/**
	 * 地图上所有采集金子的动物
	 */
	private ArrayList<CollectGoldAnimal> collectAnimal=new ArrayList<CollectGoldAnimal>();
	/**
	 * 放置到地图上的tnt列表
	 */
	private ArrayList<TNT> tntList=new ArrayList<TNT>();
	/**
	 * 当前爆炸列表
	 */
	private ArrayList<Explosion> explosionList=new ArrayList<Explosion>();
	/*
	 * 游戏界面的宽度
	 */
	private int width;
	/**
	 * 游戏界面的高度
	 */
	private int height;
	/**
	 * 是否初始化数据
	 */
	private boolean isInitData=false;
	//结束画面的绘制索引
	private int gameOverDrawIndex=0;
	//目标界面的绘制索引
	private int targetDrawIndex=0;
	//结束画面的绘制总索引
	private final int game_over_draw_count=30;
	//游戏是否胜利
	private boolean isWin=false;
	//商店中的按钮是否可以点击
	private boolean isShopBtnTouchable=false;
	/*
	 * //商店中的背景图片绘制相关变量
	 */
	private int shopPart2X;//第二部分的绘制 X 坐标
	private int shopNextBgX;//右侧下一关菜单栏的 X 绘制坐标
	/**
	 * Array position equals the id given to each item, which afterSellHandler switches on and
	 * selectedHandler uses to pick the description image.
	 */
	private ShopItem[] shopItems=new ShopItem[5];//商店中的物品
	private Bitmap shopItemInfo;//当前商店中物体的描述图片，为null时不需要绘制
	private int itemInfoX,itemInfoY;//描述图片的绘制坐标
	private int shopGirlSayX,shopGirlSayY;//商店中小女孩中说的话绘制坐标

	
	/*
	 * 游戏中的一系列得分坐标
	 */
	private int scoreNumW;//得分数字图片的宽度
	private int scoreNumH;//得分数字图片的高度
	private int targetScoreNumW;//大号数字图片的宽度
	private int scorePanelW;//得分板的宽度
	private int scorePanelH;//得分板的高度
	//目标分数的显示 X坐标
	private int targetScoreX;
	//当前分数的显示 X坐标
	private int currentScoreX;
	//目标 ，当前 分数 y 坐标
	private int targetScoreY;
	private int currentScoreY;
	//等级关卡的坐标
	private int levelX;
	private int levelY;
	private int boomX;//炸弹绘制X坐标
	private int boomY;//炸弹绘制的Y坐标
	private int boomW;//炸弹的宽度
	//时间条的绘制坐标
	private int timeH;//进度条的高度
	/**
	 * timeSpan is split in half above and below the fill area of the time bar.
	 */
	private int timeW;//进度条的宽度
	private int timeSpan;//进度的上下间距
	private int timeX;//绘制的X坐标
	private int bgW;//地图背景的宽度
	
	/**
	 * 右侧功能区的绘制坐标
	 */
	private int menuX;
	private int baoshiX;
	private int baoshiY;

	private int bgH;//地图背景的高度

	/**
	 * 得分上涨 数据显示模块
	 */
	private PopNumber popNum;

	
	/**背景音乐是否播放**/
	private boolean bgMusicOn;
	/**游戏中的音乐是否播放**/
	private boolean gameMusicOn;
	/**
	 * Created only when background music is enabled, and released in surfaceDestroyed, so each
	 * surface creation builds a fresh player.
	 */
	private MediaPlayer bmgPlayer;
	//SharedPreferenced 的 接口
	private SharedPreferences gamePrefs;
	
	//游戏中的绘制状态值。默认绘制目标界面
	private int gameState=STATE_TARGET;
	/*背景图片的绘制索引*/
	private int bgDrawIndex=0;
	/**
	 * GameView 构造方法
	 * @param context  上下文对象
	 * @param level 当前关卡等级
	 * @param score 当前关卡得分
	 * @param target 当前关卡目标分数
	 */
	public GameView(GameMainActivity context,int level,int score,int target) {
		super(context);
		this.context=context;
		// The stored level is one more than the argument, so GameView(ctx, 0, ...) plays level 1
		// once surfaceCreated calls setLeveMap.
		this.level=level+1;// 加一关
		// The target is a running total: setLeveMap adds the loaded level's GameMap.target to
		// whatever value is passed here.
		this.targetScore=target;
		this.currentScore=score;
		holder=getHolder();
		// Registering the callback is what makes surfaceCreated build the map and start drawing.
		holder.addCallback(this);
		handler=new Handler();//创建一个Handler对象
		//计时Runnabled
		runnable=new Runnable() {
			
			@Override
			public void run() {
				// With time at 1 this tick makes it 0, so game over is entered and no further tick
				// is posted.
				time--;
				if(time<=0){
					setGameState(GameView.STATE_GAME_OVER);	
				}
				else{
					handler.postDelayed(this, 1000);
				}
				
			}
		};
	}

	/**
	 * Sizes come from the ResourcesManager screen constants, so a surface size change is ignored.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Preferences are re-read on every surface creation, so sound toggles changed elsewhere
		// apply when the view comes back.
		getInitData();//获取初始化数据
		// Map loading and layout run once; a surface recreated later keeps the current map, score
		// and state.
		if(!isInitData){
			//地图加载
			initGameData();
			setLeveMap(level);
			isInitData=true;
			// Entering the target state pauses the freshly built objects and restarts the target
			// slide-in from frame 0.
			setGameState(GameView.STATE_TARGET);
		}

		SoundManager.getInstance().setSoundable(gameMusicOn);
		if(bgMusicOn){
			bmgPlayer=MediaPlayer.create(context, R.raw.game_background);
			bmgPlayer.setLooping(true);//使用循环播放
			bmgPlayer.start();
		}
		// A new thread is started on every creation because surfaceDestroyed stopped the previous
		// one.
		gvThread=new ViewThread(this);
		new Thread(gvThread).start();
		// Only a level already in play restarts the countdown here; the target panel posts it
		// later through setGameState(STATE_GAMING).
		if(gameState==GameView.STATE_GAMING){
			//游戏进行中则启动计时器
			handler.postDelayed(runnable, 1000);
		}
		
	}
	/**
	 * 初始化游戏用到的数据
	 */
	private void initGameData(){
		//获取屏幕的宽度和高度
		width= ResourcesManager.SCREEN_WIDTH;
		// All later layout is derived from these screen sizes and the loaded image sizes.
		height=ResourcesManager.SCREEN_HEIGHT;
		
		/*
		 * 以下代码只运行一次，用于初始化画笔、 绘制角度、消除锯齿、绘制风格
		 */
		if(paint==null){
			// The paint is built only once and shared with every RButton created below, so its
			// colour and stroke also apply to their drawing.
			paint=new Paint();
			//根据背景图不同设置文字颜色
			if(MapResorecesManager.MAP_TYPE==MapResorecesManager.TYPE_XIAWEIYI){
				paint.setColor(Color.BLACK);
			}
			else{
				paint.setColor(Color.WHITE);
			}
			
			paint.setAntiAlias(true);
			//设置绘制时为画笔效果
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Screens wider than 320 pixels get a two-pixel stroke, narrower ones one pixel.
			if(width>320)
				paint.setStrokeWidth(2);//设置画笔的笔触
			else
				paint.setStrokeWidth(1);//设置画笔的笔触
		}
		
		
		
		//获取当前背景的宽度
		bgW=MapResorecesManager.imgs_background[0].getWidth();
		// bgW scales map x coordinates in setLeveMap; y is scaled to screen height instead.
		bgH=MapResorecesManager.imgs_background[0].getHeight();

		scoreNumH=ResourcesManager.map_small_numbers.get(0).getHeight();
		scoreNumW=ResourcesManager.map_small_numbers.get(0).getWidth();
		//获取大号数字图片的宽度
		targetScoreNumW=ResourcesManager.map_big_numbers.get(0).getWidth();
		//获取得分版的宽度
		scorePanelW=MapResorecesManager.img_score_panel.getWidth();
		scorePanelH=MapResorecesManager.img_score_panel.getHeight();
		//更新目标分数和当前分数坐标
		currentScoreX=targetScoreX=scorePanelW-scoreNumW;
		
		// The target row is centred on the top quarter of the score panel and the current row on
		// the third quarter; with scorePanelH 80 and scoreNumH 20 they start at y 10 and 50.
		targetScoreY=scorePanelH/4-scoreNumH/2;
		
		currentScoreY=3*scorePanelH/4-scoreNumH/2;

		boomW=ResourcesManager.img_boom.getWidth();
		// Bombs sit left of the miner's normal image. Each extra bomb is drawn one bomb width
		// further left.
		boomX=width/2-boomW-MapResorecesManager.img_map_miner.get(Miner.NORMAL).getWidth()/2;//设置boom坐标
		// Subtracting the bomb height aligns the bottom of the bomb row with the bottom of the
		// miner's normal image.
		boomY=MapResorecesManager.img_map_miner.get(Miner.NORMAL).getHeight()-ResourcesManager.img_boom.getHeight();

		timeH=ResourcesManager.imgs_time_bar[0].getHeight();
		timeW=ResourcesManager.imgs_time_bar[0].getWidth();
		// Frame 0 is the bar frame and frame 1 is shorter; their height difference becomes the
		// padding kept above and below the fill.
		timeSpan=timeH-ResourcesManager.imgs_time_bar[1].getHeight();
		// The time bar is flush with the right screen edge.
		timeX=width-timeW;
		
		shopPart2X=ResourcesManager.img_shop_bg_part1.getWidth();
		int nextBgW=ResourcesManager.img_shop_next_bg.getWidth();
		shopNextBgX=width-nextBgW;
		//菜单及钻石初始化
		int menuW=MapResorecesManager.img_menu_panel.getWidth();
		int menuH=MapResorecesManager.img_menu_panel.getHeight();
		// The menu panel's right edge sits half a time-bar width in from the screen edge, so the
		// panel overlaps the bar's left half.
		menuX=width-menuW-timeW/2;
		// Adding 0.5f before the int cast rounds the offset to the nearest pixel instead of
		// truncating it.
		baoshiX=menuX+(int)(menuW*0.02970297f+0.5f);// 绘制宝石的X坐标就是它的偏移量
		baoshiY=(int)(menuH*0.2238806f);
		
		int popNumW=ResourcesManager.map_pop_numbers.get(0).getWidth();
		// The score pop-up starts one digit height above the bomb row.
		popNum=new PopNumber(boomX,boomY-scoreNumH,popNumW);//初始化弹出分数的坐标（在炸弹的上方）
		//获取等级文本在右侧菜单中偏离的位置量
		
		int btnW=MapResorecesManager.imgs_help[0].getWidth();
		int btnH=MapResorecesManager.imgs_help[0].getHeight();
		levelX=menuX+(int)(levelRateX*menuW);
		levelY=(int)(helpRateY*menuH);
		//帮助按扭
		rbtn_help=new RButton(paint);
		rbtn_help.setBtnImgs(MapResorecesManager.imgs_help);
		rbtn_help.setBtnText(str_help);
		rbtn_help.setShowText(false);
		rbtn_help.setX(menuX+(int)(helpRateX*menuW)-btnW/2);
		rbtn_help.setY((int)(helpRateY*menuH)-btnH/2);
		rbtn_help.setActionListener(this);
		//暂停按扭 
		rbtn_pause=new RButton(paint);
		rbtn_pause.setBtnImgs(MapResorecesManager.imgs_pause);
		rbtn_pause.setBtnText(str_pause);
		rbtn_pause.setShowText(false);
		rbtn_pause.setX(menuX+(int)(pauseRateX*menuW)-btnW/2);
		rbtn_pause.setY((int)(helpRateY*menuH)-btnH/2);
		rbtn_pause.setActionListener(this);
		//商店中的下一关按钮
		rbtn_shopNext=new RButton(paint);
		rbtn_shopNext.setBtnImgs(ResourcesManager.imgs_shop_btn_next);
		rbtn_shopNext.setBtnText(str_next_str);
		rbtn_shopNext.setShowText(false);
		// The next button is centred in the right-hand next-level panel horizontally and
		// vertically.
		rbtn_shopNext.setX(shopNextBgX+(nextBgW/2)-ResourcesManager.imgs_shop_btn_next[0].getWidth()/2);
		rbtn_shopNext.setY(
				ResourcesManager.img_shop_next_bg.getHeight()/2-ResourcesManager.imgs_shop_btn_next[0].getHeight()/2);
		rbtn_shopNext.setActionListener(this);//这个对象触发后执行performAction()方法
		
		//游戏暂停界面的绘图按钮
		int pauseBgH=ResourcesManager.img_puase_pg.getHeight();
		int pauseBgW=ResourcesManager.img_puase_pg.getWidth();
		//退出游戏按钮
		rbtn_exit=new RButton(paint);
		rbtn_exit.setBtnImgs(ResourcesManager.imgs_btn_exit);
		rbtn_exit.setBtnText(str_exit);
		rbtn_exit.setShowText(false);
		// Exit and continue share one y and are placed as fractions of the pause background, which
		// is drawn at 0,0.
		rbtn_exit.setX((int)(pauseBgW*0.5f));
		rbtn_exit.setY((int)(pauseBgH*0.575f));
		rbtn_exit.setActionListener(this);
		//继续游戏按钮
		rbtn_continue=new RButton(paint);
		rbtn_continue.setBtnImgs(ResourcesManager.imgs_btn_continue);
		rbtn_continue.setBtnText(str_continue);
		rbtn_continue.setShowText(false);
		rbtn_continue.setX((int)(pauseBgW*0.2375f));
		rbtn_continue.setY((int)(pauseBgH*0.575f));
		rbtn_continue.setActionListener(this);
		//初始化矿工，y坐标为0
		miner = new Miner(width/2,0,MapResorecesManager.img_map_miner);
		Point p=miner.getHookPoint();
		hook=new Hook(p.x,p.y,(height/20),ResourcesManager.imgs_hook);
		// The hook is given this view and the miner so it can reach back to them while it moves.
		hook.setGameView(this);
		hook.setMiner(miner);//把人物对象传给hook对象
		//初始化商店中的物品
		int itemY=(int) (ResourcesManager.SCREEN_HEIGHT*0.5625f);//获得物品Y坐标
		int itemW=(int) (ResourcesManager.SCREEN_WIDTH*0.15833333f);//两个点击区域间的距离
		int itemX=(int) (ResourcesManager.SCREEN_WIDTH*0.065625f);//第一个点击区域的X坐标
		itemInfoX=itemX;//描述图片坐标
		// The description y is a fraction of the pause background height while its x matches the
		// first item.
		itemInfoY=(int) (pauseBgH*0.8375f);//描述图片坐标
		shopItems[0]=new ShopItem(context,0,ResourcesManager.imgs_shop_sls,itemX,itemY,scoreNumW);
		shopItems[1]=new ShopItem(context,1,ResourcesManager.imgs_shop_time,itemX+itemW,itemY,scoreNumW);
		shopItems[2]=new ShopItem(context,2,ResourcesManager.imgs_shop_xyc,itemX+itemW*2,itemY,scoreNumW);
		shopItems[3]=new ShopItem(context,3,ResourcesManager.imgs_shop_zs,itemX+itemW*3,itemY,scoreNumW);
		shopItems[4]=new ShopItem(context,4,ResourcesManager.imgs_shop_zy,itemX+itemW*4,itemY,scoreNumW);
		// Every item reports selection and sale back to this view.
		int len=shopItems.length;
		for(int i=0;i<len;i++)
			shopItems[i].setSellListener(this);
		//商店中小女孩说的话
		shopGirlSayX=(int) (pauseBgW*0.09166667f);//获得相对坐标
		shopGirlSayY=(int) (pauseBgH*0.184375f);
	}
	
	/**
	 * Teardown mirrors surfaceCreated: stop the thread, cancel the countdown, release the music,
	 * then record the high score.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
		//线程停止
		if(gvThread!=null)
			gvThread.stop();
		// Without this the countdown would keep ticking with no surface and could still push the
		// state to game over.
		handler.removeCallbacks(runnable);
		if(bmgPlayer!=null)
			bmgPlayer.release();
		saveHightScore();
	}
	/**
	 * 获取初始化数据
	 */
	private void getInitData(){
		if(gamePrefs==null)
			gamePrefs=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// Missing keys default to true, so both music kinds start enabled on a fresh install.
		bgMusicOn=gamePrefs.getBoolean("music_on", true);
		gameMusicOn=gamePrefs.getBoolean("effect_music_on", true);
	}
	
	/*
	 *绘制背景使用的画笔 
	 */
	private Paint bgPaint;
	@Override
	public void drawMe() {
		if(bgPaint==null)
			bgPaint=new Paint();
		// lockCanvas can return null when the surface is unavailable; the whole frame is then
		// skipped, including the unlock.
		Canvas canvas=holder.lockCanvas();
		if(canvas!=null){
			// A fresh Paint fills opaque black, clearing the previous frame before the state's
			// drawing.
			canvas.drawRect(0, 0, width, height,bgPaint);
			switch (gameState) {
			case GameView.STATE_GAMING://游戏进行中时绘制的内容
				drawBg(canvas,paint);//绘制背景内容
				miner.drawMe(canvas, paint);//绘制矿工
				// Only the playing state moves the hook, and it moves before drawProps so hit
				// tests use this frame's position; every other state draws a frozen scene.
				hook.move();//设置钩子移动
				drawProps(canvas, paint);//绘制所有的物品
				hook.drawMe(canvas, paint);//绘制钩子
				drawBaoshi(canvas, paint);//绘制钻石比例
				//绘制弹出分数。
				popNum.drawMe(canvas, bgPaint);
				//当所有物品全部被抓完且钩子上没有物品时 gameover
				if(goodsList.size()==0 && collectAnimal.size()==0&& tntList.size()==0 && hook.vg==null){
					setGameState(STATE_GAME_OVER);
				}				
				break;
			case GameView.STATE_PAUSE://暂停状态
				drawBg(canvas,paint);//绘制背景内容
				miner.drawMe(canvas, paint);//绘制矿工
				drawProps(canvas, paint);//绘制所有的物品
				hook.drawMe(canvas, paint);//绘制钩子
				drawBaoshi(canvas, paint);//绘制钻石比例
				drawPausePanel(canvas, paint);//绘制暂停界面
				break;
			case GameView.STATE_HELP://帮助界面
				/*
				 * 绘制背景相关图片
				 */
				drawBg(canvas,paint);//绘制背景内容
				miner.drawMe(canvas, paint);//绘制矿工
				drawProps(canvas, paint);//绘制所有的物品
				hook.drawMe(canvas, paint);//绘制钩子
				drawBaoshi(canvas, paint);//绘制钻石比例
				break;
			case GameView.STATE_SHOP://商店中
				drawShop(canvas,paint);
				break;
			case GameView.STATE_TARGET://当前关卡目标
				/*
				 * 绘制背景相关图片
				 */
				drawBg(canvas,paint);//绘制背景内容
				miner.drawMe(canvas, paint);//绘制矿工
				drawProps(canvas, paint);//绘制所有的物品
				hook.drawMe(canvas, paint);//绘制钩子
				drawBaoshi(canvas, paint);//绘制钻石比例
				//绘制关卡目标界面
				drawTargetPanel(canvas, paint);
				break;
			case GameView.STATE_GAME_OVER://游戏结束
				/*
				 * 绘制背景相关图片
				 */
				drawBg(canvas,paint);//绘制背景内容
				miner.drawMe(canvas, paint);//绘制矿工
				drawProps(canvas, paint);//绘制所有的物品
				hook.drawMe(canvas, paint);//绘制钩子
				drawBaoshi(canvas, paint);//绘制钻石比例
				drawGameOverPanel(canvas,paint);
				break; 
			}
			// The unlock stays inside the null check because only a locked canvas may be posted.
			holder.unlockCanvasAndPost(canvas);
		}
	}
	/**
	 * 绘制背景使用的内容
	 * @param canvas
	 * @param paint
	 */
	private void drawBg(Canvas canvas,Paint paint){
		// Frame 0 is always drawn as the base and frames 1 to count-1 cycle over it.
		int count=MapResorecesManager.imgs_background.length;
		canvas.drawBitmap(MapResorecesManager.imgs_background[0], 0, 0,paint);
		if(count>1){
			bgDrawIndex++;
			// With 4 frames bgDrawIndex goes 1, 2, 0, 1... so the drawn overlay goes 2, 3, 1, 2...
			bgDrawIndex%=(count-1);
			canvas.drawBitmap(MapResorecesManager.imgs_background[bgDrawIndex+1], 0, 0,paint);//绘制背景动画帧
		}
		//绘制得分栏图片
		
		canvas.drawBitmap(MapResorecesManager.img_score_panel,0,0, paint);
		//绘制右侧栏图片
		canvas.drawBitmap(MapResorecesManager.img_menu_panel,menuX,0, paint);
		Integer[] targetScoreNums=RMathTools.getNumbers(targetScore);
		int len=targetScoreNums.length;
		int dx=0;
		for(int i=0;i<len;i++){
			// Element i of the digit array is placed i+1 digit widths left of the right edge, so
			// element 0 is the rightmost digit.
			dx=targetScoreX-((i+1)* scoreNumW);
			canvas.drawBitmap(ResourcesManager.map_small_numbers.get(targetScoreNums[i]),dx,targetScoreY, paint);
		}
		Integer[] currentScoreNums=RMathTools.getNumbers(currentScore);
		len=currentScoreNums.length;
		for(int i=0;i<len;i++){
			dx=currentScoreX-((i+1)* scoreNumW);
			canvas.drawBitmap(ResourcesManager.map_small_numbers.get(currentScoreNums[i]),dx,currentScoreY, paint);
		}
		Integer[] levelScoreNums=RMathTools.getNumbers(level);
		len=levelScoreNums.length;
		// The level digits are centred on levelX: with 2 digits of width 10 and levelX 100, tempX
		// is 110 and the digits land at 100 and 90.
		int tempX=levelX+(scoreNumW*len)/2;
		
		for(int i=0;i<len;i++){
			
			canvas.drawBitmap(ResourcesManager.map_small_numbers.get(levelScoreNums[i]),
					tempX-(scoreNumW*(i))-scoreNumW,levelY-scoreNumH/2 , paint);
		}
		//帮助按钮绘制
		rbtn_help.drawMe(canvas, paint);
		//暂停按扭绘制
		rbtn_pause.drawMe(canvas, paint);
	}
/**
 * 绘制当前界面上所有的产品
 * @param canvas
 * @param paint
 */
	private void drawProps(Canvas canvas,Paint paint){
		//绘制场景中分值对象
		int i=0;
		boolean isCollect=false;//当前地图物品是否会触摸到场景中的采集动物
		boolean isExploe=false;//当前地图物品是否会触摸到了爆炸
		CollectGoldAnimal cga=null;
		// Index loops are used because items are removed mid-walk and i is stepped back after each
		// removal.
		for (i = 0; i <goodsList.size(); i++) {
			
			ValueGoods goods=goodsList.get(i);
			goods.drawMe(canvas, paint);
			//判断钩子是否触碰到物品
			if(hook.isHitValueGoods(goods)){
				hook.setProp(goods);//抓住东西时移除场景中的当前物品
				goodsList.remove(i);
				i--;//移除i-1
			}
			else{
				//否则判断是否会触碰到采集动物
				isCollect=false;
				cga=null;
				isExploe=false;
				// The first collecting animal that touches the item claims it.
				for(int j=0;j<collectAnimal.size();j++){
					CollectGoldAnimal tcga=collectAnimal.get(j);
					if(tcga.isHitValueGoods(goods)){
						isCollect=true;
						cga=tcga;
						break;
					}
				}
				//判断是否会有爆炸效果
				for(int j=0;j<explosionList.size();j++){
					Explosion te=explosionList.get(j);
					if(te.isHitValueGoods(goods)){
						isExploe=true;
					}
				}
				// Collection is checked before explosion, so an item touched by both goes to the
				// animal.
				if(isCollect){
					cga.setValueGoods(goods);
					goodsList.remove(i);
					i--;//移除物品后当前索引减1
				}
				else if(isExploe){
					goodsList.remove(i);
					i--;
				}
				
			}
		}
		//绘制可采集的动物
		for (i = 0; i <collectAnimal.size(); i++) {
			CollectGoldAnimal tcga=collectAnimal.get(i);
			tcga.drawMe(canvas, paint);
			//判断是否触碰到了钩子
			if(hook.isHitValueGoods(tcga)){
				hook.setProp(tcga);//抓住东西时移除场景中的当前物品
				collectAnimal.remove(i);
				i--;
			}
			else{
				//判断是否会有爆炸效果
				isExploe=false;
				for(int j=0;j<explosionList.size();j++){
					Explosion te=explosionList.get(j);
					if(te.isHitValueGoods(tcga)){
						isExploe=true;
					}
				}
				if(isExploe){
					collectAnimal.remove(i);
					i--;
				}
			}
		}
		//绘制场景中的tnt
		for (i = 0; i <tntList.size(); i++) {
			TNT tnt=tntList.get(i);
			tnt.drawMe(canvas, paint);
			//如果钩子没有挂到炸弹
			if(!hook.isHitValueGoods(tnt)){
				//否则判断炸弹是否触摸到了爆炸
				isExploe=false;
				for(int j=0;j<explosionList.size();j++){
					Explosion e=explosionList.get(j);
					if(e.isHitValueGoods(tnt)){
						isExploe=true;
					}
				}
				if(isExploe){
					//显示已检测的爆炸效果
					explosionList.add(new Explosion(ResourcesManager.imgs_explosion,
							tnt.x+tnt.imgW/2,tnt.y+tnt.imgH/2,true));
					tnt.exploe();//炸弹爆炸
					tntList.remove(i);//移除这次爆炸的炸弹
					i--;//移除一次爆炸后当前遍历的索引就要减1，正是此原因，不能用for(T t:list);这种方法
				}
			}
			else{
				//如果钩子碰到了炸弹
				//显示已检测的爆炸效果
				explosionList.add(new Explosion(ResourcesManager.imgs_explosion,
						tnt.x+tnt.imgW/2,tnt.y+tnt.imgH/2,true));
				// The boom sound is played here only for TNT hit by the hook.
				hook.setTNT();//钩子设置为TNT
				tnt.exploe();//炸弹爆炸
				tntList.remove(i);//移除这次爆炸的炸弹
				i--;//移除一次爆炸后当前遍历的索引就要减1，正是此原因，不能用for(T t:list);这种方法
				SoundManager.getInstance().playSound(R.raw.boom);//播放爆炸效果			
				
			}
		}
		//绘制爆炸效果
		for (i = 0; i <explosionList.size(); i++) {
			Explosion e=explosionList.get(i);
			e.drawMe(canvas, paint);
			// A finished explosion is drawn once more and then removed.
			if(e.isDead()){
				explosionList.remove(i);
				i--;//移除一个元素后当前遍历的索引就要减1
			}
		}
		//绘制表示炸弹数量的图片
		for(i=0;i<boomCount;i++)

			canvas.drawBitmap(ResourcesManager.img_boom, boomX-boomW*i, boomY, paint);
		//绘制时间
		canvas.drawBitmap(ResourcesManager.imgs_time_bar[0], timeX, 0, paint);
		// The elapsed fraction scales the fill area; with totalTime 45, time 30, timeH 100 and
		// timeSpan 10 this is (15/45)*90 = 30.
		int tempY=(int)(((float)(totalTime-time)/totalTime)*(timeH-timeSpan));
		// The source rectangle starts at tempY, so the fill is cut away from the top as time
		// passes while keeping its bottom edge.
		canvas.drawBitmap(ResourcesManager.imgs_time_bar[2],
				new Rect(0, tempY, timeW, timeH-timeSpan), new Rect(timeX, timeSpan/2+tempY, timeX+timeW, timeH-timeSpan/2), paint);
		//绘制时间移动拖动
		tempY=timeSpan/2+tempY-timeW/2>timeH-timeSpan/2-timeW?timeH-timeSpan/2-timeW:timeSpan/2+tempY-timeW/2;
		// The slider is centred on the fill's top edge and clamped to stop timeW above the bottom
		// padding; continuing the example with timeW 20 gives 5+30-10 = 25, inside the limit 75.
		canvas.drawBitmap(ResourcesManager.imgs_time_bar[3],
				timeX, tempY, paint);
		
	}
	/**
	 * 绘制右侧钻石比例
	 * @param canvas
	 * @param paint
	 */
	private void drawBaoshi(Canvas canvas,Paint paint){
		// All four gem images are drawn at the same point, so collected gems overlay one another.
		if(!isFull){
			int count=0;
			int len=baoshi.length;
			for(int i=0;i<len;i++){
				if(baoshi[i]==1){
					count++;
					canvas.drawBitmap(ResourcesManager.imgs_four_bs[i],baoshiX, baoshiY, paint);
				}
			}
			// Once all four are set the flags are cleared and the next calls play the 1000-point
			// animation at one frame per call.
			if(count>=len){
				isFull=true;
				for(int i=0;i<len;i++)
					baoshi[i]=0;
			}
		}
		else{
			// The 1000 points are added on the call after the last animation frame, which then
			// re-enables gem drawing.
			if(bsDrawIndex>=ResourcesManager.imgs_score1000.length){
				currentScore+=1000;
				isFull=false;
				bsDrawIndex=0;
			}
			else{
				canvas.drawBitmap(ResourcesManager.imgs_score1000[bsDrawIndex], menuX,0, paint);
				bsDrawIndex++;
			}
		}
	}
	/**
	 * 暂停界面绘制
	 * @param canvas
	 * @param paint
	 */
	private void drawPausePanel(Canvas canvas,Paint paint){
		//绘制背景
		canvas.drawBitmap(ResourcesManager.img_puase_pg,0,0,paint);
		//绘制继续游戏按钮
		rbtn_continue.drawMe(canvas, paint);
		//绘制退出游戏按钮
		rbtn_exit.drawMe(canvas, paint);
		
	} 
	/**
	 * One field holds both the help dialog and the lost dialog.
	 */
	private AlertDialog dialog;
	/**
	 * Cleared only by restartGame, so the lost dialog can be shown once per ended level.
	 */
	private boolean isDialogShow=false;//当前是否显示对话框
	/**
	 * 游戏结束画面绘制图片
	 * @param canvas
	 * @param paint
	 */
	private void drawGameOverPanel(Canvas canvas,Paint paint){
		float tempY=0;
		if(gameOverDrawIndex<=game_over_draw_count){
			// The panel slides down from -height/3; with height 320 index 0 gives about -107,
			// index 5 gives 0 and index 10 passes 106, where it is clamped.
			tempY=(float)height/3*gameOverDrawIndex/5-height/3;
			if(tempY>height/3)
				tempY=height/3;
			if(isWin){
				canvas.drawBitmap(ResourcesManager.img_win_panel,
						width/2-ResourcesManager.img_win_panel.getWidth()/2,tempY, paint);
			}
			else{
				canvas.drawBitmap(ResourcesManager.img_lost_panel,
						width/2-ResourcesManager.img_lost_panel.getWidth()/2,tempY, paint);
			}
			gameOverDrawIndex++;
		}
		else{
			// After 31 frames a win opens the shop, while a loss shows the dialog or calls
			// lostHandler.
			if(isWin)
				setGameState(STATE_SHOP);
			else if(!isDialogShow){
			//如果到了显示时间，则显示领取金币对话框，否则直接执行lostHandler
			if(ExitView.isShowTime()){
			// Set before posting, so later frames before the post runs build no second dialog.
			isDialogShow=true;
			// An AlertDialog must be built and shown on the UI thread, so it is posted there.
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					dialog=new AlertDialog.Builder(context)
					.setIcon(R.drawable.icon)
					.setMessage(R.string.lost_info)
					// The back key does not pause an ended level, so it must not close this choice either.
					.setCancelable(false)
					.setPositiveButton(R.string.get_gold, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//获取免费金币
							context.getFreeGold();
							// The flag waits for the continue button, which then asks the activity
							// to finish the gold grant.
							isGetGold=true;
						}
					})
					.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							context.lostHandler();
						}
					}).create();
					dialog.show();
				}
			});
			}
			else{
				context.lostHandler();
			}
			}
		}
	
	}
	/**
	 * 获得金币后是否继续游戏
	 */
	private boolean isGetGold;
	
	/**
	 * 关卡目标面板
	 * @param canvas
	 * @param paint
	 */
	private void drawTargetPanel(Canvas canvas,Paint paint){
		float tempY=0;
		if(targetDrawIndex<=game_over_draw_count){
			// Same slide-in as the game-over panel, with the same 31-frame count.
			tempY=(float)height/3*targetDrawIndex/5-height/3;
			if(tempY>height/3)
				tempY=height/3;
			//目标级关卡图片
			canvas.drawBitmap(ResourcesManager.img_level_target,
					width/2-ResourcesManager.img_level_target.getWidth()/2,tempY, paint);
			//当前级别的分数绘制
			Integer[] targetNums=RMathTools.getNumbers(targetScore);
			int len=targetNums.length;
			// The big target digits are centred on the screen middle, as the level number is
			// centred on levelX.
			int targetX=width/2+(targetScoreNumW*len)/2;
			for(int i=0;i<len;i++){
				
				canvas.drawBitmap(ResourcesManager.map_big_numbers.get(targetNums[i]),
						targetX-((i+1)*targetScoreNumW),height/6+tempY, paint);
			}
			targetDrawIndex++;
		}
		else{
			// Entering the playing state starts the countdown and resumes the paused objects.
			setGameState(STATE_GAMING);
		}
	}
	
	
	@Override
	public void performAction(RButton rbutton) {
		// Buttons are told apart by their text keys; the text is never drawn because each button
		// hides it.
		String command=rbutton.getBtnText();
		// The state is set before the dialog so the map is paused while help is open; the dialog's
		// OK resumes play.
		if(command.equals(str_help)){
			setGameState(STATE_HELP);
			//调用帮助信息显示
			helpBtnAction();
		}
		else if(command.equals(str_pause)){
			setGameState(STATE_PAUSE);
		}
		else if(command.equals(str_next_str)){
				// setLeveMap adds the new level's target to the accumulated one before the target
				// panel shows it.
				level++;
				setLeveMap(level);
				setGameState(STATE_TARGET);
		}
		else if(command.equals(str_continue)){
			// Continue resumes play and, if gold was taken from the lost dialog, tells the
			// activity once.
			setGameState(STATE_GAMING);
			//判断是否获取免费金币
			if(isGetGold){
				//调用金币统计接口
				context.getGoldAndContinue();
				isGetGold=false;
			}
		}
		else if(command.equals(str_exit)){
				context.lostHandler();//准备重开游戏
		}
	}
	/**
	 * 商店界面绘制
	 * @param canvas
	 * @param paint
	 */
	private void drawShop(Canvas canvas,Paint paint){
		//绘制左边菜单图 
		canvas.drawBitmap(ResourcesManager.img_shop_bg_part1, 0, 0, paint);
		//绘制中间的商店背景图片（根据是否发生触摸事件及是否花钱来决定）
		if(isShopTouched){
			// After the next button is touched the middle image shows whether anything was bought
			// (frame 1) or not (frame 2).
			if(shopMoney>0){
				canvas.drawBitmap(ResourcesManager.imgs_shop_bg_part2[1], 
						shopPart2X, 0, paint);
			}
			else{
				canvas.drawBitmap(ResourcesManager.imgs_shop_bg_part2[2],
						shopPart2X, 0, paint);
			}
		}
		else{
			canvas.drawBitmap(ResourcesManager.imgs_shop_bg_part2[0], 
					shopPart2X, 0, paint);
		}
		//绘制右侧的下一关菜单栏图片
		canvas.drawBitmap(ResourcesManager.img_shop_next_bg, shopNextBgX, 0, paint);
		//绘制下一关按钮
		rbtn_shopNext.drawMe(canvas, paint);
		//绘制 商店中的物品图片
		for(ShopItem item:shopItems)
		item.drawMe(canvas, paint);
		
		//绘制当前商品的文字描述
		if(shopItemInfo!=null)
		canvas.drawBitmap(shopItemInfo, itemInfoX, itemInfoY, paint);
		//渲染当前所选的 所有商品金钱
		canvas.drawBitmap(MapResorecesManager.img_score_panel, new Rect(0, scorePanelH/2, scorePanelW, scorePanelH), new Rect(0, scorePanelH/4, scorePanelW, 3*scorePanelH/4), paint);
		//绘制商品购买信息
		Integer[] shoponeyNums=RMathTools.getNumbers(shopMoney);//获取shopMoney中每位数字
		// The lower half of the score panel is squeezed into its middle half, and the digits are
		// moved up a quarter panel to match; with scorePanelH 80 the row starts at 30, centred on
		// 40.
		int len=shoponeyNums.length;
		for(int i=0;i<len;i++){
			int dx=currentScoreX-((i+1)* scoreNumW);
			canvas.drawBitmap(ResourcesManager.map_small_numbers.get(shoponeyNums[i]),dx,currentScoreY-scorePanelH/4, paint);
		}
		//绘制小女孩说的话
		canvas.drawBitmap(ResourcesManager.img_shop_girl_say, shopGirlSayX, shopGirlSayY, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (gameState) {	
		case GameView.STATE_GAMING:
			//帮助按钮点击时
			if(rbtn_help.onTouch(event)){
				return true;
			}
			//暂停按扭点击时
			if(rbtn_pause.onTouch(event)){
				return true;
			}
			//点击屏幕时投掷钩子
			if(event.getAction()==MotionEvent.ACTION_DOWN)
				hook.dropHook();
			break;
		case GameView.STATE_PAUSE:
			//如果触摸的是继续游戏按钮
			if(rbtn_continue.onTouch(event))
				return true;
			if(rbtn_exit.onTouch(event))
				return true;
			break;
		case GameView.STATE_SHOP:
			// Shop touches are taken only after the shop state has enabled them.
			if(isShopBtnTouchable){
				/*
				 * 允许商店中的按钮触摸
				 */
				//如果商店中下一步按钮事件触发
				if(rbtn_shopNext.onTouch(event)){
					isShopTouched=true;//当前商店中显示（根据钱买了东西来决定）
					return true;
				}
				//判断物品列表中所有商品是否有触摸事件
				int len=shopItems.length;
				for(int i=0;i<len;i++){
					// Each item is given the current score with the event; the first item that
					// handles it ends the search.
					if(shopItems[i].onTouchEvent(event,currentScore))
						return true;
				}
			}
			break;
		}
		//监听
		return super.onTouchEvent(event);		
	}
	
	/**
	 * 保存物品 的相关信息 到游戏
	 * @param p
	 */
	public void saveProp(ValueGoods p){
		// A null item is ignored, so nothing is scored or popped.
		if(p!=null){
			popNum.setNum(p.value);
			currentScore+=p.value;
			//如果是钻石，则记录对应的钻石
			if(p.id==GameConstants.BAO_SHI1_ID)
				baoshi[0]=1;
			else if(p.id==GameConstants.BAO_SHI2_ID)
				baoshi[1]=1;
			else if(p.id==GameConstants.BAO_SHI3_ID)
				baoshi[2]=1;
			else if(p.id==GameConstants.BAO_SHI4_ID)
				baoshi[3]=1;
		}
	}
	/**
	 * 添加一个未检测的爆炸效果
	 * @param cx 爆炸中心点X坐标
	 * @param cy 爆炸中心点y坐标
	 */
	public void addAUnCheckedExplosion(int cx,int cy){
		// The bomb count is reduced here without a check of its own.
		boomCount--;//使用一个炸弹
		explosionList.add(
				new Explosion(ResourcesManager.imgs_explosion,cx,cy,false));
		SoundManager.getInstance().playSound(R.raw.boom);//播放爆炸效果
	}
	
	/**
	 * 设置当前游戏的状态，并即时执行
	 * @param gs
	 */
	private void setGameState(int gs){
		// The new state is stored first and its side effects follow; drawing picks it up on the
		// next frame.
		gameState=gs;
		switch (gs) {
		case GameView.STATE_TARGET:
			// Every non-playing state cancels the countdown so it cannot run behind a panel.
			handler.removeCallbacks(runnable);
			//暂停地图显示的图片
			int len=goodsList.size();
			for(int i=0;i<len;i++){
				ValueGoods tvg=goodsList.get(i);
				tvg.pause();
			}
			len=collectAnimal.size();
			for(int i=0;i<len;i++){
				CollectGoldAnimal tcga=collectAnimal.get(i);
				tcga.pause();
			}
			len=explosionList.size();
			for(int i=0;i<len;i++){
				Explosion te=explosionList.get(i);
				te.pause();
			}
			//暂停矿工
			miner.pause();
			
			//显示目标界面时总索引置0位
			targetDrawIndex=0;
			break;
		case GameView.STATE_GAMING:
			// Each entry into play posts exactly one tick; the leaving states remove it, which
			// keeps ticks from stacking.
			handler.postDelayed(runnable, 1000);
			popNum.disAble();

			//恢复当前关卡所有物品的可移动性
			miner.rContinue();
			len=goodsList.size();
			for(int i=0;i<len;i++){
				ValueGoods tvg=goodsList.get(i);
				tvg.rContinue();
			}
			len=collectAnimal.size();
			for(int i=0;i<len;i++){
				CollectGoldAnimal tcga=collectAnimal.get(i);
				tcga.rContinue();
			}
			len=explosionList.size();
			for(int i=0;i<len;i++){
				Explosion te=explosionList.get(i);
				te.rContinue();
			}
			break;
		case GameView.STATE_PAUSE:
			handler.removeCallbacks(runnable);
			//暂停地图显示的图片
			len=goodsList.size();
			for(int i=0;i<len;i++){
				ValueGoods tvg=goodsList.get(i);
				tvg.pause();
			}
			len=collectAnimal.size();
			for(int i=0;i<len;i++){
				CollectGoldAnimal tcga=collectAnimal.get(i);
				tcga.pause();
			}
			len=explosionList.size();
			for(int i=0;i<len;i++){
				Explosion te=explosionList.get(i);
				te.pause();
			}
			//暂停矿工
			miner.pause();
			break;
		case GameView.STATE_HELP:
			handler.removeCallbacks(runnable);
			//暂停地图显示的图片
			len=goodsList.size();
			for(int i=0;i<len;i++){
				ValueGoods tvg=goodsList.get(i);
				tvg.pause();
			}
			len=collectAnimal.size();
			for(int i=0;i<len;i++){
				CollectGoldAnimal tcga=collectAnimal.get(i);
				tcga.pause();
			}
			len=explosionList.size();
			for(int i=0;i<len;i++){
				Explosion te=explosionList.get(i);
				te.pause();
			}
			//暂停矿工
			miner.pause();
			break;
		case GameView.STATE_GAME_OVER:
			// Restarting the counter replays the game-over slide-in.
			gameOverDrawIndex=0;//结束画面被绘制的索引从0开始进行绘制
			SoundManager.getInstance().playSound(R.raw.level_up);
			//当前分数大于等于目标分数胜利
			if(currentScore>=targetScore)
				isWin=true;
			else
				isWin=false;
			// Both values go back to 45, undoing any 60 seconds bought in the shop.
			totalTime=time=LEVEL_TIME;//还原计时器的时间
			miner.pause();
			handler.removeCallbacks(runnable);
			break;
		case GameView.STATE_SHOP:
			//存档当前游戏数据
			saveGameLevel(level,currentScore,targetScore);
			isShopBtnTouchable=true;//允许商店中的物品点击事件
			isShopTouched=false;
			shopMoney=0;//当前商店中默认不花钱
			hook.reset();
			for(int i=0,size=shopItems.length;i<size;i++){
				shopItems[i].reset();
				//价格为(6-i)*50再加0~299的随机数
				shopItems[i].money=(6-i)*50+Math.abs(rand.nextInt(300));
			}
			break;
		}
		
	}
	
	@Override
	public void afterSellHandler(ShopItem item) {
		int id=item.id;
		// shopMoney totals the spending for the shop display while the same amount is taken from
		// the score.
		shopMoney+=item.money;
		currentScore-=item.money;
		//根据不同的id做不同的处理
		switch (id) {
		case 0:
			hook.setPowerFull(true);
			break;
		case 1:
			// Setting totalTime too keeps the time bar scaled to 60 seconds.
			totalTime=time=60;
			break;
		case 2:
			hook.setLucky(true);
			break;
		case 3:
			hook.setMoreValue(true);
			break;
		case 4:
			boomCount++;
			break;

		}
		// Clearing the description hides it after a sale.
		shopItemInfo=null;
	}
	/**
	 * 在选择一项物品后将其他物品取消选中
	 * @param item
	 */
	@Override
	public void selectedHandler(ShopItem item) {
		int len=shopItems.length;
		for(int i=0;i<len;i++){
			// The selected item keeps its state and shows the description at its array position;
			// all others are deselected.
			if(!item.equals(shopItems[i]))
				shopItems[i].unSelected();
			else
				shopItemInfo=ResourcesManager.imgs_shop_items_info[i];
		}
	}
	/**
	 * 当前关卡游戏结束后将重开游戏
	 */
	public void restartGame(){
		// The saved level is the last won one, so after winning 3 and losing 4 this reloads 3,
		// increments to 4 and replays it with the saved target plus level 4's target again.
		int[] v=getGameLevel();
		level=v[0];
		currentScore=v[1];
		targetScore=v[2];
		level++;
		setLeveMap(level);
		// Restarting lands on the pause panel, so play resumes only when continue is pressed.
		setGameState(STATE_PAUSE);
		isDialogShow=false;
	}
	/**
	 * 更新当前分数
	 * @param addNum 要增加或减少的分数
	 */
	public void addGold(int addNum){
		// The live score and the saved score change by the same amount, so a later restart keeps
		// the change.
		currentScore+=addNum;
		int[] v=getGameLevel();
		saveGameLevel(v[0], v[1]+addNum, v[2]);
	}

	/**
	 * 加载关卡地图。地图中的x坐标按480宽度换算到背景宽度，
	 * y坐标按320高度换算到屏幕高度
	 * @param level
	 */
	private void setLeveMap(int level){
		// Levels 0 or below load as level 1.
		if(level<=0)
			level=1;
		this.level=level;

		if(goodsList==null)
			goodsList=new ArrayList<ValueGoods>();
		// The goods, collecting animal and TNT lists are emptied before loading.
		goodsList.clear();
		collectAnimal.clear();
		tntList.clear();
		
		//超过地图数量时循环使用地图，并随机生成物品类型
		int tempLevel=(level-1)%GameMap.map.length;
		boolean isOutIndex=false;//是否超过索引值
		if(tempLevel<level-1)
			isOutIndex=true;
		int[] map=GameMap.map[tempLevel];
		//添加关卡要求的目标分数
		targetScore+=GameMap.target[tempLevel];
		//每个物品占3个单位：类型、x、y
		int len=map.length/3;
		int sigle_len=MapResorecesManager.imgs_sigle_goods.length;
		for(int i=0;i<len;i++){
			int type=map[i*3];
			if(isOutIndex){
				//随机量程内生成一个数
				type=Math.abs(rand.nextInt())%GameConstants.props_wight_value.length;
			}
			// x is scaled by the design width to the background width and y by the design height
			// to the screen height.
			int mx=(int) (((float)map[i*3+1]/ImageManager.DESIGN_WIDTH)*bgW);
			int my=(int) (((float)map[i*3+2]/ImageManager.DESIGN_HEIGHT)*height);
			
			// Types below the plain-goods count are props; the next four values are the two animal
			// kinds, the collecting animal and TNT; any higher type adds nothing.
			if(type<sigle_len){// 普通物品
				int tw=GameConstants.props_wight_value[type][0];
				// A stored weight of 0 means a random weight is drawn.
				if(tw==0)
					//随机重量10~59
					tw=Math.abs(rand.nextInt())%50+10;
				goodsList.add(new Prop(type,
						tw, 
						GameConstants.props_wight_value[type][1],mx,my,
						MapResorecesManager.imgs_sigle_goods[type]));
			}
			else if(type==sigle_len){
				int dir=Animal.DIR_LEFT;
				// nextInt(100) > 50 holds for 51 to 99, which is 49 of the 100 values, so an
				// animal faces right slightly less often than left.
				if(rand.nextInt(100)>50)
					dir=Animal.DIR_RIGHT;
				goodsList.add(new Animal(type, 
						mx, 
						my, 
						GameConstants.props_wight_value[type][0], 
						GameConstants.props_wight_value[type][1], 
						MapResorecesManager.animal, 
						MapResorecesManager.animal_hook,dir));
			}
			else if(type==sigle_len+1){
				int dir=Animal.DIR_LEFT;
				if(rand.nextInt(100)>50)
					dir=Animal.DIR_RIGHT;
				goodsList.add(new Animal(type,
						mx,
						my,
						GameConstants.props_wight_value[type][0],//重量
						GameConstants.props_wight_value[type][1], 
						MapResorecesManager.animal_with_dimon,
						MapResorecesManager.animal_with_dimon_hook,dir));
			}
			//采集动物,
			else if(type==sigle_len+2){
				int dir=Animal.DIR_LEFT;
				if(rand.nextInt(100)>50)
					dir=Animal.DIR_RIGHT;
				collectAnimal.add(new CollectGoldAnimal(type,
						mx, 
						my, 
						GameConstants.props_wight_value[type][0], 
						GameConstants.props_wight_value[type][1], 
						MapResorecesManager.animal_che, 
						MapResorecesManager.animal_che_hook,
						MapResorecesManager.animal_che_collect,
						MapResorecesManager.animal_che_finish,dir));
			}
			else if(type==sigle_len+3){
				tntList.add(new TNT(type, 
						MapResorecesManager.img_tnt,
						GameConstants.props_wight_value[type][0],
						GameConstants.props_wight_value[type][1],
						mx,
						my));
			}
		}
	}
	/**
	 * 存档
	 * @param level
	 * @param score
	 * @param target
	 */
	private void saveGameLevel(int level,int score,int target){
		// commit writes synchronously, so the save is done when this returns.
		if(gamePrefs==null)
			gamePrefs=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=gamePrefs.edit();
		edit.putInt("saved_level", level);
		edit.putInt("saved_score", score);
		edit.putInt("saved_target", target);
		edit.commit();
	}
	/**
	 * 读取存档信息
	 * @return
	 */
	private int[] getGameLevel(){
		// Missing keys read as 0, so with no save restartGame starts at level 1.
		int[] valuse=new int[3];
		if(gamePrefs==null)
			gamePrefs=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		valuse[0]=gamePrefs.getInt("saved_level", 0);
		valuse[1]=gamePrefs.getInt("saved_score", 0);
		valuse[2]=gamePrefs.getInt("saved_target", 0);
		return valuse;
	}
	/**
	 * 存档最高分
	 */
	private void saveHightScore(){
		if(gamePrefs==null)
			gamePrefs=context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		int highScore=gamePrefs.getInt("high_score", 0);
		// The stored high score only ever rises.
		if(currentScore>highScore){
			SharedPreferences.Editor edit=gamePrefs.edit();
			edit.putInt("high_score", currentScore);
			edit.commit();
		}
	}
	/**
	 * 返回键触发的暂停
	 */
	public void kebackHandler(){
		// The back key pauses only during play, so an ended level cannot be continued.
		if(gameState==GameView.STATE_GAMING)
			setGameState(GameView.STATE_PAUSE);
	}
	/**
	 * 帮助按钮触发方法
	 */
	private void helpBtnAction(){
		// The dialog's only button returns to the playing state, which restarts the countdown.
		Resources res=getResources();
		String title=res.getString(R.string.help_title);
		String info=res.getString(R.string.help_info);
		String btnStr=res.getString(R.string.yes);
		dialog=new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(info)
		.setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();					
				setGameState(STATE_GAMING);
			}
		})
		.create();		
		dialog.show();
	}


}
