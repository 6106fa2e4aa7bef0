/*
 * Runs a full-screen MIDP block-puzzle game on its own thread: run() advances a state machine on
 * game_state about every 100 ms, then handles buffered keys, repaints and sleeps, while paint()
 * draws whatever the same state selects. In play, blocks fill a grid and the player figure walks
 * the grid and strikes them; each strike sends a left-column block down into a bottom row of
 * missionN slots. A full row of one kind is cleared, and a mixed row is pushed back up into the
 * grid. A row of balls at the top acts as a timer that the monster eats, and losing every ball or
 * letting the stack reach the top costs a life. Images come from packed resources, and high scores
 * plus the sound flag persist in the record store HAMMER.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * paint and the key callbacks run on the platform's event thread, while run() updates state on
 * gameThread; keyPressed only records the key, and every reaction happens in keyProcess on the
 * game thread.
 */
public final class hammerCanvas extends FullCanvas implements Runnable {
	/**
	 * MIDlet that owns this canvas; run() calls its exit() when the loop ends while gameThread is
	 * still set.
	 */
	hammerMIDlet game;
	private Thread gameThread;
	/**
	 * Source offsets of the 13x16 digit glyphs inside IMGmust[9], indexed by digit value:
	 * GAME_START shows mission 7 by drawing from (missionX[7], missionY[7]) = (203, 25), and
	 * mission 11 as digit 1 followed by digit 11-10.
	 */
	private final int[] missionX={164,177,190,203,216,164,177,190,203,216};
	private final int[] missionY={9,9,9,9,9,25,25,25,25,25};
	//---------------------------------RecordStore------------------------------
	private Random         rand = new Random();
	/**
	 * Last value drawn from rand, forced non-negative before each modulo; shared by createblock
	 * and createball.
	 */
	private int            random = 0; //用于确定随机数
	RecordStore rStore = null;
	/**
	 * Count of valid high-score entries in name and score, 0 to 5; it drives both the score list
	 * and how many entries saveRecordStore writes.
	 */
	private int iRecordNumber = 0; // 保存记录数
	private String inputName; // 输入的名。
	private String name[]; // 保存名字。
	private int score[]; // 保存分数。
	private int[] letter = {14, 12, 9}; // 存储字母的编号。默认为：OMJ
	private int letterSelect = 0; // 所选中的单位，从左向右，0，1，2；
	//---------------------------------各种数值初始化----------------------------
	private int showtime=0;
	private int runtime=0;
	/**
	 * rightY, leftY, leftX, rightX, leftmef and speed drive the two-piece sprite that drops and
	 * bounces in the MAN_OVER animation; game_init resets them for each life.
	 */
	private int rightY=-36;
	private int leftY=-36;
	private int leftX=59;
	private int rightX=118;
	private int leftmef=0;
	private int speed=2;
	/**
	 * Running score: +10 per strike that hits a block, +100 per cleared row, plus
	 * (BallInRun-1)*100 when a level is cleared; compared with score[4] to decide on name entry.
	 */
	private int getscore=0;
	/**
	 * Top of the score panel, which slides down 30 px per frame in MAN_SCORE: -101, -71, -41, -11,
	 * 19, 49, 79, so it lands exactly on 79, the value drawman and manstatus test for.
	 */
	private int getscoreY=-101;
	//银幕对变图片坐标
	private int gW=0;
	private int gY=102;
	private int sW=0;
	private int sY=102;
	private int bW=0;
	private int bY=102;
	private int qW=0;
	private int qY=102;
	private int wW=0;
	private int wY=102;
	/**
	 * Set when help, options or scores are opened from the in-game submenu, so the back key
	 * returns to GAME_SUBMENU instead of the main menu.
	 */
	private boolean stateSwitch=false;
	/**
	 * Current level, 1 to 12; each group of three levels (1-3, 4-6, 7-9, 10-12) shares an image
	 * set, a block layout and a missionN.
	 */
	private int mission=1;
	/**
	 * Kind of the most recently landed bottom-row block; when the row fills, it is compared with
	 * every other landed block to set isSame.
	 */
	private int kind=0;
	/**
	 * Number of bottom-row slots for the level (3 to 6); the level deals missionN*7 blocks, and a
	 * row is judged once num reaches this value.
	 */
	private int missionN=0;
	private boolean isSame=false;
	private boolean isDemo=false;
	/**
	 * Lives already spent: each loss below 3 increments it and offers a continue, and a loss with
	 * Ctimes at 3 ends the game.
	 */
	private int Ctimes=0;
	/**
	 * ballnum and ballmef animate the level intros: ballnum dots (0 to 7) are shown, and while
	 * ballmef is 1 none are drawn, which makes them blink.
	 */
	private int ballnum=0;
	private int ballmef=0;
	/**
	 * DX/DY, TX/TY, BX/BY and SX/SY each list seven 4x4 dot positions used by the level-intro
	 * pictures.
	 */
	private final int[] DX={143,154,154,143,132,132,143};
	private final int[] DY={71,78,88,95,88,78,83};
	private final int[] TX={29,40,40,29,18,18,29};
	private final int[] TY={71,78,88,95,88,78,83};
	private final int[] BX={86,97,97,86,75,75,86};
	private final int[] BY={128,135,145,152,145,135,140};
	private final int[] SX={86,97,97,86,75,75,86};
	private final int[] SY={16,23,33,40,33,23,28};
	//-------------------敲打图片变量
	private boolean isFire=false;
	private int fireX=0;
	private int fireY=0;
	
	//---------------------游戏Array初始化----------------------------
    private boolean isMove=false;
	private boolean isAttack=false;
	private int manX=142;
	private int manY=122;
	private int manmef=0;
	private int direct=5;    
	// 方向 0/1/2/3 上/下/左/右
	//---------------------演示模式每步动作的编号----------------------------
	private int demoStep=0;
	
	/**
	 * Player animation state, one of the MAN_ constants below; manstatus (or demomanstatus)
	 * advances it each frame, and most game steps are skipped while it is LOSE, OVER, WIN, NU or
	 * SCORE.
	 */
	private int man_state;
	private final int MAN_STAND=0;
	private final int MAN_STRIKE=1;
	private final int MAN_WIN=2;
	private final int MAN_LOSE=3;
	private final int MAN_MOVE=4;
	private final int MAN_WAIT=5;
	private final int MAN_NU=6;
	private final int MAN_OVER=7;
	private final int MAN_SCORE=8;
	//木块初始化
	private int[][] block=null;
	/**
	 * Blocks cleared so far; the level is won when it equals blockInRun.
	 */
	private int blockdisappear=0;
	/**
	 * Blocks landed in the bottom row since the last judgement; xiaoshi resets it to 0.
	 */
	private int num=0;
	private int blockInRun=0;
	private int switchImage=0;
	private int whichblock=0;
	private int spartmef=0;
	//怪物初始化
	private int mst_state;
	private final int MST_STAND=0;
	private final int MST_XI=1;
	private final int MST_ATTACKED=2;
	private final int MST_CHI=3;
	/**
	 * Pose offset that shifts the monster sprite: -3 in XI, rising to 6 while eating, and stepping
	 * through -6 back to 0 when hit.
	 */
	private int mstX=0;
	private int mstY=0;
	//防止坐标重复的冲锋机制
	private int sort[]=null;
	//根据不同级别随机方块表
	//每块方块id和位置
	// X Y
	private int dragonX[]={22,42,62,82,102,22,42,62,82,102,22,42,62,82,22,42,62,82,22,42,22};
	private int dragonY[]={143,143,143,143,143,127,127,127,127,127,111,111,111,111,95,95,95,95,79,79,63};
	private int dragonnum=21;
	
	/**
	 * Layout for levels 4 to 6: rows of 5, 5, 5, 5, 5 and 3 blocks, 28 = 4*7.
	 */
	private int tigerX[]={22,42,62,82,102,22,42,62,82,102,22,42,62,82,102,22,42,62,82,102,22,42,62,82,102,22,42,62};
	private int tigerY[]={143,143,143,143,143,127,127,127,127,127,111,111,111,111,111,95,95,95,95,95,79,79,79,79,79,63,63,63};
	private int tigernum=28;
	
	/**
	 * Layout for levels 7 to 9: five rows of 6, then 4 and 1, for 35 = 5*7.
	 */
	private int birdX[]={22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,22};
	private int birdY[]={143,143,143,143,143,143,127,127,127,127,127,127,111,111,111,111,111,111,95,95,95,95,95,95,79,79,79,79,79,79,63,63,63,63,47};
	private int birdnum=35;
	
	/**
	 * Layout for levels 10 to 12: seven rows of 6, 42 = 6*7.
	 */
	private int snakeX[]={22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122,22,42,62,82,102,122};
	private int snakeY[]={143,143,143,143,143,143,127,127,127,127,127,127,111,111,111,111,111,111,95,95,95,95,95,95,79,79,79,79,79,79,63,63,63,63,63,63,47,47,47,47,47,47};
	private int snakenum=42;
	
	//球初始化
	private int[][] ball=null;
	/**
	 * Live balls; a new rolling ball is always started at index BallInRun-1.
	 */
	private int BallInRun=7;
	private int[] ballX={148,152,162,166,162,152,157};
	private int[] ballY={11,2,2,11,20,20,11};
	/**
	 * Frames left with slowed balls: while above 0, a rolling ball moves 1 px per step instead of
	 * 2; a type-0 monster ball sets it to 50.
	 */
	private int slowtime=0;
	/**
	 * Start of the sprite that flies from (38, 9) to the man after a timeout loss, moving 12 px
	 * right and 15 px down per frame.
	 */
	private int flyX=38;
	private int flyY=9;
	//球超时机制
	private boolean istimeout=false;
	//怪物吐出球，碰到就减速
	private int[][] Mball=null;
	private int MballInRun=0;
	/**
	 * Frame index 0 to 3 of the flying-ball animation, shared by all monster balls.
	 */
	private int Mballmef=0;
	private int whichMball=0;
	private int whichball=0;
	//背景及人物初始化
	private Image ez=null;
	private Image tom=null;
	private Image zdfy=null;
	/**
	 * Ten shared sprite sheets cut from /0.zdfy by createmust; IMGmission holds three per level
	 * group, cut by the createMission*Image methods and set to null between levels.
	 */
	private Image[] IMGmust = null;
	private Image[] IMGmission=null;
	private Image sa;
	private Image sb;
	private Image sc;
	private Image sd;
	
	/**
	 * Highlighted main-menu item 0 to 5 (new game, help, demo, options, scores, exit, as handled
	 * in keyPressed_GameMenu); select_sub plays the same role in the submenu.
	 */
	private int select_main=0;
	private int select_sub=0;
	/**
	 * Vertical scroll of the help page, from 0 down to -697 in 20 px steps.
	 */
	private int helpY=0;


	/**
	 * menuX/menuY place the six small item labels and LX/LY the highlight frame, both indexed by
	 * menu item.
	 */
	private final int[] menuX={74,18,18,74,131,131};
	private final int[] menuY={28,55,117,141,117,55};
	private final int[] LX={78,22,22,78,135,135};
	private final int[] LY={23,50,112,136,112,50};
	
	// ///////////////////////////////////////////////////////////////
	// 基本数据/变量
	// ///////////////////////////////////////////////////////////////
	// 字体
	private final Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL,
												Font.STYLE_PLAIN,
												Font.SIZE_LARGE);
	private final int F_HEIGHT = defaultFont.getHeight();
	private final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
	                                            Font.STYLE_PLAIN,
	                                            Font.SIZE_SMALL);
	// 屏幕宽度和高度
	private final int WIDTH = this.getWidth();
	private final int HEIGHT = this.getHeight();
	/**
	 * Target frame length in ms; run() sleeps away whatever part of it a frame did not use.
	 */
	private final int TIME_PER_FRAME = 100;
	/**
	 * Marker of which code path last ran (1 in run, 2 in keyProcess), printed and drawn when the
	 * loop fails.
	 */
	int error;
	String errorString;
	final int GAME_ERROR = 999;
	/**
	 * Sound switch; stored in record 2 as 0 for on and 1 for off.
	 */
	private boolean isPlaySound = false;
	private Sound sndStrike;
	private Sound sndXiao;
	// 游戏状态枚举
	private int game_state;
	private final int GAME_LOAD = 0;
	private final int GAME_INIT = 1;
	private final int GAME_START = 2;
	private final int GAME_RUN = 3;
	private final int GAME_OVER = 4;
	private final int GAME_WIN = 5;
	private final int GAME_MENU = 6;
	private final int GAME_PASS =7;
	private final int GAME_PICTURE=8;
	private final int GAME_INPUT =9;
	private final int GAME_SUBMENU=10;
	private final int GAME_DEMO=11;
	

	// 游戏菜单状态枚举
	private int menu_state;
	private final int MAIN_MENU = 0;
	private final int OPTION_MENU = 1;
	private final int HELP_MENU = 2;
	private final int EXIT_MENU = 3;
	private final int SCORE_MENU = 4;
	
	// 游戏运行状态枚举
	private int run_state;
	private final int RUN_CREATE = 0;
	private final int RUN_READY = 1;
	private final int RUN_GAME = 2;
	
	//演示运行状态枚举
	private int demo_state;
	private final int DEMO_CREATE=0;
	private final int DEMO_READY=1;
	private final int DEMO_GAME=2;

	// 按键标记。防止上一次的按键得不到收集，所以单独拿出来处理以下！
	private int key_delay = 0;
	private boolean key_press = false;
	private boolean keyRepeat; // 用于持续按键的处理
	// volatile: the error loop in run() waits for keyPressed to set it from the event thread.
	private volatile int key;

	// 是否退出游戏
	private boolean quitGame = false;
	
	// ///////////////////////////////////////////////////////////////
	// 函数：游戏构造函数
	// ///////////////////////////////////////////////////////////////
	public hammerCanvas(hammerMIDlet game) {

		this.game = game;
	}

	// ///////////////////////////////////////////////////////////////
	// 函数：游戏初始化
	// ///////////////////////////////////////////////////////////////
	private final void game_init() {
	  // 游戏初始化
		if(mission<=3){
	    	createMissionDImage();
	    }else if(mission<=6){
	    	createMissionTImage();
	    }else if(mission<=9){
	    	createMissionBImage();
	    }else if(mission<=12){
	    	createMissionSImage();
	    }

		rightY=-36;
		leftY=-36;
		leftX=59;
		rightX=118;
		leftmef=0;
		speed=2;
		showtime=0;
		manX=142;
		manY=122;
		getscoreY=-101;
		gW=0;
		gY=102;
		sW=0;
		sY=102;
		bW=0;
		bY=102;
		qW=0;
		qY=102;
		wW=0;
		wY=102;
		blockdisappear=0;
		num=0;
		blockInRun=0;
		mstX=0;
		mstY=0;
		BallInRun=7;
		slowtime=0;
		MballInRun=0;
		
		// initblock sizes block and sort from mission, so mission must already hold the level
		// about to start.
		initball();
		initblock();
		sndStrike=null;
		// Each sound reads exactly the given byte count from its resource; Sound_init returns null
		// if that read fails.
		sndStrike=Sound_init("/strike.wav",0xBEC);
		sndXiao=null;
		sndXiao=Sound_init("/xiao.wav",0x23A8);
		// Five monster-ball rows per life; the new array also drops any balls still flying from
		// the previous attempt.
		Mball=new int[5][4];//非动态数组
		
		man_state=MAN_STAND;
		mst_state=MST_STAND;
	}

	public final void game_start() {
		// Starts run() on a new thread; its loop keeps going until quitGame is set.
		gameThread = new Thread(this);
		gameThread.start();
	}

	public final void game_stop() {
		// Clearing gameThread first tells run() not to call game.exit() itself after the loop
		// ends.
		gameThread = null;
		quitGame = true;
		System.gc();
	}

	protected final void paint(Graphics g) {
		g.setFont(defaultFont);
		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);

			// Any exception while drawing, such as an image that is still null, is caught here, so
			// the frame is just left partly drawn.
			try {
	  // 游戏界绘制
	  		switch (game_state) {
	  			case GAME_LOAD: 
	  				g.setColor(0xFFFFFF);
	  				g.fillRect(0, 0, WIDTH, HEIGHT);
	  			  	if(ez==null){
	  				  	ez=Image.createImage("/ez.png");
	  				  	tom=Image.createImage("/tom.png");
	  				    zdfy=Image.createImage("/zdfy.png");
	  			  	}
	  			  	// run() counts showtime up by one per frame to 32, so the first splash shows
	  			  	// for frames 0 to 10, the second for 11 to 30 and the third for the last
	  			  	// frames.
	  			  	if(showtime<=10){
	  			  		g.drawImage(ez, (WIDTH - ez.getWidth()) / 2,
                                 (HEIGHT - ez.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
	  			  	}else if(showtime<=30){
	  			  		g.drawImage(tom, (WIDTH - tom.getWidth()) / 2,
                                (HEIGHT - tom.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
	  			  	}else {
	  			  		g.drawImage(zdfy, (WIDTH - zdfy.getWidth()) / 2,
                                (HEIGHT - zdfy.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
	  			  	}
	  				break;
	  			case GAME_INIT:
	  				// GAME_INIT and GAME_START both draw the menu background centred vertically by
	  				// the height of IMGmust[4].
	  				g.drawImage(IMGmust[4], 0, (HEIGHT - IMGmust[4].getHeight())/2, Graphics.LEFT | Graphics.TOP);
	  				g.drawImage(IMGmust[5], 16, (HEIGHT - IMGmust[4].getHeight())/2+17, Graphics.LEFT | Graphics.TOP);
	  			  	for(int i=0;i<6;i++){
	  			  		g.drawImage(IMGmust[3], LX[i], LY[i]+(HEIGHT - IMGmust[4].getHeight())/2, Graphics.LEFT | Graphics.TOP);
	  			  	}
	  			  	g.drawImage(IMGmust[2], 15, (HEIGHT - IMGmust[4].getHeight())/2+71, Graphics.LEFT | Graphics.TOP);
	  				break;
	  			case GAME_START:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				g.drawImage(IMGmust[4], 0, (HEIGHT - IMGmust[4].getHeight())/2, Graphics.LEFT | Graphics.TOP);
	  				g.drawImage(IMGmust[5], 16, (HEIGHT - IMGmust[4].getHeight())/2+17, Graphics.LEFT | Graphics.TOP);
	  				for(int i=0;i<6;i++){
	  			  		g.drawImage(IMGmust[3], LX[i], LY[i]+(HEIGHT - IMGmust[4].getHeight())/2, Graphics.LEFT | Graphics.TOP);
	  			  	}
	  				// Shows the level number with the digit glyphs: a single 13x16 glyph at x 80
	  				// for levels 1 to 9, and two glyphs at x 74 and 87 for 10 to 12.
	  				if(mission<10){
	  					g.setClip(80, 98, 13, 16);
	  					g.drawImage(IMGmust[9], 80-missionX[mission], 98-missionY[mission], Graphics.LEFT | Graphics.TOP);
	  				}else{
	  					g.setClip(74, 98, 13, 16);
	  					g.drawImage(IMGmust[9], 74-missionX[1], 98-missionY[1], Graphics.LEFT | Graphics.TOP);
	  					g.setClip(87, 98, 13, 16);
	  					g.drawImage(IMGmust[9], 87-missionX[mission-10], 98-missionY[mission-10], Graphics.LEFT | Graphics.TOP);
	  				}
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  			case GAME_DEMO:
	  			case GAME_RUN:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				drawback(g);
	  				drawball(g);
	  				drawblock(g);
	  				drawman(g);
	  				drawfire(g);
	  				drawMball(g);
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				// The demo shows an exit hint instead of the score; both sit in the 32-px
	  				// strip below y 176.
	  				if(isDemo){
	  					g.setColor(0xE36200);
	  					g.drawString("按右软键退出", (WIDTH - defaultFont.stringWidth("按右软键退出")) / 2, 176+(32-F_HEIGHT)/ 2, Graphics.LEFT | Graphics.TOP);
	  					
	  				}else{
	  					g.setColor(0xE36200);
	  					g.drawString("得分:  " + getscore, 30, 176+(32-F_HEIGHT)/ 2,Graphics.LEFT | Graphics.TOP);
	  				}
	  				break;
	  			case GAME_OVER:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				g.setColor(0xE36200);
	  				g.drawString("是否继续？", (WIDTH - defaultFont.stringWidth("是否继续？")) / 2, (HEIGHT - F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  				g.drawString("继续", 0, HEIGHT-F_HEIGHT, Graphics.LEFT | Graphics.TOP);
	  				g.drawString("离开", WIDTH-defaultFont.stringWidth("离开"), HEIGHT-F_HEIGHT, Graphics.LEFT | Graphics.TOP);
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  			case GAME_MENU:
					g.setClip(0, 0, WIDTH, HEIGHT);
	  				switch(menu_state){
	  					case MAIN_MENU:
	  						
	  						// Main menu: background, the highlight frame on the selected slot,
	  						// small labels for every other item, and the selected item's large
	  						// label in the centre.
	  						g.drawImage(IMGmust[4], 0, 0, Graphics.LEFT | Graphics.TOP);
	  						g.drawImage(IMGmust[5], 16, 17, Graphics.LEFT | Graphics.TOP);
	  						g.drawImage(IMGmust[3], LX[select_main], LY[select_main], Graphics.LEFT | Graphics.TOP);
	  						// Each small label is a 28x13 cut of the strip IMGmust[1]; the x
	  						// offset subtracted picks which label lands in the clip.
	  						if(select_main!=0){
	  							g.setClip(menuX[0], menuY[0], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[0],  menuY[0], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_main!=1){
	  							g.setClip(menuX[1], menuY[1], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[1]-28,  menuY[1], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_main!=2){
	  							g.setClip(menuX[2], menuY[2], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[2]-112,  menuY[2], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_main!=3){
	  							g.setClip(menuX[3], menuY[3], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[3]-84,  menuY[3], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_main!=4){
	  							g.setClip(menuX[4], menuY[4], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[4]-56,  menuY[4], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_main!=5){
	  							g.setClip(menuX[5], menuY[5], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[5]-140,  menuY[5], Graphics.LEFT | Graphics.TOP);
	  						}
	  						// Large labels come from IMGmust[0] through a 40x19 window at (68,
	  						// 80).
	  						g.setClip(68, 80, 40, 19);
	  						switch(select_main){
	  							case 0:g.drawImage(IMGmust[0], 68, 80, 20);break;
	  							case 1:g.drawImage(IMGmust[0], 28, 80, 20);break;
	  							case 2:g.drawImage(IMGmust[0], -92, 80, 20);break;
	  							case 3:g.drawImage(IMGmust[0], -12, 80, 20);break;
	  							case 4:g.drawImage(IMGmust[0], -52, 80, 20);break;
	  							case 5:g.drawImage(IMGmust[0], -132, 80, 20);break;
	  						}
	  						g.setClip(14, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -98, 144, 20);
	  						g.setClip(54, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -84, 144, 20);
	  						g.setClip(94, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -18, 116, 20);
	  						g.setClip(134, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -4, 116, 20);
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						break;
	  					case OPTION_MENU:
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						g.setClip(68, 10, 40, 19);
	  						g.drawImage(IMGmust[0], -12, 10, 20);
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  					 	// The active choice (on or off) is drawn in orange and the other in
	  					 	// white.
	  					 	if(isPlaySound){
		  					    g.setColor(0xE36200);
		  					    g.drawString("开启", (WIDTH - defaultFont.stringWidth("开启")) / 2, 80, Graphics.LEFT | Graphics.TOP);
		  					    g.setColor(0xFFFFFF);
		  					    g.drawString("关闭", (WIDTH - defaultFont.stringWidth("关闭")) / 2, 100, Graphics.LEFT | Graphics.TOP);
		  				    }else{
		  				    	g.setColor(0xFFFFFF);
			  					g.drawString("开启", (WIDTH - defaultFont.stringWidth("开启")) / 2, 80, Graphics.LEFT | Graphics.TOP);
			  					g.setColor(0xE36200);
			  					g.drawString("关闭", (WIDTH - defaultFont.stringWidth("关闭")) / 2, 100, Graphics.LEFT | Graphics.TOP);
		  				    }
	  						break;
	  					case HELP_MENU:
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  					 	g.setFont(smallFont);
	  					    g.setColor(0xF7B347);
	  					    // Every story line is centred by the width of the first line, and each
	  					    // control line by the width of its own first line, so each block of
	  					    // text stays left-aligned.
	  					    g.drawString("星球大战之后，二十八星宿受", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 56+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("到邻近星系引力干扰，位置及", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 76+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("功能出现严重失调，这时雷神", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 96+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("出现了，他将使用神锤将二十", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 116+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("八星宿按正常位置重新排列，", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 136+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("以恢复星际的和谐。", (WIDTH - smallFont.stringWidth("星球大战之后，二十八星宿受"))/2, 156+helpY, Graphics.LEFT | Graphics.TOP);
		  					
		  					g.drawString("方向键和2/4/6/8键：控制主", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 584+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("角移动和菜单项选择。", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 604+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("左软键：菜单中为确定键，", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 624+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("游戏中为弹出子菜单键。", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 644+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("右软键：菜单中为返回键。", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 664+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("5键：菜单中为确定键，", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 684+helpY, Graphics.LEFT | Graphics.TOP);
		  					g.drawString("游戏中为攻击键。", (WIDTH - smallFont.stringWidth("方向键和2/4/6/8键：控制主"))/2, 704+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("示例网络集团", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 753+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("明日在线 今日再现", (WIDTH - smallFont.stringWidth("明日在线 今日再现"))/2, 773+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("www.publisher.example", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 793+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("客服电话: 000-00000000", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 813+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("service@publisher.example", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 833+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("内容提供: 示例工作室", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 853+helpY, Graphics.LEFT | Graphics.TOP);
	  					    g.drawString("www.developer.example", (WIDTH - smallFont.stringWidth("示例网络集团"))/2, 873+helpY, Graphics.LEFT | Graphics.TOP);

	  					    
	  					    
	  					    // The help page's decorations are cut from IMGmust[6] and IMGmust[7],
	  					    // and all of them move with helpY.
	  					    g.drawImage(IMGmust[7], 0, 198+helpY, 20);
	  					    g.setClip(53, 0+helpY, 23, 21);
	  					    g.drawImage(IMGmust[6], 24-53, 24-45+helpY, 20);
	  					    g.setClip(105, 0+helpY, 22, 21);
	  					    g.drawImage(IMGmust[6], 0, 0-21+helpY, 20);
	  					    g.setClip(0, 24+helpY, 176, 3);
	  					    g.drawImage(IMGmust[6], 0, -36+helpY, 20);
	  					    g.setClip(7, 32+helpY, 80, 21);
	  					    g.drawImage(IMGmust[6], 7, 32-21+helpY, 20);
	  					    g.setClip(0, 177+helpY, 176, 18);
	  					    g.drawImage(IMGmust[6], 0, 135+helpY, 20);
	  					    g.setClip(0, 551+helpY, 176, 3);
	  					    g.drawImage(IMGmust[6], 0, 491+helpY, 20);
	  					    g.setClip(0, 559+helpY, 80, 21);
	  					    g.drawImage(IMGmust[6], 0, 559+helpY, 20);
	  					    g.setClip(0, 720+helpY, 176, 3);
	  					    g.drawImage(IMGmust[6], 0, 660+helpY, 20);
	  					    g.setClip(8, 728+helpY, 80, 21);
	  					    g.drawImage(IMGmust[6], -74, 728+helpY, 20);
	  					    g.setClip(0, 0, WIDTH, HEIGHT);
	  					    g.setColor(0xD0F600);
	  					    // Scroll bar: the thumb moves a quarter of helpY, from y 12 at the top
	  					    // to 12+174 = 186 at helpY -697 (integer division truncates -697/4 to
	  					    // -174).
	  					    g.fillRect(WIDTH-6, 0, 6, HEIGHT);
	  					    g.setColor(0xE54141);
	  					    g.fillRect(WIDTH-5, 12-helpY/4, 4, 8);
	  					    g.setClip(0, 0, WIDTH, HEIGHT);
	  					    
	  						break;
	  					case SCORE_MENU:
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						g.setClip(68, 10, 40, 19);
	  						g.drawImage(IMGmust[0], -52, 10, 20);
	  						g.setClip(0, 0, WIDTH, HEIGHT);
		  					g.setColor(0xE36200);
		  					// Stored entries come first; the remaining lines up to five are padded
		  					// with --- and 0.
		  					for(int i=0;i<this.iRecordNumber;i++){
		  						g.drawString(""+name[i], 40, 50+20*(i+1), Graphics.LEFT | Graphics.TOP);
		  						g.drawString(""+score[i], 110, 50+20*(i+1), Graphics.LEFT | Graphics.TOP);
		  					}
		  					for(int i=this.iRecordNumber;i<5;i++){
		  						g.drawString("---", 40, 50+20*(i+1), Graphics.LEFT | Graphics.TOP);
		  						g.drawString("0", 110, 50+20*(i+1), Graphics.LEFT | Graphics.TOP);
		  					}
		  					g.setClip(0, 0, WIDTH, HEIGHT);
	  						
	  						break;
	  					case EXIT_MENU:
	  						break;
	  					
	  				}
	  				break;
	  			case GAME_PASS:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				g.setColor(0xE36200);
	  				g.drawString("恭喜过关！", (WIDTH - defaultFont.stringWidth("恭喜过关！")) / 2, (HEIGHT - F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  				// run() toggles manmef each frame in GAME_PASS, so the four corner figures
	  				// alternate between two frames.
	  				switch(manmef){
	  					case 0:
	  						g.setClip(2, 2, 42, 49);
	  						g.drawImage(IMGmust[9], 2, 2-64, 20);
	  						g.setClip(134, 2, 42, 49);
	  						g.drawImage(IMGmust[9], 134, 2-64, 20);
	  						g.setClip(2, HEIGHT-50, 42, 49);
	  						g.drawImage(IMGmust[9], 2, HEIGHT-50-64, 20);
	  						g.setClip(134, HEIGHT-50, 42, 49);
	  						g.drawImage(IMGmust[9], 134, HEIGHT-50-64, 20);
	  						break;
	  					case 1:
	  						g.setClip(0, 2, 44, 49);
	  						g.drawImage(IMGmust[9], 0-42, 2-64, 20);
	  						g.setClip(132, 2, 44, 49);
	  						g.drawImage(IMGmust[9], 132-42, 2-64, 20);
	  						g.setClip(0, HEIGHT-50, 44, 49);
	  						g.drawImage(IMGmust[9], 0-42, HEIGHT-50-64, 20);
	  						g.setClip(132, HEIGHT-50, 44, 49);
	  						g.drawImage(IMGmust[9], 132-42, HEIGHT-50-64, 20);
	  						break;
	  					default:
	  						break;
	  					
	  				}
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  				
	  			case GAME_PICTURE:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				g.drawImage(IMGmust[4], 0, 0, Graphics.LEFT | Graphics.TOP);
	  				// Level intros exist only for levels 1, 4, 7, 10 and 12; run() moves manX/manY
	  				// and ballnum for each one, so the figure walks between the scenes.
	  				switch(mission){
	  					case 1:
	  						g.setClip(45, 43, 86, 90);
	  						g.drawImage(IMGmust[8], 45, 43, 20);
	  						g.setClip(75, 17, 26, 34);
	  						g.drawImage(IMGmust[8], 75-86, 17-34, 20);
	  						g.setClip(75, 129, 26, 34);
	  						g.drawImage(IMGmust[8], 75-138, 129, 20);
	  						g.setClip(18, 72, 26, 34);
	  						g.drawImage(IMGmust[8], 18-112, 72, 20);
	  						
	  						g.setClip(132, 72, 26, 34);
	  						g.drawImage(IMGmust[8], 132-86, 72, 20);
	  						
	  						g.setClip(manX, manY, 34, 42);
	  						g.drawImage(IMGmust[9], manX-0, manY-113, 20);
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						// The level name appears only in the last frames of the countdown (25
	  						// or less here, 20 or less in the other intros).
	  						if(showtime<=25){
		  						g.setColor(0xD1FF6E);
		  						g.drawString("进入青龙关", (WIDTH - defaultFont.stringWidth("进入青龙关")) / 2, (HEIGHT - 32-F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  						}
	  						break;
	  					case 4:
	  						
	  						g.setClip(45, 43, 86, 90);
	  						g.drawImage(IMGmust[8], 45, 43, 20);
	  						g.setClip(75, 17, 26, 34);
	  						g.drawImage(IMGmust[8], 75-86, 17-34, 20);
	  						g.setClip(75, 129, 26, 34);
	  						g.drawImage(IMGmust[8], 75-138, 129, 20);
	  						g.setClip(18, 72, 26, 34);
	  						g.drawImage(IMGmust[8], 18-112, 72, 20);
	  						// The right-hand figure's sprite changes once manX is 71 or less.
	  						if(manX>71){
		  						g.setClip(132, 72, 26, 34);
		  						g.drawImage(IMGmust[8], 132-86, 72, 20);
	  						}else{
	  							g.setClip(132, 71, 26, 28);
	  		  					g.drawImage(IMGmust[8], 132-112, 108-71, 20);
	  						}
	  						g.setClip(manX, manY, 34, 42);
	  						g.drawImage(IMGmust[9], manX-0, manY-113, 20);
	  						// While ballmef is 0 the first ballnum dots are drawn; at 1 none are,
	  						// which makes them blink.
	  						switch(ballmef){
		  						case 0:
		  							for(int i=0;i<ballnum;i++){
						  				g.setClip(DX[i], DY[i], 4, 4);
						  				g.drawImage(IMGmust[8], DX[i]-164, DY[i]-0, 20);
						  			}
		  							break;
	  						}
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						if(showtime<=20){
		  						g.setColor(0xD1FF6E);
		  						g.drawString("进入白虎关", (WIDTH - defaultFont.stringWidth("进入白虎关")) / 2, (HEIGHT - 32-F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  						}
	  						break;
	  					case 7:
	  						g.setClip(45, 43, 86, 90);
	  						g.drawImage(IMGmust[8], 45, 43, 20);
	  						g.setClip(75, 17, 26, 34);
	  						g.drawImage(IMGmust[8], 75-86, 17-34, 20);
	  						g.setClip(75, 129, 26, 34);
	  						g.drawImage(IMGmust[8], 75-138, 129, 20);
	  						g.setClip(132, 71, 26, 28);
	  						g.drawImage(IMGmust[8], 132-112, 108-71, 20);

	  						for(int i=0;i<7;i++){
				  				g.setClip(DX[i], DY[i], 4, 4);
				  				g.drawImage(IMGmust[8], DX[i]-164, DY[i]-0, 20);
				  			}
				  			if(manX<71){
				  				g.setClip(18, 72, 26, 34);
				  				g.drawImage(IMGmust[8], 18-112, 72, 20);
				  			}else{
				  				g.setClip(18, 71, 26, 28);
				  				g.drawImage(IMGmust[8], 18-138, 108-71, 20);
				  			}
				  			g.setClip(manX, manY, 34, 42);
	  						g.drawImage(IMGmust[9], manX-0, manY-113, 20);
	  						switch(ballmef){
		  						case 0:
		  							for(int i=0;i<ballnum;i++){
						  				g.setClip(TX[i], TY[i], 4, 4);
						  				g.drawImage(IMGmust[8], TX[i]-164, TY[i]-0, 20);
						  			}
		  							break;
	  						}
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						if(showtime<=20){
		  						g.setColor(0xD1FF6E);
		  						g.drawString("进入朱雀关", (WIDTH - defaultFont.stringWidth("进入朱雀关")) / 2, (HEIGHT - 32-F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  						}
	  						break;
	  					case 10:
	  						g.setClip(45, 43, 86, 90);
	  						g.drawImage(IMGmust[8], 45, 43, 20);
	  						g.setClip(75, 17, 26, 34);
	  						g.drawImage(IMGmust[8], 75-86, 17-34, 20);
	  						g.setClip(132, 71, 26, 28);
	  						g.drawImage(IMGmust[8], 132-112, 108-71, 20);
	  						for(int i=0;i<7;i++){
				  				g.setClip(DX[i], DY[i], 4, 4);
				  				g.drawImage(IMGmust[8], DX[i]-164, DY[i]-0, 20);
				  			}
				  			g.setClip(18, 71, 26, 28);
	  						g.drawImage(IMGmust[8], 18-138, 108-71, 20);
				  			for(int i=0;i<7;i++){
				  				g.setClip(TX[i], TY[i], 4, 4);
				  				g.drawImage(IMGmust[8], TX[i]-164, TY[i]-0, 20);
				  			}
				  			if(manY>57){
					  			g.setClip(75, 129, 26, 34);
					  			g.drawImage(IMGmust[8], 75-138, 129, 20);
				  			}else{
				  				g.setClip(75, 128, 26, 28);
				  				g.drawImage(IMGmust[8], 75-138, 166-100, 20);
				  			}
				  			g.setClip(manX, manY, 34, 42);
	  						g.drawImage(IMGmust[9], manX-0, manY-113, 20);
	  						switch(ballmef){
		  						case 0:
		  							for(int i=0;i<ballnum;i++){
						  				g.setClip(BX[i], BY[i], 4, 4);
						  				g.drawImage(IMGmust[8], BX[i]-164, BY[i]-0, 20);
						  			}
		  							break;
	  						}
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  						if(showtime<=20){
		  						g.setColor(0xD1FF6E);
		  						g.drawString("进入玄武关", (WIDTH - defaultFont.stringWidth("进入玄武关")) / 2, (HEIGHT - 32-F_HEIGHT) / 2, Graphics.LEFT | Graphics.TOP);
	  						}
	  						break;
	  					case 12:
	  						g.setClip(45, 43, 86, 90);
	  						g.drawImage(IMGmust[8], 45, 43, 20);
	  						g.setClip(75, 128, 26, 28);
	  		  				g.drawImage(IMGmust[8], 75-138, 166-100, 20);
	  		  				for(int i=0;i<7;i++){
				  				g.setClip(BX[i], BY[i], 4, 4);
				  				g.drawImage(IMGmust[8], BX[i]-164, BY[i], 20);
				  			}
	  		  				g.setClip(18, 71, 26, 28);
	  		  				g.drawImage(IMGmust[8], 18-138, 108-71, 20);
	  		  				for(int i=0;i<7;i++){
				  				g.setClip(TX[i], TY[i], 4, 4);
				  				g.drawImage(IMGmust[8], TX[i]-164, TY[i]-0, 20);
				  			}
	  		  				g.setClip(132, 71, 26, 28);
	  		  				g.drawImage(IMGmust[8], 132-112, 108-71, 20);
	  		  				for(int i=0;i<7;i++){
				  				g.setClip(DX[i], DY[i], 4, 4);
				  				g.drawImage(IMGmust[8], DX[i]-164, DY[i]-0, 20);
				  			}
	  		  				if(manY<57){
	  		  					g.setClip(75, 17, 26, 34);
	  		  					g.drawImage(IMGmust[8], 75-86, 17-34, 20);
	  		  				}else{
	  		  					g.setClip(75, 16, 26, 28);
	  		  					g.drawImage(IMGmust[8], 75-112, -46, 20);
	  		  				}
	  		  				switch(ballmef){
		  						case 0:
		  							for(int i=0;i<ballnum;i++){
						  				g.setClip(SX[i], SY[i], 4, 4);
						  				g.drawImage(IMGmust[8], SX[i]-164, SY[i]-0, 20);
						  			}
		  							break;
	  						}
	  		  				
						  	// In the final intro, the large sprite at (67, 61) replaces the figure
						  	// once showtime drops below 24.
						  	if(showtime<24){
						  		g.setClip(67, 61, 46, 47);
				  				g.drawImage(IMGmust[9], 67-102, 61-108, 20);
						  	}else{
				  				g.setClip(manX, manY, 34, 42);
		  						g.drawImage(IMGmust[9], manX-0, manY-113, 20);
						  	}
	  						break;
	  					default:break;
	  				}
	  				
	  				g.setClip(0, 0, WIDTH, HEIGHT);
					g.setColor(0xE36200);
					g.drawString("按右软键跳过", (WIDTH - defaultFont.stringWidth("按右软键跳过")) / 2, 176+(32-F_HEIGHT)/ 2, Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  			case GAME_INPUT:
	  				g.setClip(0, 0, WIDTH, HEIGHT);
	  				g.setColor(0xE36200);
	  				g.drawString("输入名字", (WIDTH - defaultFont.stringWidth("输入名字")) / 2, 20, Graphics.LEFT | Graphics.TOP);
	  				g.drawString("姓名：", 10, 60, Graphics.LEFT | Graphics.TOP);
	  				// The selected letter of the three is drawn in orange and the others in white.
	  				if(letterSelect==0){
	  					g.setColor(0xE36200);
	  				}else{
	  					g.setColor(0xFFFFFF);
	  				}
	  				g.drawString(""+numberToChar(letter[0]), 60, 60, Graphics.LEFT | Graphics.TOP);
	  				if(letterSelect==1){
	  					g.setColor(0xE36200);
	  				}else{
	  					g.setColor(0xFFFFFF);
	  				}
	  				g.drawString(""+numberToChar(letter[1]), 80, 60, Graphics.LEFT | Graphics.TOP);
	  				if(letterSelect==2){
	  					g.setColor(0xE36200);
	  				}else{
	  					g.setColor(0xFFFFFF);
	  				}
	  				g.drawString(""+numberToChar(letter[2]), 100, 60, Graphics.LEFT | Graphics.TOP);
	  					g.setColor(0xE36200);
	  					g.drawString("使用上下左右方", (WIDTH - defaultFont.stringWidth("使用上下左右方")) / 2, HEIGHT-F_HEIGHT*2-5-10, Graphics.LEFT | Graphics.TOP);
	  					g.drawString("向键来输入名字", (WIDTH - defaultFont.stringWidth("向键来输入名字")) / 2, HEIGHT-F_HEIGHT-10, Graphics.LEFT | Graphics.TOP);
	  			    g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  			case GAME_SUBMENU:
					g.setClip(0, 0, WIDTH, HEIGHT);
	  				// Submenu labels come from four separate PNGs, loaded on first display and
	  				// released when an item is chosen.
	  				if(sa==null){
	  					sa=Image.createImage("/1.png");
	  					sb=Image.createImage("/2.png");
	  					sc=Image.createImage("/3.png");
	  					sd=Image.createImage("/4.png");
	  				}
	  				g.drawImage(IMGmust[4], 0, 0, Graphics.LEFT | Graphics.TOP);
	  				g.drawImage(IMGmust[5], 16, 17, Graphics.LEFT | Graphics.TOP);
	  				g.drawImage(IMGmust[3], LX[select_sub], LY[select_sub], Graphics.LEFT | Graphics.TOP);
	  						if(select_sub!=0){
	  							g.setClip(menuX[0], menuY[0], 28, 13);
	  							g.drawImage(sb, menuX[0],  menuY[0], 20);
	  						}
	  						if(select_sub!=1){
	  							g.setClip(menuX[1], menuY[1], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[1]-28,  menuY[1], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_sub!=2){
	  							g.setClip(menuX[2], menuY[2], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[2]-84,  menuY[2], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_sub!=3){
	  							g.setClip(menuX[3], menuY[3], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[3]-56,  menuY[3], Graphics.LEFT | Graphics.TOP);
	  						}
	  						if(select_sub!=4){
	  							g.setClip(menuX[4], menuY[4], 28, 13);
	  							g.drawImage(sd, menuX[4],  menuY[4], 20);
	  						}
	  						if(select_sub!=5){
	  							g.setClip(menuX[5], menuY[5], 28, 13);
	  							g.drawImage(IMGmust[1], menuX[5]-140,  menuY[5], Graphics.LEFT | Graphics.TOP);
	  						}
	  						g.setClip(68, 80, 40, 19);
	  						switch(select_sub){
	  							case 0:g.drawImage(sa, 68, 80, 20);break;
	  							case 1:g.drawImage(IMGmust[0], 28, 80, 20);break;
	  							case 2:g.drawImage(IMGmust[0], -12, 80, 20);break;
	  							case 3:g.drawImage(IMGmust[0], -52, 80, 20);break;
	  							case 4:g.drawImage(sc, 68, 80, 20);break;
	  							case 5:g.drawImage(IMGmust[0], -132, 80, 20);break;
	  						}
	  						g.setClip(14, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -98, 144, 20);
	  						g.setClip(54, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -84, 144, 20);
	  						g.setClip(94, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -18, 116, 20);
	  						g.setClip(134, 178, 26, 28);
	  						g.drawImage(IMGmust[8], -4, 116, 20);
	  						g.setClip(0, 0, WIDTH, HEIGHT);
	  				break;
	  			// Reached only after run() catches an exception; shows the error marker.
	  			case GAME_ERROR:
	  					g.setColor(0xFFFFFF);
	  					g.drawString(""+error, 20, 40, Graphics.LEFT | Graphics.TOP);
	  					
	  				break;
	  			
	  			}
	  		g.setClip(0, 0, WIDTH, HEIGHT);
	  		}catch (Exception e) {
	  		}
	}

	/**
	 * Main loop: each pass updates the current state, handles keys, repaints synchronously, runs
	 * the garbage collector and sleeps to keep passes about 100 ms apart. Any exception leaves the
	 * loop and shows GAME_ERROR until key 0 is pressed.
	 */
	public final void run() {
		error=1;
		long startTime = 0;
		long endTime = 0;

		try {
		// 大循环。
		while (!quitGame) {
			startTime = System.currentTimeMillis();
			
			
	        // 游戏状态
	        switch (game_state) {
	        case GAME_LOAD:
	       // 载入完毕
	        	if(showtime==32){
	        		ez=null;
	        		tom=null;
					zdfy=null;
	        		System.gc();
	        		showtime=20;
	        		createmust();
	        		game_state = GAME_INIT;
	        	}else{
	        		showtime++;
	        	}
	        	break;
	        case GAME_INIT:
	        	// Records are read only after the pause; name and score must exist before
	        	// readRecordStore fills them.
	        	if (showtime > 0) {
					showtime--;
					break;
				}
	        	name = new String[5];
		        score = new int[5];
		        readRecordStore();//读取记录
	        	game_state = GAME_MENU;
	        	menu_state = MAIN_MENU;
	        	break;
	        case GAME_START:
	        	// GAME_START waits showtime frames on the level-number screen before calling
	        	// game_init.
	        	if (showtime > 0) {
					showtime--;
					break;
				}
	        	game_init();
	        	game_state = GAME_RUN;
	        	run_state = RUN_CREATE;
	        	break;
	        case GAME_RUN:
	        	// runtime only grows; modulo tests on it pace block creation, sprite flips and
	        	// ball steps.
	        	runtime++;
	        	manstatus();
	        	switch (run_state) {
		        case RUN_CREATE:
		        	// Creation ends when every block of the level exists, for example 3*7 = 21 for
		        	// levels 1 to 3, the size initblock gave block.
		        	if(blockInRun==missionN*7){//结束
			 			 run_state=RUN_READY;
			 			
			 		}else{
			 			// One block every second frame, so 21 blocks take about 42 frames.
			 			if(runtime%2==0){//每走2步增加一个tree
				 			 createblock();
				 			 
				 		}
			 		}
		        break;
		        case RUN_READY:
		        	// Starts the last ball rolling from x 138 on the top row and puts the monster
		        	// in its idle pose.
		        	mst_state=MST_XI;
		        	ball[BallInRun-1][0]=1;
		        	ball[BallInRun-1][1]=138;
		        	ball[BallInRun-1][2]=9;
		        	run_state=RUN_GAME;
		        break;
		        case RUN_GAME:
			        // switchImage flips every 4 frames to alternate block sprites; spartmef flips
			        // every frame to blink state-6 blocks.
			        if(runtime%4==0){
			        	switchImage=switchImage^1;
			        }
			        spartmef=spartmef^1;
			        // Monster balls, blocks and the monster are updated every frame, even during
			        // the loss or score animations.
			        mballstatue();
			        blockstatus();
			        monstersatus();
			        // The ball timer, row judgement and win check run only while the man is
			        // standing, moving, striking or waiting.
			        if(man_state!=MAN_LOSE&&man_state!=MAN_OVER&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_SCORE){
				        if(slowtime>0){
		        			slowtime--;
		        		}
		        		ballstatus();
		        		// The bottom row is full: xiaoshi clears it if all kinds match, or else
		        		// pushes it back up.
		        		if(missionN==num){
		        			xiaoshi();
		        		}
		        		if(blockdisappear==blockInRun){
		        			showtime=10;
		        			// Level bonus of 100 per live ball beyond the first, so 4 balls left
		        			// gives 300; MAN_NU then walks the man off before MAN_WIN.
		        			getscore+=(BallInRun-1)*100;
		        			man_state=MAN_NU;
		        		}
			        }
			        break;
	        	}
	        break;
	        case GAME_DEMO:
	        	runtime++;
	        	demomanstatus();
	        	switch (demo_state) {
		        case DEMO_CREATE:
		        	// The demo uses a fixed set of six blocks and never adds to the score.
		        	if(blockInRun==6){//结束
			 			 demo_state=DEMO_READY;
			 			
			 		}else{
			 			if(runtime%2==0){//每走2步增加一个tree
			 				createdemoblock();
				 		}
			 		}
		        break;
		        case DEMO_READY:
		        	mst_state=MST_XI;
		        	ball[BallInRun-1][0]=1;
		        	ball[BallInRun-1][1]=138;
		        	ball[BallInRun-1][2]=9;
		        	demo_state=DEMO_GAME;
		        	man_state=MAN_MOVE;
		        	direct=2;
		        break;
		        case DEMO_GAME:
		        	if(runtime%4==0){
			        	switchImage=switchImage^1;
			        }
			        spartmef=spartmef^1;
			        mballstatue();
			        blockstatus();
			        monstersatus();
			        if(man_state!=MAN_LOSE&&man_state!=MAN_OVER&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_SCORE){
				        if(slowtime>0){
		        			slowtime--;
		        		}
		        		ballstatus();
		        		if(missionN==num){
		        			xiaoshi();
		        		}
		        		if(blockdisappear==blockInRun){
		        			showtime=10;
		        			man_state=MAN_NU;
		        		}
			        }
			        break;
	        	}
	        	break;
	        case GAME_PASS:
	        	manmef=manmef^1;
	        	if (showtime > 0) {
					showtime--;
					break;
				}
	        	// After the pass screen, level 12 goes to the final intro, levels 3, 6 and 9
	        	// advance and show the next group's intro, and other levels advance straight to
	        	// GAME_START with a 10-frame wait.
	        	if(mission == 12){//全部通过
	        		showtime=60;
	 				manX=71;
	 				manY=0;
	 				ballnum=0;
	 				game_state=GAME_PICTURE;
	        	}else if(mission == 3){//过度动画
	        		mission++;
	        		showtime=60;
	 				manX=129;
	 				manY=55;
	 				ballnum=0;
	 				game_state=GAME_PICTURE;
	        	}else if(mission == 6){//过度动画
	        		mission++;
	        		showtime=60;
	 				manX=13;
	 				manY=57;
	 				ballnum=0;
	 				game_state=GAME_PICTURE;
	        	}else if(mission == 9){//过度动画
	        		mission++;
	        		showtime=60;
	 				manX=71;
	 				manY=114;
	 				ballnum=0;
	 				game_state=GAME_PICTURE;
	        	}else{
	        		mission++;
		 			showtime=10;
		 			game_state=GAME_START;
	        	}
	        	break;
	        case GAME_PICTURE:
	        	switch(mission){
	        		case 1:
	        			if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			game_state=GAME_START;
		        	 			showtime=10;
		        		}
		        		// Level 1 intro: at counts 30 and 29 the figure steps 29 px right, 71 to
		        		// 100 to 129, then stops.
		        		if(showtime<=30&&showtime>=25&&manX!=129){
		        			manX+=29;
		        		}
	        			break;
	        		case 4:
	        			if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			game_state=GAME_START;
		        	 			showtime=10;
		        		}
		        		// Levels 4, 7, 10 and 12 share a timeline on the countdown from 60: at
		        		// counts 55 to 50 the figure walks in; other counts from 59 down to 30 add
		        		// a dot on each even count until there are 7 (58, 56, 48, 46, 44, 42, 40);
		        		// counts 29 to 24 blink the dots; and 23 to 21 walk the figure out (not in
		        		// level 12).
		        		if(showtime<=55&&showtime>=50){
		        			if(manX==71){
		        				break;
		        			}
		        			manX-=29;
		        		}else if(showtime>=30){
		        			// A break here only leaves the switch; showtime has already been
		        			// counted down above.
		        			if(ballnum==7||showtime%2!=0){
		        				break;
		        			}
		        			ballnum+=1;
		        		}else if(showtime>=24){
		        			ballmef=ballmef^1;
		        			break;
		        		}else if(showtime>20){
		        			if(manX==13){
		        				break;
		        			}
		        			manX-=29;
		        		}
	        			break;
	        		case 7:
	        			if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			game_state=GAME_START;
		        	 			showtime=10;
		        		}
		        		if(showtime<=55&&showtime>=50){
		        			if(manX==71){
		        				break;
		        			}
		        			manX+=29;
		        		}else if(showtime>=30){
		        			if(ballnum==7||showtime%2!=0){
		        				break;
		        			}
		        			ballnum+=1;
		        		}else if(showtime>=24){
		        			ballmef=ballmef^1;
		        			break;
		        		}else if(showtime>20){
		        			if(manY==114){
		        				break;
		        			}
		        			manY+=19;
		        		}
	        			break;
	        		case 10:
	        			if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			game_state=GAME_START;
		        	 			showtime=10;
		        		}
	        			if(showtime<=55&&showtime>=50){
		        			if(manY==57){
		        				break;
		        			}
		        			manY-=19;
		        		}else if(showtime>=30){
		        			if(ballnum==7||showtime%2!=0){
		        				break;
		        			}
		        			ballnum+=1;
		        		}else if(showtime>=24){
		        			ballmef=ballmef^1;
		        			break;
		        		}else if(showtime>20){
		        			if(manY==0){
		        				break;
		        			}
		        			manY-=19;
		        		}
	        			break;
	        		case 12:
	        			if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			// The final intro always ends in name entry, whatever the score.
		        			game_state=GAME_INPUT;
		        		}
	        			if(showtime<=55&&showtime>=50){
		        			if(manY==57){
		        				break;
		        			}
		        			manY+=19;
		        		}else if(showtime>=30){
		        			if(ballnum==7||showtime%2!=0){
		        				break;
		        			}
		        			ballnum+=1;
		        		}else if(showtime>=24){
		        			ballmef=ballmef^1;
		        		}
	        			break;
        			default:break;
	        	}
	        	break;
	        case GAME_MENU:
	        	break;
	        case GAME_OVER:
	        	break;
	        case GAME_WIN:
	        	break;
	        }// switch
			// 按键延时处理
			if (keyRepeat || key_press) {
				// Keys are handled here once per frame while held, and a press released before
				// this frame is handled once through key_press. The decrement below runs in the
				// same frame, so a key_delay of 2 skips one frame and a delay of 1 skips none.
				if (key_delay == 0) {
					key_press = false;
				}
				keyProcess();
			}

			if (key_delay > 0) {
				key_delay--;
			}
			

			// 重绘游戏屏幕并处理事件
			repaint();
			// serviceRepaints blocks until paint has run, so each frame is fully drawn before the
			// next update.
			serviceRepaints();

			System.gc();
			// 控制帧数一定
			endTime = System.currentTimeMillis();
			// A frame that took longer than 100 ms starts the next one at once, and no time is
			// made up.
			if ((endTime - startTime) < TIME_PER_FRAME) {
                Thread.sleep(TIME_PER_FRAME - (endTime - startTime));
			}
		} // while
		} catch (Exception e) {
			System.out.println("1. game error: " + e.toString());
			System.out.println("2. error: " + error);
			game_state = GAME_ERROR;
			repaint();
			serviceRepaints();
			// 等待输入按钮按下
			while (key != Canvas.KEY_NUM0){}
		}
		// 退出游戏。A loop that destroyApp ended through game_stop has no MIDlet left to exit.
		if (gameThread != null) {
			game.exit();
		}
	}

    /**
     * Only records the key. The value stays in key after release, and keyProcess reads it while
     * keyRepeat is true, or once through key_press when the key is released before the frame.
     */
    protected final void keyPressed(int keyCode) {

        keyRepeat = true;
        key_press = true;
        key = keyCode;
    }

	protected final void keyReleased(int keyCode) {
		// Only stops repeat handling; key and key_press are left for keyProcess.
		keyRepeat = false;
	}

	/**
	 * Sends the held or pending key to the handler for the current state once key_delay is 0. Most
	 * states set a delay of 1 or 2, so one press is not acted on over several frames; GAME_RUN
	 * leaves the delay to its handler, which sets 2 only when the man moves or the submenu opens.
	 */
	private final void keyProcess() {
		error=2;
		// 游戏状态
		switch (game_state) {
		case GAME_RUN:
			if (key_delay == 0) {
			keyPressed_GameRun();
			}
			break;
		case GAME_DEMO:
			if (key_delay == 0) {
				key_delay = 2;
				keyPressed_GameDemo();
			}
				break;
		case GAME_OVER:
			if (key_delay == 0) {
			key_delay = 2;
			keyPressed_GameOver();
			}
			break;
		case GAME_MENU:
			if (key_delay == 0) {
			key_delay = 1;
			keyPressed_GameMenu();
			}
			break;
		case GAME_SUBMENU:
			if (key_delay == 0) {
			key_delay = 2;
			keyPressed_GameSubMenu();
			}
			break;
		case GAME_PASS:
			if (key_delay == 0) {
			// Keys during the pass screen are consumed without any action.
			key_delay = 1;
			}
			break;
		case GAME_PICTURE:
			if (key_delay == 0) {
			key_delay = 1;
			keyPressed_GamePicture();
			}
			break;
		case GAME_INPUT:
			if (key_delay == 0) {
			key_delay = 2;
			keyPressed_GameInput();
			}
			break;
		}		
	}

    private void keyPressed_GameMenu() {
      	switch(menu_state){
	  		case MAIN_MENU:
	  			// Keys 2 and 4 (or codes -1 and -3) move the selection back, and 8 and 6 (-2, -4)
	  			// move it forward, wrapping between 0 and 5.
	  			switch (key) {
		  			case Canvas.KEY_NUM2:
		  			case -1:
		  				if(select_main==0){
  							select_main=5;
  							break;
  						}
  						select_main-=1;
			            break;
		  			case Canvas.KEY_NUM8:
		  			case -2:
		  				if(select_main==5){
  							select_main=0;
  							break;
  						}
  						select_main+=1;
			            break;
		  			case Canvas.KEY_NUM4:
		  			case -3:
		  				if(select_main==0){
  							select_main=5;
  							break;
  						}
  						select_main-=1;
			            break;
		  			case Canvas.KEY_NUM6:
		  			case -4:
		  				if(select_main==5){
  							select_main=0;
  							break;
  						}
  						select_main+=1;
			            break;
		  			// Codes -5, -6 and key 5 confirm the selected item.
		  			case -6:
		  			case -5:
		  			case Canvas.KEY_NUM5:
		  				switch(select_main){
		  					case 0:
		  						// New game: score, level and lives are reset, then the level-1
		  						// intro runs a 40-frame countdown with the man at (71, 55).
		  						getscore = 0;
				  				mission = 1;
				 				Ctimes=0;
				 				showtime=40;
		  						manX=71;
				 				manY=55;
				 				game_state=GAME_PICTURE;
				 				break;
		  					case 1:
		  						menu_state=HELP_MENU;
		  						break;
		  					case 2:
		  						// initdemo loads the level-1 images and sets missionN to 3 before
		  						// the demo blocks are created.
		  						initdemo();
			 					isDemo=true;
			 					game_state=GAME_DEMO;
			 					demo_state=DEMO_CREATE;
			 					break;
		  					case 3:
		  						menu_state=OPTION_MENU;
		  						break;
		  					case 4:
		  						menu_state=SCORE_MENU;
		  						break;
		  					case 5:
		  						quitGame=true;
		  						break;
		  				}
		  				break;
		  			default:
		  					break;
	  			}
	  			break;
	  		case OPTION_MENU:
  				switch (key) {
				  	case Canvas.KEY_NUM2:
				  	case -1:
				  		// Up and down both toggle the sound flag; it is stored only when leaving
				  		// with -7.
				  		if(isPlaySound){
				  			isPlaySound = false;
				  		}else{
				  			isPlaySound = true;
				  		}
				  		break;
				  	case Canvas.KEY_NUM8:
				  	case -2:
				  		if (isPlaySound) {
				            isPlaySound = false;
				        } else {
				            isPlaySound = true;
				        }
				        break;
				  	// -7 leaves the options screen (the on-screen texts call it the right soft
				  	// key); the whole record store is rewritten, scores included.
				  	case -7:
					  	 // 保存音效配置
				  		saveRecordStore();
					  	 // 回到主菜单
				  		if(!stateSwitch){
				  			menu_state = MAIN_MENU;
				  		}else{
				  			stateSwitch=false;
				  			game_state=GAME_SUBMENU;
				  		}
				  		break;
				  	default:
				  		break;
  				}
  				break;
	  		case HELP_MENU:
	  			// -7 also resets the scroll, so help opens at the top next time.
	  			if(key==-7){
	  				helpY=0;
	  				if(!stateSwitch){
			  			menu_state = MAIN_MENU;
			  		}else{
			  			stateSwitch=false;
			  			game_state=GAME_SUBMENU;
			  		}
	  			}else if(key==Canvas.KEY_NUM2||key==-1){
	  				// Key 2 scrolls back toward the top, clamped at 0; key 8 scrolls down, clamped
	  				// at -697.
	  				helpY+=20;
	  				if(helpY>=0){
	  					helpY=0;
	  				}
	  			}else if(key==Canvas.KEY_NUM8||key==-2){
	  				helpY-=20;
	  				if(helpY<=-697){
	  					helpY=-697;
	  				}
	  			}
	  			break;
	  		case SCORE_MENU:
	  			if(key==-7){
	  				if(!stateSwitch){
			  			menu_state = MAIN_MENU;
			  		}else{
			  			stateSwitch=false;
			  			game_state=GAME_SUBMENU;
			  		}
	  			}
	  			break;
	  		}
	}

	private void keyPressed_GameOver() {
      	switch (key) {
	  		case -7:
	  			// Giving up leads to name entry only if the score beats the lowest stored score,
	  			// score[4], which is 0 for an empty slot.
	  			if(getscore > score[4]){
	  				game_state = GAME_INPUT;
	  			}else{
		  			 game_state=GAME_MENU;
		      	 	 menu_state=MAIN_MENU;
	  			}
		      	 break;
	  		case Canvas.KEY_NUM5:
	  		case -6:
	  		case -5:
		      	// Continue replays the same level through GAME_START, keeping the score and
		      	// Ctimes.
		      	game_state=GAME_START;
		      	break;
	  		default:
		      	break;
      	}
	}
    private void keyPressed_GameDemo() {
       	switch(key) {
	    	case -7:
	    		// Only -7 leaves the demo; it returns to the main menu with the demo script reset
	    		// to step 0.
	    		isDemo=false;
	    		demoStep=0;
	    		game_state=GAME_MENU;
	    		menu_state=MAIN_MENU;
	    		break;
	    	default:
	    		break;
       	 }
   }

	  private void keyPressed_GamePicture() {
	      	switch(key){
	      		case -7:
	      			// -7 skips the intro; after level 12 it goes to name entry.
	      			if(mission==12){
			       		game_state=GAME_INPUT;
			       	}else{
			       		game_state=GAME_START;
			       		showtime=10;
			       	}
		      		
		      		break;
	      		default:
	      				break;
	      	}
	}

	  private void keyPressed_GameRun(){
          // Play keys work only after the blocks are dealt and while the man is in a controllable
          // state.
          switch(run_state){
            case RUN_GAME:
              if(man_state!=MAN_LOSE&&man_state!=MAN_OVER&&man_state!=MAN_NU&&man_state!=MAN_WIN&&man_state!=MAN_SCORE){
	              switch(key){
	                case -6:
	              	  // -6 opens the in-game submenu; the play state is left as it is and resumes
	              	  // when submenu item 0 is chosen.
	              	  game_state=GAME_SUBMENU;
	              	  key_delay=2;
	                    break;
	                case Canvas.KEY_NUM4:
	                case -3:
	              	  // Left move: limitY is the top of the highest block minus 37, the man's foot
	              	  // offset (a 42-px sprite with 5 px of slack). For example, a block at y 143
	              	  // has its bottom at 159, and a man at y 122 has his feet at 122+37 = 159. A
	              	  // manY above limitY means he is lower than the stack top.
	              	  int limitX=0;
		              int limitY=176;
		              for(int i=0;i<blockInRun;i++){
	              		  if(limitY+42-5>block[i][2]){
		              		  limitY=block[i][2]-42+5;
		              	  }
	              	  }
	              	  if(manY>limitY){
	              		  // Among blocks whose bottom edge (y+16) is level with the man's feet,
	              		  // limitX becomes the right edge of the right-most one; he may walk left
	              		  // only while manX is beyond it.
	              		  for(int i=0;i<blockInRun;i++){
		              		  if(block[i][2]+16==manY-5+42&&limitX<block[i][1]+20){
		              			  limitX=block[i][1]+20;
		              		  }
		              	  if(manX>limitX){
		              	   		isMove = true;
		              	   }else{
		              		    isMove = false;
		              	   }
		                   }
	                  }else{
		                   // Above every block, only the left wall at x 22 stops him.
		                   if(manX>22){
		              		      isMove = true;
		              	        }else{
		              		      isMove = false;
		              	        }
	                  }
	              	    if(isMove){
	              	  	    man_state=MAN_MOVE;
		              	    direct=2;
	              		    manX-=20;
	              		    key_delay=2;
	              		}
	                       break;
	                case -5:
	                case Canvas.KEY_NUM5:
	              	   if(man_state==MAN_STAND||man_state==MAN_MOVE){
	              	  	   man_state=MAN_STRIKE;
	              	   }
	                       break;
	                case Canvas.KEY_NUM6:
	                case -4:
	              	  // A right move keeps the 34-px-wide figure inside x 176.
	              	  if(manX+34<176){
	              	  	man_state=MAN_MOVE;
	              	  	direct=3;
	              	    manX+=20;
	              	    key_delay=2;
	              	  }
	                    break;
	                case Canvas.KEY_NUM2:
	                case -1:
	              	  // Up steps one 16-px row while the feet are below y 47, that is while manY
	              	  // is above 10.
	              	  if(manY+42-5>47){
	              	   manY-=16;
	              	   man_state=MAN_MOVE;
	              	   direct=0;
	              	   key_delay=2;
	             	 }
	                    break;
	                case Canvas.KEY_NUM8:
	                case -2:
	              	  int limitX1=0;
		              int limitY1=176;
		              // Down move: limitX1 is the right edge of the right-most block. Left of it,
		              // limitY1 becomes the stand-on-top position above a block in the man's own
		              // column, and he may step down only while above that and while his feet stay
		              // above the floor at y 159.
		              for(int i=0;i<blockInRun;i++){
		              	 if(limitX1<block[i][1]+20){
		              		limitX1=block[i][1]+20;
		              	  }
		              }
		              if(manX<limitX1){
		                  for(int i=0;i<blockInRun;i++){
		              	    if(block[i][1]==manX&&limitY1+42-5>block[i][2]){
		              		  limitY1=block[i][2]+5-42;
		              		}
		              	  }
		              	// manY+37 < 159 keeps the feet above the floor line; from manY 106 a step
		              	// reaches 122, whose feet are exactly at 159.
		              	if(manY<limitY1&&manY-5+42<159){
		              	 		isMove = true;
		              	 	}else{
		              	 	 	isMove = false;
		              	  	}
		              }else{
		                 if(manY-5+42<159){
		        		      isMove = true;
		        		}else{
		        		    isMove = false;
		        		}
		              }
		              
		              if(isMove){
		        	    	man_state=MAN_MOVE;
			  			direct=1;
			  	  	  	manY+=16;
			  	  	  	key_delay=2;
		        	  }
	                    break;
	              }
              }
              break;
   		 }
	}

	/**
	 * Same wrap-around navigation as the main menu over six items: 0 resumes play, 1 help, 2
	 * options, 3 scores, 4 main menu, 5 quit.
	 */
	private void keyPressed_GameSubMenu() {
		switch(key){
		case Canvas.KEY_NUM2:
		case -1:
			if(select_sub==0){
				select_sub=5;
				break;
			}
			select_sub-=1;
		    break;
		case Canvas.KEY_NUM8:
		case -2:
			if(select_sub==5){
				select_sub=0;
				break;
			}
			select_sub+=1;
		    break;
		case Canvas.KEY_NUM4:
		case -3:
			if(select_sub==0){
				select_sub=5;
				break;
			}
			select_sub-=1;
		    break;
		case Canvas.KEY_NUM6:
		case -4:
			if(select_sub==5){
				select_sub=0;
				break;
			}
			select_sub+=1;
		    break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			// The four submenu images are freed before any choice, so the next opening reloads
			// them.
			sa=null;
			sb=null;
			sc=null;
			sd=null;
			System.gc();
			switch(select_sub){
				case 0:
					game_state=GAME_RUN;
					break;
				case 1:
					stateSwitch=true;
					menu_state=HELP_MENU;
					game_state=GAME_MENU;
					break;
				case 2:
					stateSwitch=true;
					menu_state=OPTION_MENU;
					game_state=GAME_MENU;
					break;
				case 3:
					stateSwitch=true;
					menu_state=SCORE_MENU;
					game_state=GAME_MENU;
					break;
				case 4:
					menu_state=MAIN_MENU;
					game_state=GAME_MENU;
					break;
				case 5:
					quitGame = true;
					break;
			}
			break;
		default:
		break;
		}
	}
	
	private void createmust() {
    	// Cuts ten images from the single resource /0.zdfy; len gives each slice's byte count in
    	// file order, and the slices lie back to back.
    	IMGmust = new Image[10];
    	try {
    		
            int[] len={869,553,1384,234,2398,1441,1005,8904,3401,8197};
            int offset=0;
            byte[] b;
    		try {
    			InputStream in = getClass().getResourceAsStream("/0.zdfy");
				int len1=0;
				for(int k=0;k<len.length;k++){
					len1+=len[k];
				}
    			b = new byte[len1];
				// readFully needs the resource to hold at least the summed length; on a short read
				// the IOException is caught and the entries stay null.
				new DataInputStream(in).readFully(b);
	    		
	    		in.close();
	    		in = null;
				// 依次从整块数据中划分出各个小图
				for (int k = 0; k < len.length; k++) {
					// Each slice is decoded from offset, and offset then moves past it, so a wrong
					// length shifts every later image.
					IMGmust[k] = Image.createImage(b, offset, len[k]);
				
			        offset += len[k];
				}
            }catch (IOException e) {
            }
                 
    	} catch (Exception e) {
    		System.out.println("create dragonimage error -- createImagePart!");
    	}
    }
    
    /**
     * Same slicing scheme for levels 1 to 3 and the demo: three images from /d.zdfy, used as the
     * header, wall and monster sheet (IMGmission[0]), the block sheet ([1]) and the backdrop
     * ([2]).
     */
    private void createMissionDImage() {
    	IMGmission = new Image[3];
    	try {
    		
            int[] len={2589,1993,2060};
            int offset=0;
            byte[] b;
    		try {
    			InputStream in = getClass().getResourceAsStream("/d.zdfy");
				int len1=0;
				for(int k=0;k<len.length;k++){
					len1+=len[k];
				}
    			b = new byte[len1];
				new DataInputStream(in).readFully(b);
	    		
	    		in.close();
	    		in = null;
				// 依次从整块数据中划分出各个小图
				for (int k = 0; k < len.length; k++) {
					IMGmission[k] = Image.createImage(b, offset, len[k]);
				
			        offset += len[k];
				}
            }catch (IOException e) {
            }
                 
    	} catch (Exception e) {
    		System.out.println("create dragonimage error -- createImagePart!");
    	}
    }
    /**
     * Level 4 to 6 set from /t.zdfy, with the same three-image layout.
     */
    private void createMissionTImage() {
    	IMGmission = new Image[3];
    	try {
    		
            int[] len={2310,2094,2146};
            int offset=0;
            byte[] b;
    		try {
    			InputStream in = getClass().getResourceAsStream("/t.zdfy");
				int len1=0;
				for(int k=0;k<len.length;k++){
					len1+=len[k];
				}
    			b = new byte[len1];
				new DataInputStream(in).readFully(b);
	    		
	    		in.close();
	    		in = null;
				// 依次从整块数据中划分出各个小图
				for (int k = 0; k < len.length; k++) {
					IMGmission[k] = Image.createImage(b, offset, len[k]);
				
			        offset += len[k];
				}
            }catch (IOException e) {
            }
                 
    	} catch (Exception e) {
    		System.out.println("create tigerimage error -- createImagePart!");
    	}
    }
    /**
     * Level 7 to 9 set from /b.zdfy, with the same three-image layout.
     */
    private void createMissionBImage() {
    	IMGmission = new Image[3];
    	try {
    		
            int[] len={2252,1701,2863};
            int offset=0;
            byte[] b;
    		try {
    			InputStream in = getClass().getResourceAsStream("/b.zdfy");
				int len1=0;
				for(int k=0;k<len.length;k++){
					len1+=len[k];
				}
    			b = new byte[len1];
				new DataInputStream(in).readFully(b);
	    		
	    		in.close();
	    		in = null;
				// 依次从整块数据中划分出各个小图
				for (int k = 0; k < len.length; k++) {
					IMGmission[k] = Image.createImage(b, offset, len[k]);
				
			        offset += len[k];
				}
            }catch (IOException e) {
            }
                 
    	} catch (Exception e) {
    		System.out.println("create birdimage error -- createImagePart!");
    	}
    }
    /**
     * Level 10 to 12 set from /s.zdfy, with the same three-image layout.
     */
    private void createMissionSImage() {
    	IMGmission = new Image[3];
    	try {
    		
            int[] len={2399,1832,2156};
            int offset=0;
            byte[] b;
    		try {
    			InputStream in = getClass().getResourceAsStream("/s.zdfy");
				int len1=0;
				for(int k=0;k<len.length;k++){
					len1+=len[k];
				}
    			b = new byte[len1];
				new DataInputStream(in).readFully(b);
	    		
	    		in.close();
	    		in = null;
				// 依次从整块数据中划分出各个小图
				for (int k = 0; k < len.length; k++) {
					IMGmission[k] = Image.createImage(b, offset, len[k]);
				
			        offset += len[k];
				}
            }catch (IOException e) {
            }
                 
    	} catch (Exception e) {
    		System.out.println("create snakeimage error -- createImagePart!");
    	}
    }
	/**
	 * Draws the figure from IMGmust[9] by pose: the clip is set to the frame's screen rectangle,
	 * and the sheet is drawn shifted so that frame lands inside it.
	 */
	private void drawman(Graphics g) {
		switch(man_state){
			case MAN_STAND:
			case MAN_WAIT:
				switch(manmef){
					case 0:
						// Anchor 20 is Graphics.TOP | Graphics.LEFT; manY-113 shifts the sheet so
						// its row 113 falls on manY.
						g.setClip(manX, manY, 34, 42);
			    		g.drawImage(IMGmust[9], manX-0, manY-113, 20);
						break;
					case 1:
						g.setClip(manX, manY+manmef*2, 34, 42);//0，2
			    		g.drawImage(IMGmust[9], manX-0-34, manY+manmef*2-113, 20);
						break;
				}
				break;
			case MAN_STRIKE:
				switch(manmef){
				case 0:
					g.setClip(manX, manY, 34, 42);
		    		g.drawImage(IMGmust[9], manX-0, manY-113, 20);
					break;
				case 1:
					g.setClip(manX, manY+manmef*3, 34, 39);//0，3
		    		g.drawImage(IMGmust[9], manX-0-68, manY+manmef*3-116, 20);
					break;
				}
				break;
			case MAN_WIN:
				switch(manmef){
				case 0:
					g.setClip(manX-10, manY-7, 42, 49);
		    		g.drawImage(IMGmust[9], manX-10-0, (manY-7)-64, 20);
					break;
				case 1:
					g.setClip(manX-10-manmef*2, manY-7, 44, 49);//0，2
		    		g.drawImage(IMGmust[9], (manX-10-manmef*2)-42, (manY-7)-64, 20);
					break;
				}
				break;
			case MAN_LOSE:
				// At the start corner the figure stands and, after a timeout, the flying sprite is
				// drawn; elsewhere the walking-back frames are used.
				if(manX==142&&manY==122){
					switch(manmef){
						case 0:
							g.setClip(manX, manY, 34, 42);
				    		g.drawImage(IMGmust[9], manX-0, manY-113, 20);
							break;
						case 1:
							g.setClip(manX, manY+manmef*2, 34, 42);//0，2
				    		g.drawImage(IMGmust[9], manX-0, manY+manmef*2-113, 20);
							break;
					}
					if(istimeout){
		        	    g.setClip(flyX, flyY, 12, 12);
		        	    g.drawImage(IMGmust[9], flyX-136, flyY-97, 20);
		        	}
				}else{
					if(manX<142){
						g.setClip(manX, manY, 34, 42);
			    		g.drawImage(IMGmust[9], manX-0, manY-113, 20);
					}else if(manX==142&&manY<122){
						g.setClip(manX, manY, 34, 42);
			    		g.drawImage(IMGmust[9], (manX)-34, (manY)-113, 20);
					}
				}
				break;
			case MAN_MOVE:
				switch(direct){
					case 0:
					case 3:
						g.setClip(manX, manY, 34, 42);
				    	g.drawImage(IMGmust[9], manX-0, manY-113, 20);
						break;
					case 1:
					case 2:
						g.setClip(manX, manY, 34, 42);
				    	g.drawImage(IMGmust[9], (manX)-34, (manY)-113, 20);
						break;
					}
				break;
			case MAN_NU:
				if(manX<142){
					g.setClip(manX, manY, 34, 42);
		    		g.drawImage(IMGmust[9], manX-0, manY-113, 20);
				}else{
					g.setClip(manX-12, manY-5, 46, 47);
					g.drawImage(IMGmust[9], manX-12-102, (manY-5)-108, 20);
				}
				break;
			case MAN_OVER:
				g.setClip(manX-12, manY, 46, 42);
	    		g.drawImage(IMGmust[9], manX-12-86, (manY)-66, 20);

	    		// leftmef 0 to 2 selects the left piece's frame as manstatus advances it.
	    		switch(leftmef){
		  			case 0:
		  	    		g.setClip(leftX, leftY, 59, 32);
		  	    		g.drawImage(IMGmust[9], leftX-0, leftY-32, 20);
		  				break;
		  			case 1:
		  	    		g.setClip(leftX, leftY, 60, 53);
		  	    		g.drawImage(IMGmust[9], leftX-104, leftY-3, 20);
		  				break;
		  			case 2:
		  	    		g.setClip(leftX, leftY, 45, 62);
		  	    		g.drawImage(IMGmust[9], leftX-59, leftY-2, 20);
		  				break;
		  		}
		  		g.setClip(rightX, rightY, 59, 32);
	    		g.drawImage(IMGmust[9], rightX-0, (rightY-0), 20);
				
				break;
			case MAN_SCORE:
				switch(manmef){
				case 0:
					g.setClip(manX-10, manY-7, 42, 49);
		    		g.drawImage(IMGmust[9], manX-10-0, (manY-7)-64, 20);
					break;
				case 1:
					g.setClip(manX-10-manmef*2, manY-7, 44, 49);//0，2
		    		g.drawImage(IMGmust[9], (manX-10-manmef*2)-42, (manY-7)-64, 20);
					break;
				}
				// Digits appear only after the panel has reached y 79; each digit column has its
				// own source offsets in IMGmust[9], with digits 0 to 4 in one row (y 9) and 5 to 9
				// in the next (y 25).
				if(getscoreY==79){
					switch(gW){
			    		case 0:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -55, gY-9, 20);
				    		break;
				    	case 1:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -68, gY-9, 20);
				    		break;
				    	case 2:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -81, gY-9, 20);
				    		break;
				    	case 3:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -94, gY-9, 20);
				    		break;
				    	case 4:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -107, gY-9, 20);
				    		break;
				    	case 5:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -55, gY-25, 20);
				    		break;
				    	case 6:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -68, gY-25, 20);
				    		break;
				    	case 7:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -81, gY-25, 20);
				    		break;
				    	case 8:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -94, gY-25, 20);
				    		break;
				    	case 9:
				    		g.setClip(109, gY, 13, 16);
				    		g.drawImage(IMGmust[9], -107, gY-25, 20);
				    		break;
		    		}
		    		switch(sW){
			    		case 0:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -69, sY-9, 20);
				    		break;
				    	case 1:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -82, sY-9, 20);
				    		break;
				    	case 2:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -95, sY-9, 20);
				    		break;
				    	case 3:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -108, sY-9, 20);
				    		break;
				    	case 4:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -121, sY-9, 20);
				    		break;
				    	case 5:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -69, sY-25, 20);
				    		break;
				    	case 6:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -82, sY-25, 20);
				    		break;
				    	case 7:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -95, sY-25, 20);
				    		break;
				    	case 8:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -108, sY-25, 20);
				    		break;
				    	case 9:
				    		g.setClip(95, sY, 13, 16);
				    		g.drawImage(IMGmust[9], -121, sY-25, 20);
				    		break;
		    		}
		    		switch(bW){
			    		case 0:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -83, bY-9, 20);
				    		break;
				    	case 1:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -96, bY-9, 20);
				    		break;
				    	case 2:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -109, bY-9, 20);
				    		break;
				    	case 3:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -122, bY-9, 20);
				    		break;
				    	case 4:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -135, bY-9, 20);
				    		break;
				    	case 5:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -83, bY-25, 20);
				    		break;
				    	case 6:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -96, bY-25, 20);
				    		break;
				    	case 7:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -109, bY-25, 20);
				    		break;
				    	case 8:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -122, bY-25, 20);
				    		break;
				    	case 9:
				    		g.setClip(81, bY, 13, 16);
				    		g.drawImage(IMGmust[9], -135, bY-25, 20);
				    		break;
		    		}
		    		switch(qW){
			    		case 0:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -97, qY-9, 20);
				    		break;
				    	case 1:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -110, qY-9, 20);
				    		break;
				    	case 2:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -123, qY-9, 20);
				    		break;
				    	case 3:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -136, qY-9, 20);
				    		break;
				    	case 4:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -149, qY-9, 20);
				    		break;
				    	case 5:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -97, qY-25, 20);
				    		break;
				    	case 6:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -110, qY-25, 20);
				    		break;
				    	case 7:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -123, qY-25, 20);
				    		break;
				    	case 8:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -136, qY-25, 20);
				    		break;
				    	case 9:
				    		g.setClip(67, qY, 13, 16);
				    		g.drawImage(IMGmust[9], -149, qY-25, 20);
				    		break;
		    		}
		    		switch(wW){
			    		case 0:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -111, wY-9, 20);
				    		break;
				    	case 1:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -124, wY-9, 20);
				    		break;
				    	case 2:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -137, wY-9, 20);
				    		break;
				    	case 3:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -150, wY-9, 20);
				    		break;
				    	case 4:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -163, wY-9, 20);
				    		break;
				    	case 5:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -111, wY-25, 20);
				    		break;
				    	case 6:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -124, wY-25, 20);
				    		break;
				    	case 7:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -137, wY-25, 20);
				    		break;
				    	case 8:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -150, wY-25, 20);
				    		break;
				    	case 9:
				    		g.setClip(53, wY, 13, 16);
				    		g.drawImage(IMGmust[9], -163, wY-25, 20);
				    		break;
		    		}
				}
					// The panel itself is drawn in every MAN_SCORE frame at getscoreY.
					g.setClip(42, getscoreY, 91, 79);
					g.drawImage(IMGmust[9], -106, getscoreY-76, 20);

				break;
		}
	}
	private void drawball(Graphics g) {
		// Top strip: the 176x31 header of IMGmission[0], then each live ball (8x8 at rest, 12x12
		// rolling), then the monster at (mstX, mstY), shifted by its pose.
		g.setClip(0, 0, 176, 31);
		g.drawImage(IMGmission[0], 0, 0, 20);

			for(int i=0;i<BallInRun;i++){
				switch(ball[i][0]){
					case 0:
						g.setClip(ball[i][1], ball[i][2], 8, 8);
	    		    	g.drawImage(IMGmust[9], ball[i][1]-138, ball[i][2]-88, 20);
						break;
					case 1:
						g.setClip(ball[i][1], ball[i][2], 12, 12);
	    		    	g.drawImage(IMGmust[9], ball[i][1]-136, ball[i][2]-97, 20);
						break;
					default:
						break;
					}
			}
		g.setClip(mstX, mstY, 49, 30);
		g.drawImage(IMGmission[0], mstX-104, mstY-31, 20);
	}

	private void drawMball(Graphics g) {
		// Monster balls use a 4-frame 18x18 animation from source row 40 of IMGmust[9] for effect
		// 0 and row 58 for effect 1; balls in state 2 are skipped.
		for(int i=0;i<MballInRun;i++){
				switch(Mball[i][0]){
					case 0:
					case 1:
						switch(Mball[i][3]){
							case 0:
								switch(Mballmef){
									case 0:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-164, Mball[i][2]-40, 20);
										break;
									case 1:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-182, Mball[i][2]-40, 20);
										break;
									case 2:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-200, Mball[i][2]-40, 20);
										break;
									case 3:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-218, Mball[i][2]-40, 20);
										break;
									}
									break;
							case 1:
								switch(Mballmef){
									case 0:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-164, Mball[i][2]-58, 20);
										break;
									case 1:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-182, Mball[i][2]-58, 20);
										break;
									case 2:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-200, Mball[i][2]-58, 20);
										break;
									case 3:
										g.setClip(Mball[i][1], Mball[i][2], 18, 18);
					    		    	g.drawImage(IMGmust[9], Mball[i][1]-218, Mball[i][2]-58, 20);
										break;
								}
								break;
						}
						break;
					
				}
			}
	}

	private void drawblock(Graphics g) {
		// Blocks are 20x16 cuts of IMGmission[1]: the column is kind*20 and the row 0 or 16,
		// chosen by switchImage. Cleared blocks (state 5) are not drawn.
		for(int i=0;i<blockInRun;i++){
			switch(block[i][0]){
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 7:
					switch(switchImage){
						case 0:
							g.setClip(block[i][1], block[i][2], 20, 16);
				    		g.drawImage(IMGmission[1], block[i][1]-20*block[i][3], (block[i][2])-0, 20);
						break;
						case 1:
							g.setClip(block[i][1], block[i][2], 20, 16);
				    		g.drawImage(IMGmission[1], block[i][1]-20*block[i][3], (block[i][2])-16, 20);
						break;
					}
				break;
				// State 6 draws only on frames where spartmef is 0, so the block blinks.
				case 6:
					switch(spartmef){
					case 0:
						switch(switchImage){
							case 0:
								g.setClip(block[i][1], block[i][2], 20, 16);
					    		g.drawImage(IMGmission[1], block[i][1]-20*block[i][3], (block[i][2])-0, 20);
							break;
							case 1:
								g.setClip(block[i][1], block[i][2], 20, 16);
					    		g.drawImage(IMGmission[1], block[i][1]-20*block[i][3], (block[i][2])-16, 20);
							break;
						}
						break;
					}
					break;

			}
		}
	}
	
	private void drawback(Graphics g) {
		// Backdrop first, then floor tiles, left wall tiles and the bottom-row slots.
		g.drawImage(IMGmission[2], 23, 32, 20);

		for(int i=0;i<10;i++){
			g.setClip(0+20*i, 159, 20, 17);
			g.drawImage(IMGmission[0], 0+20*i-84, 159-31, 20);
		}
		for(int i=0;i<8;i++){
			g.setClip(0, 128-31*i, 22, 32);
			g.drawImage(IMGmission[0], 0, (128-31*i)-31, 20);
		}
		g.setClip(0, 159, 22, 17);
		g.drawImage(IMGmission[0], -22, (146+13)-31, 20);
		// Slot tiles at x 22+40i and 42+40i add up to missionN for each level group: 2+1, 2+2, 3+2
		// and 3+3.
		if(mission<=3){
			for(int i=0;i<2;i++){
				g.setClip(22+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 22+i*40-44, (146+13)-31, 20);
			}
			for(int i=0;i<1;i++){
				g.setClip(42+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 42+i*40-64, (146+13)-31, 20);
			}
		}else if(mission<=6){
			for(int i=0;i<2;i++){
				g.setClip(22+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 22+i*40-44, (146+13)-31, 20);
			}
			for(int i=0;i<2;i++){
				g.setClip(42+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 42+i*40-64, (146+13)-31, 20);
			}
		}else if(mission<=9){
			for(int i=0;i<3;i++){
				g.setClip(22+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 22+i*40-44, (146+13)-31, 20);
			}
			for(int i=0;i<2;i++){
				g.setClip(42+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 42+i*40-64, (146+13)-31, 20);
			}
		}else if(mission<=12){
			for(int i=0;i<3;i++){
				g.setClip(22+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 22+i*40-44, (146+13)-31, 20);
			}
			for(int i=0;i<3;i++){
				g.setClip(42+i*40, 159, 20, 17);
				g.drawImage(IMGmission[0], 42+i*40-64, (146+13)-31, 20);
			}
		}
		
		
		
	}
	private void drawfire(Graphics g) {
		// The spark is shown only in the frame after a hit, since drawing it clears isFire.
		if(isFire){
			g.setClip(fireX, fireY, 20, 20);
    		g.drawImage(IMGmust[9], fireX-132, fireY-56, 20);
    		isFire=false;
		}
	}

	/**
	 * Demo counterpart of manstatus: MAN_MOVE follows a fixed route through demoStep instead of
	 * keys, and the win returns to the main menu.
	 */
	private void demomanstatus() {
		switch(man_state){
			case MAN_STAND:
			case MAN_WAIT:
				manmef=manmef^1;
				break;
			case MAN_STRIKE:
	        		// As in manstatus, the strike returns to standing only after the hit. In the
	        		// demo, standing waits for the next MAN_MOVE.
	        		if(manmef==1){
	        			 isAttack();
	        			 manmef=0;
	        			 man_state=MAN_STAND;
	        		}else{
	        			manmef++;
	        		}
	        		
				break;
			case MAN_WIN:
				manmef=manmef^1;
				if (showtime > 0) {
					showtime--;
				}else{
					   isDemo=false;
					   demoStep=0;
					   IMGmission=null;
					   System.gc();
					   game_state=GAME_MENU;
					   menu_state=MAIN_MENU;
				}
				break;
			case MAN_NU:
				if(manX<108){
					manX+=20;
				}else{
					if (showtime > 0) {
	        			showtime--;
	        		}else{
	        			man_state=MAN_WIN;
	        			showtime=40;
	        		}
				}
				break;
			case MAN_MOVE:
				// Each step walks 20 or 16 px per frame to a fixed spot and strikes there. With
				// the demo layout, each strike sends the left-most block of the man's row down, so
				// the three kind-0 blocks land first and match, then the three kind-1 blocks.
				switch(demoStep){
					case 0:
						if(manX==82){
							demoStep++;
							man_state=MAN_STRIKE;
						}else{
							manX-=20;
		    				direct=2;
						}
						break;
					case 1:
						if(manY==106){
							if(manX==62){
								demoStep++;
								man_state=MAN_STRIKE;
							}else{
								manX-=20;
			    				direct=2;
							}
						}else{
		        			direct=0;
		        			manY-=16;
						}
						break;
					case 2:
						if(manX==42){
							demoStep++;
							man_state=MAN_STRIKE;
						}else{
							manX-=20;
		    				direct=2;
						}
						break;
					case 3:
						if(manX==82){
							if(manY==122){
								demoStep++;
								man_state=MAN_STRIKE;
							}else{
								manY+=16;
			        			direct=1;
							}
						}else{
							manX+=20;
		        			direct=3;
						}
						break;
					case 4:
						if(manX==62){
							demoStep++;
							man_state=MAN_STRIKE;
						}else{
							manX-=20;
		    				direct=2;
						}
						break;
					case 5:
						if(manX==42){
							demoStep++;
							man_state=MAN_STRIKE;
						}else{
							manX-=20;
		    				direct=2;
						}
						break;
					case 6:
						// After the last strike the man stands; the demo ends through MAN_NU once
						// all six blocks are cleared.
						man_state=MAN_STAND;
						break;
				}
				break;
		}
	}
	
	/**
	 * Advances the man's pose each frame in play; several branches also move him, end the life or
	 * level, and change game_state.
	 */
	private void manstatus() {
		switch(man_state){
			case MAN_STAND:
			case MAN_WAIT:
				manmef=manmef^1;
				break;
			case MAN_STRIKE:
	        		// A strike takes two frames, manmef 0 then 1, and the hit is tested on the
	        		// second.
	        		if(manmef==1){
	        			 isAttack();
	        			 manmef=0;
	        			 man_state=MAN_STAND;
	        		}else{
	        			manmef++;
	        		}
				break;
			case MAN_WIN:
				manmef=manmef^1;
				if (showtime > 0) {
        			showtime--;
        		}else{
        			// Splits getscore into five decimal digits; for example 12340 gives wW 1, qW
        			// 2, bW 3, sW 4 and gW 0.
        			man_state=MAN_SCORE;
        			wW=getscore/10000;
        			qW=(getscore-10000*wW)/1000;
        			bW=(getscore-10000*wW-1000*qW)/100;
        			sW=(getscore-10000*wW-1000*qW-100*bW)/10;
        			gW=getscore-10000*wW-1000*qW-100*bW-10*sW;
        			showtime=10;
        		}
				break;
			case MAN_LOSE:
				manmef=manmef^1;
				// The man first walks back to (142, 122), 20 px right per frame and then 16 px
				// down per frame.
				if(manX==142){
					if(manY==122){
						if(istimeout){
							// Flying sprite: 9 frames take it from (38, 9) to (146, 144), the
							// first point with both coordinates at or past the man; then the
							// continue sequence starts.
							if(flyX<manX||flyY<manY){
			        			flyX+=12;
			        			flyY+=15;
			        		}else{
			        			showtime=10;
			        			slowtime=5;
			        			man_state=MAN_OVER;
			        			istimeout=false;
			        			flyX=38;
			        			flyY=9;
			        		}
						}
	        		}else{//正确方向
	        			manY+=16;
	        		}
				}else{
					manX+=20;
				}
				break;
			case MAN_MOVE:
				// A move pose lasts one frame.
				isMove=false;
				man_state=MAN_STAND;
				break;
			case MAN_NU:
				// Level won: the man walks right 20 px per frame to x 142, waits showtime, then
				// celebrates for 6 frames.
				if(manX<142){
					manX+=20;
				}else{
					if (showtime > 0) {
	        			showtime--;
	        		}else{
	        			man_state=MAN_WIN;
    					showtime=6;
	        		}
				}
				break;
			case MAN_OVER:
				// Loss animation: after slowtime frames the right piece drops 32 px per frame
				// (-36, -4, 28, 60, 92), then bounces 2 px down and back together with the man;
				// the left piece follows the same Y.
				if(slowtime>0){
        			slowtime--;
        		}else{
        			if (rightY<92) {
						rightY += 32;
						leftY += 32;
					}else if(rightY==92){
		        		rightY+=speed;
						leftY+=speed;
						manY+=speed;
					} else if(rightY-124+32==speed){
						rightY-=speed;
						leftY-=speed;
						manY-=speed;
						if(speed>0){
							speed-=2;
		        		}
					}
					// Once the bounce is over (speed 0) and showtime has run out, the left piece
					// creeps down 2 px, pauses 5 frames, then steps through leftmef 1 and 2 and
					// jumps to y 129.
					if(speed==0){
						if (showtime > 0) {
		        			showtime--;
		        		}else{
		        			if(leftY==94){
		        				leftmef++;
		        				if(leftmef==1){
		        					leftX+=1;
		        				}else if(leftmef==2){
		        					leftX+=16;
		        					leftY=129;
		        				}
		        			}else if(leftY<94){
		        				leftY+=2;
		        				showtime=5;
		        			}
		        		}
					}
			        // From 129 the left piece falls 20 px per frame (149, 169, 189); once it
			        // leaves the screen, the level images are freed and the game either ends or
			        // offers a continue.
			        if (leftY >= 176) {
		        		IMGmission=null;
						System.gc();
						// With Ctimes at 3 this was the fourth loss; otherwise Ctimes counts this
						// loss.
						if(Ctimes==3){
							if(getscore > score[4]){
				  				game_state = GAME_INPUT;
				  			}else{
					        	game_state=GAME_MENU;
					        	menu_state=MAIN_MENU;
				  			}
			  			}else{
					        Ctimes++;
					        game_state=GAME_OVER;
			  			}
			  			
					}else if(leftY>=129 && leftY <=176){
        				leftY+=20;
        			}
        		}
				break;
			case MAN_SCORE:
				manmef=manmef^1;
				// The score panel slides in first, then the digits drop in turn from ones to
				// ten-thousands, each going 102, 110, 118; after a final showtime wait, GAME_PASS
				// runs for 30 frames.
				if(getscoreY==79){
					if(gY==118){
						if(sY==118){
							if(bY==118){
								if(qY==118){
									if(wY==118){
										if(showtime > 0) {
											showtime--;
										}else{
											IMGmission=null;
											System.gc();
											game_state=GAME_PASS;
											showtime=30;
										}
									}else{
										wY+=8;
									}
									
								}else{
									qY+=8;
								}
								
							}else{
								bY+=8;
							}
							
			    		}else{
			    			sY+=8;
			    		}
					}else{
						gY+=8;
					}
	    		}else{
	    			getscoreY+=30;
	    		}
				break;
			}
			
	}
	
	/**
	 * Hit test for a strike: a block counts when its right edge is at manX and the man's feet
	 * (manY+37) lie within its 16-px height. For example, a man at (82, 122) has his feet at 159
	 * and hits the block at (62, 143).
	 */
	private void isAttack() {
			for(int i=0;i<blockInRun;i++){
			  if(manX==block[i][1]+20&&manY-5+42>block[i][2]&&manY-5+42<=block[i][2]+16){
				  whichblock=i;
				  isAttack=true;
				  getscore+=10;
				  isFire=true;
				  fireX=block[i][1]+10;
				  fireY=block[i][2]-1;
			  }
		  	}
			if(isAttack){
				for(int i=0;i<blockInRun;i++){
					// The left-most block (x 22) of the struck row is the one knocked out, not
					// necessarily the block hit; isAttack is cleared only when such a block is
					// found.
					if(manY-5+42>block[i][2]&&manY-5+42<=block[i][2]+16&&block[i][1]==22){
						block[i][0]=1;
						isAttack=false;
					}
				}
				// Both sounds are stopped first, so the strike sound can restart from its
				// beginning.
				if(isPlaySound){
					sndStrike.stop();
					sndXiao.stop();
					if(sndStrike.getState()==Sound.SOUND_STOPPED){
						 sndStrike.play(1);
					 }
				}
			}
			
		}
	
	/**
	 * Moves the rolling ball and removes eaten ones; a ball reaching x 38 or 37 hands over to the
	 * monster's eating animation.
	 */
	private void ballstatus() {
		     for(int i=0;i<BallInRun;i++){
		    	 switch(ball[i][0]){
		    	 case 1:
		    		 // Testing 37 as well catches balls that move in mixed 1- and 2-px steps: from
		    		 // 40 they reach 38 or 39, and from 39 they reach 38 or 37.
		    		 if(ball[i][1]==38||ball[i][1]==37){
		    			 whichball=i;
		    			 mst_state=MST_CHI;
		    		 }else{
		    			 // From level 7 a ball steps every third frame, and before that every
		    			 // second frame: 100 px at 2 px per step is 50 steps, so 150 or 100
		    			 // frames.
		    			 if(mission>=7){
		    				 if(runtime%3==0){
		    					 if(slowtime>0){
			   	        			 ball[i][1]-=1;
			   	        		 }else{
			   	        			ball[i][1]-=2;
			   	        		 }
		    				}
		    			 }else{
		    				if(runtime%2==0){
		    					 if(slowtime>0){
			   	        			 ball[i][1]-=1;
			   	        		 }else{
			   	        			ball[i][1]-=2;
			   	        		 }
		    				}
		    			 }
		    			 
		    		 }
		    		 break;
		    	 case 3:
		    		 // Removal shifts the later balls down one index and shrinks BallInRun.
		    		 for(int j=i;j<BallInRun-1;j++){
		    			 ball[j][0]=ball[j+1][0];
		    			 ball[j][1]=ball[j+1][1];
		    			 ball[j][2]=ball[j+1][2];
		    		 }
		    		 BallInRun--;
		    		 // With no ball left, the life is lost by timeout; otherwise the new last ball
		    		 // starts rolling from x 138.
		    		 if(BallInRun==0){
		    			 istimeout=true;
		    			 man_state=MAN_LOSE;
		    		 }else{
		    			 ball[BallInRun-1][0]=1;
		        		 ball[BallInRun-1][1]=138;
		        		 ball[BallInRun-1][2]=9;
		        		 mst_state=MST_XI;
		    		 }
		    	 break;
		    	 }
		     }
	}
	
	
	/**
	 * Steps the monster's pose and hands results back: eating ends by marking the ball eaten
	 * (state 3), and a hit ends by applying result() and marking the monster ball for removal.
	 */
	private void monstersatus() {
		switch(mst_state){
			case MST_STAND:
				break;
			case MST_XI:
				mstX=-3;
				break;
			case MST_ATTACKED://动画
				// Hit reaction: mstX goes -3 to -6 to 0 over two frames, and the effect applies on
				// the third.
				if(mstX==0){
					result();
					Mball[whichMball][0]=2;
					mst_state=MST_XI;
				}else{
					if(mstX==-3){
						mstX-=3;
					}else if(mstX==-6){
						mstX+=6;
					}
					
				}
				break;
			case MST_CHI:
				// Eating: mstX rises 3 per frame, for example -3, 0, 3, 6, and on reaching 6 it
				// resets to 0.
				if(mstX==6){
					mstX=0;
					ball[whichball][0]=3;
					mst_state=MST_STAND;
				}else{
					mstX+=3;
				}
				break;
		  }
	}
	
	/**
	 * Moves monster balls: a new ball waits one frame, then flies 2 px left per frame with y = 3x,
	 * from (54, 162) to x 8 in 23 frames, where it hits the monster unless the monster is eating.
	 */
	private void mballstatue() {
		for(int i=0;i<MballInRun;i++){
			switch(Mball[i][0]){
				case 0:
					Mball[i][0]=1;
					break;
				case 1:
					// The shared animation index advances once per flying ball per frame.
					if(Mballmef==3){
			        		Mballmef=0;
			        	}else{
			        		Mballmef++;
			        	}
					// At x 8 the ball stays put until the monster is free to react.
					if(Mball[i][1]==8){
						if(mst_state!=MST_CHI){
							whichMball=i;
							mst_state=MST_ATTACKED;
						}
					}else{
						Mball[i][1]-=2;
						Mball[i][2]=3*Mball[i][1];
					}
					break;
				case 2:
					// Removal shifts the later rows down and shrinks MballInRun.
					for(int j=i;j<MballInRun-1;j++){
		    			 Mball[j][0]=Mball[j+1][0];
		    			 Mball[j][1]=Mball[j+1][1];
		    			 Mball[j][2]=Mball[j+1][2];
		    			 Mball[j][3]=Mball[j+1][3];
		    		 }
					MballInRun--;
					break;
			}
		}
	}
	
	/**
	 * Effect 0 slows the timer for 50 frames; effect 1 adds a resting ball back at index BallInRun
	 * when there are between 1 and 6 balls.
	 */
	private void result() {
		switch(Mball[whichMball][3]){
		case 0:
			slowtime=50;
			break;
		case 1:
			if(BallInRun!=7){
				if(BallInRun!=0){
					ball[BallInRun][0]=0;
					ball[BallInRun][1]=ballX[BallInRun-1];
					ball[BallInRun][2]=ballY[BallInRun-1];
					BallInRun++;
				}
    			 
    		 }
			break;
	}
	}
	
	
	/**
	 * Runs each block's state machine: 0 resting, 1 struck, 2 falling, 3 sliding into its bottom
	 * slot, 4 landed, 5 cleared, 6 blinking at the top row y 31, 7 the block that ended the life.
	 */
	private void blockstatus() {
		
	    for(int i=0;i<blockInRun;i++){
	        switch(block[i][0]){
	    		case 0:
	    			//碰撞该变状态
	    			if(man_state!=MAN_LOSE&&man_state!=MAN_OVER&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_SCORE){
		    			// A block pushed up to y 31 starts blinking, and one pushed to y 15 in the
		    			// left column ends the life.
		    			if(block[i][2]==31){
		    				block[i][0]=6;
		    			}
		    			if(block[i][2]==15&&block[i][1]==22){
		    				block[i][0]=7;
		    				man_state=MAN_LOSE;
		    			}
	    			}
	    			break;
	    		case 1:
	    			//加速下落
	    			if(man_state!=MAN_LOSE&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_OVER&&man_state!=MAN_SCORE){
		    			// Struck: the man waits, the block moves 22 px left to x 0, and its fall
		    			// step is 159-y so it reaches y 159 in one frame; tianchong then closes
		    			// its row.
		    			man_state=MAN_WAIT;
		    			block[i][1]=block[i][1]-22;
		    			block[i][0]=2;
		    			block[i][4]=159-block[i][2];
		    			tianchong();
	    			}
	    			break;
	    		case 2:
	    			//判断是否落地
	    			if(block[i][2]==159){
	    			      block[i][2]=160;
	    			      block[i][1]=block[i][1]+22;
	    			      block[i][0]=3;
	    			      block[i][4]=(22+20*(missionN-1-num))-block[i][1];
	    		    }else{
	    			      block[i][2]=block[i][2]+block[i][4];
	    		    }
	    			break;
	    		case 3:
	    			//落地调整位置
	    			if(man_state!=MAN_LOSE&&man_state!=MAN_OVER&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_SCORE){
		    			// The block snaps to its slot and lands; slots fill from the right, 62,
		    			// 42, 22 for missionN 3.
		    			if(block[i][1]>=22+20*(missionN-1-num)){
			    			 block[i][1]=22+(missionN-1-num)*20;
			    			 if(isDemo){
			    				 man_state=MAN_MOVE;
			    			 }else{
			    				 man_state=MAN_STAND;
			    			 }
			    			 kind=block[i][3];
			    			 num++;
			    			 block[i][0]=4;
		    			 }else{
		    				 block[i][1]=block[i][1]+block[i][4];
		    			 }
		    			 // Full row: isSame becomes true only if every landed block has the last
		    			 // kind, and the scan stops at the first mismatch.
		    			 if(missionN==num){
			    			 man_state=MAN_WAIT;
		    				 for(int j=0;j<blockInRun;j++){
		    					 //判断类型
		    					 if(block[j][0]==4){//状态为4
			    					 if(kind!=block[j][3]){
			    						 isSame=false;
			    						 break;
			    					 }else{
			    						 isSame=true;
			    					 }
		    					 }
				    		 }
		    			 }
	    			}
	    		 break;
	    		case 4:
	    			break;
	    		case 5://消灭的状态
	    			break;
	    		case 6://变为敲打状态
	    			// State 6 blocks return to state 0 once they leave y 31.
	    			if(block[i][2]==31){
	    			}else{
	    				block[i][0]=0;
	    			}
	    			break;
	    		case 7://是和人相撞的tree则变为消失的状态
	    			// Once the man is back at (142, 122), this block moves 20 px right and 16 px
	    			// down per frame until x 142, then disappears and the continue sequence
	    			// starts.
	    			if(man_state==MAN_LOSE&&manX==142&&manY==122){
		    			if(block[i][1]==142){
		    				block[i][0]=5;
		    				showtime=10;
		    	        	slowtime=5;
		    	        	man_state=MAN_OVER;
		    			}else{
		    				 block[i][1]=block[i][1]+20;
							 block[i][2]=block[i][2]+16;
		    			}
	    			}
	    			break;
	        }
	    }
		
	}
	
	/**
	 * Judges the full bottom row. If it matches, its blocks are cleared, a monster ball is
	 * launched and 100 points are added. If it is mixed, each column over a bottom slot rises one
	 * row, and its bottom block rejoins the grid.
	 */
	private void xiaoshi() {
		int limitY;
		if(isSame){
    		for(int i=0;i<blockInRun;i++){
	    			 if(block[i][3]==kind&&block[i][0]==4){//状态为4
	    				 if(block[i][2]==160){
	    					 //消灭的状态
	    					 block[i][0]=5;
	    					 // Cleared blocks are moved far below the screen, so no position test
	    					 // matches them again.
	    					 block[i][2]=HEIGHT*1000;
	    					 blockdisappear++;
	    					 
	    				 }
	    			 }
	    	}
    		if(isPlaySound){
				sndStrike.stop();
				sndXiao.stop();
				if(sndXiao.getState()==Sound.SOUND_STOPPED){
					 sndXiao.play(1);
				 }
			}
    		// createball adds one row to Mball for the cleared row.
    		createball();
    		getscore+=100;
    		isSame=false;
    	}else{
    		for(int i=0;i<blockInRun;i++){
    			// Here num equals missionN, so x < 22+20*num selects every column over a bottom
    			// slot: bottom blocks rise 17 px (160 to 143) into the grid's lowest row, and the
    			// others 16 px.
    			if(block[i][1]<22+20*num){
	    			if(block[i][2]==160){
	    					block[i][2]=block[i][2]-17;
	    				    block[i][0]=0;
	    			}else{
	    				    block[i][2]=block[i][2]-16;
	    				    block[i][0]=0;
	 			  }
    			}
    		 }
    		 // If the man now overlaps the highest block in his own column, he is lifted one 16-px
    		 // row.
    		 limitY=176;
              for(int j=0;j<blockInRun;j++){
            	  if(block[j][1]==manX&&limitY>block[j][2]-42+5){
	              		   limitY=block[j][2]+5-42;					     
                  }
               }
	          if(manY>limitY){
	        	   manY-=16;   
	      	  }
    	}
    	 // Play resumes in MOVE for the demo, so its script continues, or in STAND otherwise; num
    	 // restarts at 0 for the next row.
    	 if(man_state!=MAN_LOSE&&man_state!=MAN_WIN&&man_state!=MAN_NU&&man_state!=MAN_SCORE){
    		 if(isDemo){
    			 man_state=MAN_MOVE;
			 }else{
				 man_state=MAN_STAND;
			}
		 }
    	num=0;
	}
	
	/**
	 * Closes the gap left by the struck block, using whichblock, the block that was hit. For
	 * example, with a row at x 22, 42, 62 and the man striking 62 from x 82, block 22 drops out,
	 * 42 and 62 shift to 22 and 42, and blocks above column 62 drop one row.
	 */
	private void tianchong() {
		for(int i=0;i<blockInRun;i++){
			// Must run after blockstatus has moved the struck block to x 0, so the test x > 22
			// leaves it alone.
			if(block[i][1]>22&&block[i][2]==block[whichblock][2]){
				block[i][1]=block[i][1]-20;
			}
		}
		// whichblock.x+22 covers the case where the hit block was itself the left-most one, now at
		// x 0, so column 22 is the one emptied.
		for(int i=0;i<blockInRun;i++){
			if(block[i][1]==(block[whichblock][1]+20)||block[i][1]==(block[whichblock][1]+22)){
				if(block[i][2]<block[whichblock][2]){
					block[i][2]=block[i][2]+16;
				}
			}
		}
	}
	
	/**
	 * Prepares the demo like game_init, but with level-1 images, missionN 3 and a six-block table;
	 * mission keeps its current value.
	 */
	private void initdemo() {
		createMissionDImage();
		System.gc();
		block=null;
		missionN=3;
		block=new int[6][5];
		showtime=0;
		manX=142;
		manY=122;
		blockdisappear=0;
		num=0;
		blockInRun=0;
		mstX=0;
		mstY=0;
		BallInRun=7;
		slowtime=0;
		MballInRun=0;
		initball();
		sndStrike=null;
		sndStrike=Sound_init("/strike.wav",0xBEC);
		sndXiao=null;
		sndXiao=Sound_init("/xiao.wav",0x23A8);
		Mball=new int[5][4];//非动态数组
		man_state=MAN_STAND;
		mst_state=MST_STAND;
	}
	
	/**
	 * Deals the six demo blocks into columns 22, 42 and 62 of rows 143 and 127, with fixed kinds
	 * 0, 1, 1 and 0, 0, 1.
	 */
	private void createdemoblock() {
		block[blockInRun][0]=0;
		block[blockInRun][1]=22+blockInRun%3*20;
		
			if(blockInRun<=2){
			 	block[blockInRun][2]=143;
			}else{
			 	block[blockInRun][2]=127;
			}
			
			if(blockInRun==0||blockInRun==3||blockInRun==4){
				block[blockInRun][3]=0;
			}else if(blockInRun==1||blockInRun==2||blockInRun==5){
				block[blockInRun][3]=1;
			}
			
			blockInRun++;
	}
	
	/**
	 * Sizes block and sort for the level group and refills the pool; counts such as dragonnum are
	 * reset to the full pool size.
	 */
	private void initblock() {
		block=null;
		switch(mission){
			case 1:
			case 2:
			case 3:
				sort=new int[21];
				for(int i=0;i<21;i++){
					sort[i]=(i%7);
				}
				dragonnum=21;
				missionN=3;
				block=new int[21][5];
				break;
			case 4:
			case 5:
			case 6:
				sort=new int[28];
				for(int i=0;i<28;i++){
					sort[i]=(i%7);
				}
				tigernum=28;
				missionN=4;
				block=new int[28][5];
				break;
			case 7:
			case 8:
			case 9:
				sort=new int[35];
				for(int i=0;i<35;i++){
					sort[i]=(i%7);
				}
				birdnum=35;
				missionN=5;
				block=new int[35][5];
				break;
			case 10:
			case 11:
			case 12:
				sort=new int[42];
				for(int i=0;i<42;i++){
					sort[i]=(i%7);
				}
				missionN=6;
				snakenum=42;
				block=new int[42][5];
				break;
		}
	}
	
	/**
	 * Puts the next block into its layout slot and deals its kind from the pool without
	 * replacement. For example, with 21 left and random 5, the kind is sort[5] and entries 6 to 20
	 * shift down one.
	 */
	private void createblock() {//随机决定木块类型
		block[blockInRun][0]=0;
		switch(mission){
			case 1:
			case 2:
			case 3:
				block[blockInRun][1]=dragonX[blockInRun];
				block[blockInRun][2]=dragonY[blockInRun];
				// The shift pair clears the sign bit, so random % count lies in 0 to count-1.
				random=(rand.nextInt() << 1) >>> 1;
				random=random%dragonnum;
				block[blockInRun][3]=sort[random];
				for(int i=random;i<dragonnum-1;i++){
					sort[i]=sort[i+1];
				}
				dragonnum--;
				break;
			case 4:
			case 5:
			case 6:
				block[blockInRun][1]=tigerX[blockInRun];
				block[blockInRun][2]=tigerY[blockInRun];
				random=(rand.nextInt() << 1) >>> 1;
				random=random%tigernum;
				block[blockInRun][3]=sort[random];
				for(int i=random;i<tigernum-1;i++){
					sort[i]=sort[i+1];
				}
				tigernum--;
				break;
			case 7:
			case 8:
			case 9:
				block[blockInRun][1]=birdX[blockInRun];
				block[blockInRun][2]=birdY[blockInRun];
				random=(rand.nextInt() << 1) >>> 1;
				random=random%birdnum;
				block[blockInRun][3]=sort[random];
				for(int i=random;i<birdnum-1;i++){
					sort[i]=sort[i+1];
				}
				birdnum--;
				break;
			case 10:
			case 11:
			case 12:
				block[blockInRun][1]=snakeX[blockInRun];
				block[blockInRun][2]=snakeY[blockInRun];
				random=(rand.nextInt() << 1) >>> 1;
				random=random%snakenum;
				block[blockInRun][3]=sort[random];
				for(int i=random;i<snakenum-1;i++){
					sort[i]=sort[i+1];
				}
				snakenum--;
				break;
		}
		
		
		blockInRun++;
		
	}


	/**
	 * All seven balls start resting at their ballX/ballY slots in state 0.
	 */
	private void initball() {
		ball=new int[7][3];
		for(int i=0;i<7;i++){
			ball[i][0]=0;
			ball[i][1]=ballX[i];
			ball[i][2]=ballY[i];
		}
	}

	/**
	 * Launches a monster ball from (54, 162): effect 0 for random values 0 to 79 out of 100, about
	 * 80 percent, and effect 1 otherwise.
	 */
	private void createball() {
			Mball[MballInRun][0]=0;
			Mball[MballInRun][1]=54;
			Mball[MballInRun][2]=162;
			random=(rand.nextInt() << 1) >>> 1;
			random=(random%100);
			if(random<=79){
				Mball[MballInRun][3]=0;
			}else{
				Mball[MballInRun][3]=1;
			}
			MballInRun++;
	}

	
	/**
	 * Name entry: left and right choose one of the three letters, up and down cycle it, confirm
	 * inserts the score and saves, and -7 leaves without saving.
	 */
	private void keyPressed_GameInput() {
	       switch(key){
	           case Canvas.KEY_NUM5:
	           case -5:
	           case -6:
	        	 inputName = ""+numberToChar(letter[0])+numberToChar(letter[1])+numberToChar(letter[2]);
	       //保存输入的名字。
	        	 for(int i=0;i<5;i++){
	        		 if(getscore>score[i]){
	     //       		 记录向后移动。
	        			 for(int j=4;j>i;j--){
	        				 name[j]=name[j-1];
	        				 score[j]=score[j-1];
	        			 }
	        			 name[i] = inputName;
	        			 score[i] = getscore;
	     //       		 跳出循环
	        			 i=5;
	        		 }
	        	 }
	        	 // The count grows to 5 at most; saveRecordStore writes that many entries.
	        	 if (iRecordNumber <5) {
	                 iRecordNumber++;
	             }
	        	 saveRecordStore();
	        	 game_state=GAME_MENU;
	        	 menu_state=SCORE_MENU;
	        	 break;
	           case -7:
	        	   game_state=GAME_MENU;
				   menu_state=MAIN_MENU;
	           break;
	           case Canvas.KEY_NUM4:
	           case -3:
	              if (letterSelect > 0) {
	                  letterSelect--;
	              }
	           break;
	           case Canvas.KEY_NUM6:
	           case -4:
	              if (letterSelect < 2) {
	                  letterSelect++;
	              }
	           break;
	           case Canvas.KEY_NUM2:
	           case -1:
	              // Up counts down through the alphabet, wrapping 0 to 25; down counts up,
	              // wrapping 25 to 0.
	              letter[letterSelect]--;
	              if (letter[letterSelect] < 0) {
	                  letter[letterSelect] = 25;
	              }
	           break;
	           case Canvas.KEY_NUM8:
	           case -2:
	              letter[letterSelect]++;
	              if (letter[letterSelect] > 25) {
	                  letter[letterSelect] = 0;
	              }
	           break;
	           }

	    }


	    /**
	     * Creates the two records of a new store, record 1 with a count of 0 scores and record 2
	     * with sound flag 0 (on), then closes the store for readRecordStore to reopen.
	     */
	    private void initRecordStore() {
            int initScore = 0;
	        try {
	          ByteArrayOutputStream baos = new ByteArrayOutputStream();
	          DataOutputStream dos = new DataOutputStream(baos);
	          dos.writeInt(initScore);
	          byte[] data = baos.toByteArray();
	          rStore.addRecord(data, 0, data.length);
	          baos = null;
	          dos = null;
	          data = null;
	          baos = new ByteArrayOutputStream();
	          dos = new DataOutputStream(baos);
	          dos.writeInt(0);     //第2条。音效开关
	          data = baos.toByteArray();
	          rStore.addRecord(data, 0, data.length);
	          baos.close();
	          dos.close();
	          rStore.closeRecordStore();
	        } catch (Exception e) {
		      System.out.println(e);
		      if (rStore != null) {
		          try {
		              rStore.closeRecordStore();
		          } catch(Exception ee) {
		              System.out.println("initRecordStore");
		          }
		          rStore = null;
		      }
	        }
	    }

	    /**
	     * 读取记录。
	     */
	    private void readRecordStore() {
	        try {
	            // Record layout: record 1 holds an int count followed by that many pairs of UTF
	            // name and int score, and record 2 holds the sound flag. The count must be at most
	            // 5, the size of name and score.
	            rStore = RecordStore.openRecordStore("HAMMER", true);
	            // A new, empty store gets its two default records first.
	            if (rStore.getNumRecords() == 0) {
	                initRecordStore();
	                rStore = RecordStore.openRecordStore("HAMMER", true);
	            }
	            
	            byte[] data = rStore.getRecord(1);
	            ByteArrayInputStream bais = new ByteArrayInputStream(data);
	            DataInputStream dis = new DataInputStream(bais);
	            
	            this.iRecordNumber = dis.readInt();
	            if (this.iRecordNumber > 0) {
	                for (int i = 0; i < this.iRecordNumber; i++) {
	                	name[i] = dis.readUTF();
	                    score[i] = dis.readInt();
	                }
	            }
	            data = null;
	            bais = null;
	            dis = null;
	            
	            data = rStore.getRecord(2);
	            bais = new ByteArrayInputStream(data);
	            dis = new DataInputStream(bais);
	            
	            // 0 turns sound on and 1 off; any other value leaves isPlaySound unchanged.
	            int soundLevel = dis.readInt();
	            if (soundLevel == 0) {	                
	                isPlaySound = true;
	            } else if (soundLevel == 1) {
	                isPlaySound = false;
	            } else {
	                System.out.println("sound database error");
	            }
	            bais.close();
	            dis.close();
	            bais = null;
	            dis = null;
	            rStore.closeRecordStore(); //保存后，记得关闭！！
	        } catch (Exception e) {
	            System.out.println(e);
	            System.out.println("readRecordStore Error");
	            rStore = null;
	        }
	        
	    }

	    /**
	     * 修改音效设置后保存。
	     */
	    private void saveRecordStore() {
	        //删除原来的记录库，重新生成，以免重复写入。
	        try {
	            // Deleting and re-adding keeps the two records at ids 1 and 2, the ids
	            // readRecordStore reads; when no store exists, the exception is ignored.
	            RecordStore.deleteRecordStore("HAMMER");
	        } catch (RecordStoreException rse) {
	        }
	        try {
	            //重建
	            rStore = RecordStore.openRecordStore("HAMMER", true);
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(baos);            
	            // Scores and the sound flag are always written together, so saving either one
	            // rewrites both.
	            dos.writeInt(iRecordNumber);
	            for (int i = 0; i < iRecordNumber; i++) {
	                dos.writeUTF(name[i]);
	                dos.writeInt(score[i]);
	            }
	            
	            byte[] data = baos.toByteArray();
	            rStore.addRecord(data, 0, data.length);
	            baos = null;
	            dos = null;
	            data = null;
	            baos = new ByteArrayOutputStream();
	            dos = new DataOutputStream(baos);

	            if (isPlaySound) {
	                dos.writeInt(0);
	            } else {
	                dos.writeInt(1);
	            }
	            data = baos.toByteArray();
	            rStore.addRecord(data, 0, data.length);
               
	            baos.close();
	            dos.close();
	            rStore.closeRecordStore(); //保存后，记得关闭！！
	        } catch (Exception e) {
	            System.out.println(e);
	            System.out.println("saveRecordStore Error");
	            if (rStore != null) {
	                try {
	                    rStore.closeRecordStore();
	                } catch(Exception eSave) {
	                }
	                rStore = null;
	            }
	        }
	    }

	    /**
	     * 把 int 转化成字符
	     * @param data 0，1，2，...25
	     * @return A，B，C，...Z
	     */
	   private char numberToChar(int data) {
	       // Maps 0 to 25 onto A to Z; any other value gives A.
	       char c = 'A';
	       switch(data) {
	       case 0:c = 'A';break;
	       case 1:c = 'B';break;
	       case 2:c = 'C';break;
	       case 3:c = 'D';break;
	       case 4:c = 'E';break;
	       case 5:c = 'F';break;
	       case 6:c = 'G';break;
	       case 7:c = 'H';break;
	       case 8:c = 'I';break;
	       case 9:c = 'J';break;
	       case 10:c = 'K';break;
	       case 11:c = 'L';break;
	       case 12:c = 'M';break;
	       case 13:c = 'N';break;
	       case 14:c = 'O';break;
	       case 15:c = 'P';break;
	       case 16:c = 'Q';break;
	       case 17:c = 'R';break;
	       case 18:c = 'S';break;
	       case 19:c = 'T';break;
	       case 20:c = 'U';break;
	       case 21:c = 'V';break;
	       case 22:c = 'W';break;
	       case 23:c = 'X';break;
	       case 24:c = 'Y';break;
	       case 25:c = 'Z';break;
	       default:break;
	       }
	       return c;
	   }

	  /**
	   * Reads exactly fileLength bytes of a resource into a Sound with format code 5; if the read
	   * fails, the error is printed and null is returned.
	   */
	  private final Sound Sound_init(String str,int fileLength){
			Sound mySound_init = null;
			try 
			{ 
				byte[] b = null;		
				InputStream in= null;			
				in = getClass().getResourceAsStream(str);//获得输入流
				b = new byte[fileLength];	
				new DataInputStream(in).readFully(b);
				mySound_init = new Sound(b,5); 
				in.close();
				in = null;
				
				}catch (IOException e) 
				{
					System.out.println("error -- sound_init -- " + e);
				}
			return mySound_init;	
		}
}
