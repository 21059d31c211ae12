/*
 * Runs a timed tile-matching board game on a full-screen MIDP GameCanvas. The constructor copies
 * one level's sizes into the working fields, builds a GameMatrix, and starts a Timer that ticks
 * about once a second. Each tick calls TimeDown. Key presses, including taps that pointerPressed
 * turns into key codes, move a 1-based cursor and pick two cells. matrix.judge then checks whether
 * the pair connects; if it does, both cells are erased and time is added, and the code checks for
 * a cleared or dead board. paint draws into the canvas's off-screen buffer and then shows it. The
 * timer thread and the key thread share TimeLeft under synchronized(this) and both check Paused.
 */
package welrofen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// GameScreen 游戏界面，带倒计时

public class GameScreen extends GameCanvas { // 屏幕显示布局尺寸都暂且定死

	/**
	 * When false, jbInit loads no clips, plays and playbs return at once, and the scoreboard draws
	 * no volume icon.
	 */
	public boolean HASSOUND = false; // 是否启用音效
	
	/**
	 * Only gates the digit 0 and digit 1 shortcuts in keyPressed.
	 */
	public boolean HASTEST = false; // 是否启用测试快捷键
	
  // 键值
  private static final int KEY_SOFTKEY1 = -6;
  private static final int KEY_SOFTKEY2 = -7;
  private static final int KEY_SOFTKEY3 = -5;

  // 获取屏幕的高、宽
  private int ScreenHeight;
  private int ScreenWidth;

  // 界面坐标配置
  private int X = 1; // 当前坐标，从1开始
  private int Y = 1;
  /**
   * FIRE compares the cursor against this pair, and -1 in either field means no first cell is
   * selected.
   */
  private int XX = -1; // 上次选中的坐标（从1开始），负值表示无效
  private int YY = -1;
  /**
   * Set by ShowHint; X1 at -1 means no hint is shown, and the '#' key refuses a new hint while X1
   * is 0 or more.
   */
  private int X1 = -1; // 提示模式下显示的两个图片的坐标（从0开始）
  private int X2 = -1;
  private int Y1 = -1;
  private int Y2 = -1;

  // 界面尺寸配置：按级别区分
  private int VStep = 1;
  private int HStep = 1;
  /**
   * All per-level tables are indexed by Level, so Level must be 0, 1 or 2; the constructor copies
   * one entry of each into the working fields below.
   */
  private int[] VSizes = {25, 25, 25}; // 图片显示高度
  private int[] HSizes = {25, 25, 25}; // 图片显示宽度
  /**
   * VCounts gives the rows and HCounts the columns of the board.
   */
  private int[] VCounts = {8, 10, 12}; // 纵横图片数量，注意不是坐标
  private int[] HCounts = {8, 8, 8};
  /**
   * These working values are overwritten by the constructor from the tables above.
   */
  public int VSize = 22;
  public int HSize = 22;
  private int VCount = 14;
  private int HCount = 9;
  
  // 图片种类数量
  private int[] SeedCounts = {20, 27, 35};
  
  /**
   * Number of tile kinds for this level: paintmaze draws images[b] only for 0 <= b < SeedCount,
   * and removeImages clears that many entries.
   */
  public int SeedCount = 35;
  
  public int ImageCount = 35;

  // 屏幕边距
  private int[] XMargins = {4, 4, 4};
  private int[] YMargins = {4, 4, 4};

  // 当前级别的边距
  private int XMargin = 2;
  private int YMargin = 2;

  // 提示模式偏移量
  private int HintOffset = 100;

  // 界面配置：格式0x00RRGGBB
  private int LineSize = 2; // 连线粗细
  private int LineColor = 0xFFFFFF; // 连线颜色
  private int BackColor = 0x000000; // 背景颜色
  private int RectColor = 0xFF0000; // 当前方框颜色
  private int SeleColor = 0x00FF00; // 选中方框颜色
  private int OuterColor = 0xFFFFFF; // 图片边框颜色
  private int HintColor = 0x2200FF; // 提示框颜色
  private int TimeColor = 0x00FF00; // 倒计时条颜色

  // 音效设置
  private Player player;
  private VolumeControl vc;
  /**
   * The three clip buffers have a fixed size and are each filled by one read in jbInit.
   */
  private byte[] bs_error;
  private byte[] bs_clear;
  private byte[] bs_shuffle;
  /**
   * Shared buffer that plays refills for each resource clip it plays.
   */
  private byte[] bs_global;
  private String s_win; // 过关音
  private String s_gameover; // 结束音
  /**
   * Cycles 100, 75, 50, 25, 0, then back to 100, so SoundVolume / 25 gives a SoundImages index of
   * 0 to 4.
   */
  private int SoundVolume = 100; // 音量，0~100，每次调低25
  public Image[] SoundImages;
  
  public Image[] images;

  /**
   * Starts at 1 and goes up once per cleared board. It is also passed to matrix.rearrange.
   */
  private int CurrentRound = 1; // 第几轮
  /**
   * Sum of the positive values returned by matrix.judge for each erased pair.
   */
  private int Score;
  private int ScoreColor = 0x7777FF; // 分数颜色

  /**
   * Passed to Display.getDisplay, so it must be the running MIDlet; myparent is the screen goMain
   * returns to.
   */
  private WelroFen parent;
  private MainMenu myparent;

  // 等级设置，决定图片数量、行列数等
  public int Level = 0;

  // 暂停状态
  public boolean Paused = true;

  // 剩余免费整理和免费提示数量
  private int RestShuffle = 4;
  private int RestHint = 6; // 显示提示的次数

  // 计时
  private int TimeLeft; // 剩余时间，秒
  private int TimeTotal = 360; // 总时间，秒
  /**
   * The bar fill is TimeWidth * TimeLeft / TimeTotal + 1 pixels; with 180 of 360 seconds left that
   * is 60 * 180 / 360 + 1 = 31.
   */
  private int TimeWidth = 60; // 倒计时条的实际宽度
  /**
   * The task is scheduled with a 1000 ms period. Once timer.cancel() has run, this java.util.Timer
   * cannot schedule anything again.
   */
  private TimerTask timertask = new TimerTask(this);
  private Timer timer = new Timer();

  /**
   * Cells are addressed 1-based through getAt/setAt. Negative values are empty cells, and the
   * connector codes drawn by paintmaze are also stored here.
   */
  private GameMatrix matrix;
  private GameWin gamewin; // 胜利画面
  private FireworksCanvas fireworks; // 焰火画面

  // 结束否？
  public boolean Ended = false;

  // 游戏主面板的各个图片
  public Image HintImage;
  public Image ShuffleImage;
  public Image PauseImage;

  // 构造函数
  public GameScreen(WelroFen m, MainMenu mp, int lvl) {
    // false lets key events reach keyPressed and keyRepeated.
    super(false);
    setFullScreenMode(true);
    try {
      parent = m;
      myparent = mp;

      // A Level outside 0..2 throws here; the exception is caught and printed, and jbInit never
      // runs, so there is no matrix and no timer.
      Level = lvl;
      HSize = HSizes[Level];
      VSize = VSizes[Level];
      HCount = HCounts[Level];
      VCount = VCounts[Level];
      XMargin = XMargins[Level];
      YMargin = YMargins[Level];
      SeedCount = SeedCounts[Level];

      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 初始化
  private void jbInit() throws Exception {
	    // 加载音效文件
	  if (HASSOUND) {
	      // Each clip is read with one read call into its buffer; the win and game-over clips are
	      // stored as resource paths that plays loads later.
	      bs_error = new byte[8470];
	      bs_clear = new byte[8470];
	      bs_shuffle = new byte[8470];
	      bs_global = new byte[2000 * 10];
	      try {
	        InputStream is = this.getClass().getResourceAsStream("/res/sounds/1.wav");
		    is.read(bs_clear);
		    is.close();
	        is = this.getClass().getResourceAsStream("/res/sounds/3.wav");
	        is.read(bs_error);
	        is.close();
	        is = this.getClass().getResourceAsStream("/res/sounds/5.wav");
	        is.read(bs_shuffle);
	        is.close();
	        s_gameover = "/res/sounds/6.wav"; // 结束音
	        s_win = "/res/sounds/2.wav"; // 过关音
	      }
	      catch (Exception pe) {
	        pe.printStackTrace();
	      }
	  }
	  
    // 获取屏幕的高、宽
    ScreenHeight = getHeight();
    ScreenWidth = getWidth();

    // 初始化矩阵，启动计时
    X = 1;
    Y = 1;
    // Needs HCount, VCount and SeedCount already set by the constructor.
    matrix = new GameMatrix(HCount, VCount, SeedCount);
    Score = 0;
    TimeLeft = TimeTotal;
    // Paused is cleared only after scheduling, so a first tick with zero delay that arrives before
    // that line is skipped, not counted.
    timer.schedule(timertask, 0, 1000);

    Paused = false;
  }
  
  // 外层每隔一秒钟调用
  public void TimeDown() {
    // Returns while paused, so Success's reset and the pause screen freeze the clock.
    if (Paused) return;
    synchronized (this) { // 与按键线程的加时、重置互斥
      TimeLeft--;
    }
    // The check runs outside the lock; once the count reaches zero the timer is cancelled and the
    // end screen is shown.
    if (TimeLeft <= 0) {
      timer.cancel(); // 停止计时
      GameEnd();
    }
    repaint();
  }

  // 从资源文件播放一段音效
  private void plays(String s) {
    // Reads up to bs_global.length bytes of the resource in one call and plays the whole buffer.
    if (!HASSOUND) return;
    try {
      InputStream is = this.getClass().getResourceAsStream(s);
      is.read(bs_global);
      is.close();
      playbs(bs_global);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  // 播放字节数组中的音效
  private void playbs(byte[] bs) {
	    if (!HASSOUND) return;
        // At volume zero no player is touched, so nothing new starts.
        if (0 == SoundVolume) return; // 已静音
	    try {
	      if (null != player)
	        player.close();
	      ByteArrayInputStream bis = new ByteArrayInputStream(bs);
	      // The player must be realized before getControl can return its VolumeControl.
	      player = Manager.createPlayer(bis, "audio/x-wav");
	      player.realize();
	      vc = (VolumeControl) player.getControl("VolumeControl");
	      vc.setLevel(SoundVolume);
	      player.start();
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
  
  // 游戏结束
  public void GameEnd() {
	// Stops the ticks and switches paint and input to the end state; a later game needs a new
	// GameScreen, because the timer cannot be rescheduled.
	timer.cancel(); // 停止计时线程
    Ended = true;
	repaint();
  }
  
  // 删除游戏主面板的图片
  public void removeImages() {
    // Expects images to hold at least SeedCount entries.
    for (int i = 1; i <= SeedCount; i++)
    {
    	images[i - 1] = null;
    }
  }
  
  // 返回主菜单
  public void goMain() {  
	// Any running win or fireworks screen is stopped and dropped before the display goes back to
	// myparent.
	removeImages();
    if (null != fireworks) fireworks.stop();
    fireworks = null;
    if (null != gamewin) gamewin.stop();
    gamewin = null;
    Display.getDisplay(parent).setCurrent(myparent);
  }

  // 过关；全部通关时进入胜利画面或者烟花画面
  private void Success() {
    // Pausing first stops TimeDown from counting and drawing while the board is rebuilt.
    Paused = true; // 不让刷图
    CurrentRound++;
    plays(s_win);
    // Starting from round 1, the 11th cleared board brings CurrentRound to 12. Even after
    // switching screens, the code below still rebuilds the board and unpauses.
    if (CurrentRound >= 12) { // 全部通关
      removeImages();
      if (Level < 2) { // 胜利画面
        timer.cancel();
        if (null == gamewin) gamewin = new GameWin(this, Level);
        Display.getDisplay(parent).setCurrent(gamewin);
        gamewin.start();
      }
      else { // 最高级别放焰火
        if (null == fireworks) fireworks = new FireworksCanvas(this);
        Display.getDisplay(parent).setCurrent(fireworks);
        fireworks.start();
      }
    }
    RestShuffle++; // 每过一关奖励一次整理和提示
    RestHint++;
    
    // 重新开局
    matrix.initMatrix(HCount, VCount);
    synchronized (this) {
      TimeLeft = TimeTotal;
    }
    Paused = false; // 恢复刷图，同时重新接受按键操作
  }

  // 显示提示
  private void ShowHint() {
    // find packs a pair as first * 1000 + second, where each part is the 0-based cell index y *
    // HCount + x. For example, with HCount 8, 10023 gives first 10 (X1 2, Y1 1) and second 23 (X2
    // 7, Y2 2). A result of 0 or less leaves the hint fields unchanged.
    int i = matrix.find();
    if (i > 0) {
      X1 = i / 1000 % HCount;
      Y1 = i / 1000 / HCount;
      X2 = i % 1000 % HCount;
      Y2 = i % 1000 / HCount;
    }
  }

  // 方向键按住时连续移动
  protected void keyRepeated(int keyCode) {
    // Only direction keys repeat, so holding FIRE does not select the same cell again.
    switch (getGameAction(keyCode)) {
      case GameCanvas.UP:
      case GameCanvas.LEFT:
      case GameCanvas.RIGHT:
      case GameCanvas.DOWN:
    	keyPressed(keyCode); // 支持快速移动
        break;
      default:
        break;
    }
  }

  // 暂停游戏
  public void goPause() {
    Paused = true;
    repaint();
  }

  // 恢复（或暂停）游戏
  public void goActive(boolean resume) {
    // goActive(false) pauses, just as goPause does.
    Paused = !resume;
    repaint();
  }

  // 触摸屏操作，转换为相应的按键
  protected void pointerPressed(int x, int y) {
    if (Ended) { // 结束了，返回主菜单
      goMain();
      return;
    }

    // 坐标转换
    int xx = (x - XMargin) / HSizes[Level]; // 从0开始的图片下标
    int yy = (y - YMargin) / VSizes[Level];

    // 判断点击位置
    if (x > ScreenWidth - 10 && y > ScreenHeight - 10) { // 右下角的关闭按钮
      goMain();
      return;
    } else if (x > 50 && y > ScreenHeight - 13 && x < 50 + TimeWidth) { // 时间条
      if (Paused)
        goActive(true); // 恢复
      else
        goPause(); // 暂停
      return;
    }
    else if (xx < HCounts[Level] && yy < VCounts[Level]) // 点击图片区
    {
      X = xx + 1;
      Y = yy + 1;
      // FIRE is turned back into a device key code so that keyPressed's getGameAction sees FIRE on
      // the cell just set.
      keyPressed(getKeyCode(FIRE));
      return;
    } else if (x > ScreenWidth - 67 && y > ScreenHeight - 13 && x < ScreenWidth - 54) { // 整理
      keyPressed(Canvas.KEY_NUM9);
      return;
    } else if (x > ScreenWidth - 33 && y > ScreenHeight - 13 && x < ScreenWidth - 23) { // 提示
      keyPressed(Canvas.KEY_POUND);
      return;
    } else if (x > 53 + TimeWidth && y > ScreenHeight - 13 && x < 68 + TimeWidth) { // 调音量
        keyPressed(Canvas.KEY_NUM7);
        return;
    }
  }
  
  // 处理按键，包括快捷键与游戏键
  public void keyPressed(int keyCode) {
    // The FIRE that resumes is consumed here and does not also select a cell.
    if (Paused) { // 暂停时只响应确认键
      if (getGameAction(keyCode) == GameCanvas.FIRE)
        goActive(true);
      return;
    }

    // 快捷键
    switch (keyCode) {
      case Canvas.KEY_POUND: // 提示#
    	// While a hint is shown, '#' does nothing. Otherwise a hint is used up even when find
    	// reports no pair.
    	if (X1 >= 0) break; // 已在显示提示
        if (RestHint > 0) {
          ShowHint();
          RestHint--;
        }
        repaint(); // 刷新剩余次数
        break;
      case Canvas.KEY_STAR: // 暂停*
        goPause();
        break;
      case Canvas.KEY_NUM0: // 测试：直接通关
        if (HASTEST) {
          // With the round set to 12, Success raises it past the final round at once.
          CurrentRound = 12;
          Success();
        }
        break;
      case Canvas.KEY_NUM1: // 测试：直接结束
        if (HASTEST) {
          GameEnd();
        }
        break;
      case Canvas.KEY_NUM7: // 调音量
          // 0 - 25 gives -25, which wraps back to 100.
          SoundVolume -= 25;
          if (SoundVolume < 0) SoundVolume = 100;
          repaint();
          break;
      case Canvas.KEY_NUM9: // 洗牌9
        if (RestShuffle > 0) {
          // Shuffles until find reports a pair, then rearranges for the current round.
          do { // 直到有可消除对才停下来
            matrix.shuffleMatrix();
          } while (matrix.find() == 0);
          RestShuffle--;
          matrix.rearrange(CurrentRound);
          playbs(bs_shuffle);
        }
        repaint();
        break;
    }

    keyCode = getGameAction(keyCode);
    switch (keyCode) {
      // Moving past any edge wraps the cursor to the opposite side.
      case Canvas.UP: // 上
        Y--;
        if (Y < 1)
          Y = VCount;
        repaint();
        break;
      case Canvas.LEFT: // 左
        X--;
        if (X < 1)
          X = HCount;
        repaint();
        break;
      case Canvas.RIGHT: // 右
        X++;
        if (X > HCount)
          X = 1;
        repaint();
        break;
      case Canvas.DOWN: // 下
        Y++;
        if (Y > VCount)
          Y = 1;
        repaint();
        break;
      case Canvas.FIRE: // 确认/选中
        if (Ended) { // 结束了
          goMain(); // 返回
          return;
        }
        // A negative cell value means the cell is empty and cannot be picked.
        if (matrix.getAt(X, Y) < 0) break; // 空格子不可选
        // Pressing the selected cell again clears the selection.
        if (XX == X && YY == Y) { // 再次按下同一格，取消选中
          XX = -1;
          YY = -1;
        }
        else if (XX >= 0 && YY >= 0) { // 已经选中了一格
          int j;
          // A positive result means the pair connects. Any path marks matrix leaves for paintmaze
          // are removed later by clearTrace.
          if ((j = matrix.judge(X, Y, XX, YY, true)) > 0) { // 找到可消除对
        	Score += j;
            // serviceRepaints forces the frame with the path to be drawn before the two cells are
            // erased.
            repaint(); // 先显示连线
            serviceRepaints();
            j = 0;
            playbs(bs_clear);
            // When muted, the empty loop adds a short pause so the path stays visible.
            if (SoundVolume == 0) // 静音时用空循环稍作延时
            {
              for(int i = 0; i < 262143; i++)
                j++;
            }
            matrix.setAt(X, Y, -1); // 消掉两个图片
            matrix.setAt(XX, YY, -1);
            // The cursor and the selection are 1-based and the hint is 0-based, hence the + 1;
            // erasing either hinted cell removes the hint.
            if (X == X1 + 1 && Y == Y1 + 1 || X == X2 + 1 && Y == Y2 + 1 ||
            		XX == X1 + 1 && YY == Y1 + 1 || XX == X2 + 1 && YY == Y2 + 1) { // 消掉的是提示的格子，清除提示
              X1 = -1;
              Y1 = -1;
              X2 = -1;
              Y2 = -1;
            }
            XX = -1;
            YY = -1;
            matrix.clearTrace();
            
            synchronized (this) {
              // The clock is capped at TimeTotal: 359 + 2 gives 361, which is set back to 360.
              TimeLeft += 2; // 加几秒
              if (TimeLeft > TimeTotal) TimeLeft = TimeTotal;
            }
            
            // Success builds a new board, and the dead-board check below then runs on that new
            // board.
            if (matrix.getRest() == 0) { // 全部消完，过关
              Success();
            }
            matrix.rearrange(CurrentRound);
            // With no pair left, a free shuffle is used if one remains; otherwise the game ends.
            if (matrix.find() == 0) { // 没有可消除对了
              if (RestShuffle > 0) { // 还有整理次数，自动整理
                do { // 直到有可消除对才停下来
                  matrix.shuffleMatrix();
                } while (matrix.find() == 0);
                RestShuffle--;
                matrix.rearrange(CurrentRound);
                playbs(bs_shuffle);
              } else {
                plays(s_gameover);
                GameEnd();
              }
            }
            repaint();
          } else { // 不可消除
            // A pair that does not connect clears the selection.
            XX = -1;
            YY = -1;
            playbs(bs_error);
          }
        } else { // 第一次选中
          XX = X;
          YY = Y;
          playbs(bs_error);
        }
        repaint();
        break;
      default: // 其它
        break;
    }
  }

  // 渲染，分支
  public void paint(Graphics g) {
    // Each branch draws into the off-screen buffer from getGraphics, and super.paint then copies
    // that buffer to g, so it must come last.
    if (Ended)
      endpaint();
    else if (true == Paused)
      pausepaint();
    else
      activepaint();
    super.paint(g);
  }

  // 暂停画面
  private void pausepaint() {
    // The pause screen covers the board completely.
    Graphics g = getGraphics();
    g.setColor(0x000000);
    g.fillRect(0, 0, ScreenWidth, ScreenHeight);
    g.setColor(0xFFFFFF);
    g.drawImage(PauseImage, (ScreenWidth - PauseImage.getWidth()) / 2,
            (ScreenHeight - PauseImage.getHeight()) / 2 - 14, 0);
    paintscoreboard(g); // 底边条
  }

  // 游戏进行中
  private void activepaint() {
    Graphics g = getGraphics();
    paintbackground(g);
    paintmaze(g);
    paintscoreboard(g); // 底边条
  }

  // 结束画面
  private void endpaint() {
    Graphics g = getGraphics();
    g.setColor(0x000000);
    g.fillRect(0, 0, ScreenWidth, ScreenHeight);
    g.setColor(0xFFFFFF);
    try {
      // The game-over image is loaded again on every end-screen paint.
      Image img = Image.createImage("/res/img/gameover.png");
      g.drawImage(img, (ScreenWidth - img.getWidth()) / 2,
              (ScreenHeight - img.getHeight()) / 2, 0);
      img = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    paintscoreboard(g); // 底边条
  }

  // 背景
  private void paintbackground(Graphics g) {
    g.setColor(BackColor);
    g.fillRect(0, 0, ScreenWidth, ScreenHeight);
  }

  // 图片与连线
  private void paintmaze(Graphics g) {
    // Track whether a path line is open in the left, top, right or bottom margin. The first
    // connector cell on an edge opens the run, cells in between draw a full segment, and the next
    // connector closes it.
    boolean h1 = false; // 竖线，左
    boolean v1 = false; // 横线，上
    boolean h2 = false; // 竖线，右
    boolean v2 = false; // 横线，下
    for (int x = 0; x < HCount; x++) {
      for (int y = 0; y < VCount; y++) {
        int b = matrix.getAt(x + 1, y + 1);
        if (x == 0) { // 最左列，有线就连
          if (h1) {
            // A cell counts as a horizontal connector when its value, or its value divided by 100,
            // equals matrix.HConn.
            if (b == matrix.HConn || b / 100 == matrix.HConn) { // 横线，从中线延长
              h1 = false;
              g.setColor(LineColor);
              // To close the run, the line goes from the cell top down to mid-height, then a stub
              // crosses the margin to the board.
              g.fillRect(0, y * VSize + YMargin, LineSize, VSize / 2);
              g.fillRect(0, y * VSize + YMargin + VSize / 2 - 1, XMargin - 1, LineSize);
            } else { // 竖线，无条件向下
              g.setColor(LineColor);
              g.fillRect(0, y * VSize + YMargin, LineSize, VSize - 1);
            }
          } else {
            if (b == matrix.HConn || b / 100 == matrix.HConn) { // 横线，从中线延长
              h1 = true;
              g.setColor(LineColor);
              g.fillRect(0, y * VSize + YMargin + VSize / 2 - 1, LineSize, VSize / 2);
              g.fillRect(0, y * VSize + YMargin + VSize / 2 - 1, XMargin - 1, LineSize);
            }
          }
        }
        if (x == HCount - 1) { // 最右列，有线就连
          if (h2) {
            if (b == matrix.HConn || b / 100 == matrix.HConn) { // 横线，从中线延长
              h2 = false;
              g.setColor(LineColor);
              // The right-margin line sits at HCount * HSize + XMargin * 2 - 4; with 8 columns of
              // 25 and margin 4 that is x 204.
              g.fillRect(HCount * HSize + XMargin * 2 - 4, y * VSize + YMargin,
                      LineSize, VSize / 2);
              g.fillRect(HCount * HSize + XMargin, y * VSize + YMargin + VSize / 2 - 1,
                      XMargin - 1, LineSize); // 再延长
            } else { // 竖线，无条件向下
              g.setColor(LineColor);
              g.fillRect(HCount * HSize + XMargin * 2 - 4, y * VSize + YMargin,
                      LineSize, VSize - 1);
            }
          } else {
            if (b == matrix.HConn || b / 100 == matrix.HConn) { // 横线，从中线延长
              h2 = true;
              g.setColor(LineColor);
              g.fillRect(HCount * HSize + XMargin * 2 - 4, y * VSize + YMargin + VSize / 2 - 1,
                      LineSize, VSize / 2);
              g.fillRect(HCount * HSize + XMargin, y * VSize + YMargin + VSize / 2 - 1,
                      XMargin - 1, LineSize); // 再延长
            }
          }
        }
        if (y == 0) { // 最上行，有线就连
          if (v1) {
            if (b == matrix.VConn || b / 100 == matrix.VConn) { // 竖线，从中线延长
              v1 = false;
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin, 0, HSize / 2, LineSize);
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, 0,
                      LineSize, YMargin - 1); // 再延长
            } else { // 横线，无条件向右
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin, 0, HSize - 1, LineSize);
            }
          } else {
            if (b == matrix.VConn || b / 100 == matrix.VConn) { // 竖线，从中线延长
              v1 = true;
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, 0,
                      LineSize, YMargin - 1); // 向上
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, 0, HSize / 2, LineSize); // 再延长
            }
          }
        }
        if (y == VCount - 1) { // 最下行，有线就连
          if (v2) {
            if (b == matrix.VConn || b / 100 == matrix.VConn) { // 竖线，从中线延长
              v2 = false;
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin, VSize * VCount + YMargin * 2 - 4, HSize / 2,
            		  LineSize);
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, VSize * VCount + YMargin,
                      LineSize, YMargin - 1); // 再延长
            } else { // 横线，无条件向右
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin, VSize * VCount + YMargin * 2 - 4, HSize - 1, LineSize);
            }
          } else {
            if (b == matrix.VConn || b / 100 == matrix.VConn) { // 竖线，从中线延长
              v2 = true;
              g.setColor(LineColor);
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, VSize * VCount + YMargin,
                      LineSize, YMargin - 1); // 向下
              g.fillRect(x * HSize + XMargin + HSize / 2 - 1, VSize * VCount + YMargin * 2 - 4,
            		  HSize / 2, LineSize); // 再延长
            }
          }
        }
        // Values below matrix.SConn * 100 are changed to -b % 100 + matrix.SConn before the image
        // test.
        if (b < matrix.SConn * 100) {
          b = -b % 100 + matrix.SConn;
        }
        // Only values from 0 to SeedCount - 1 index images; anything else draws no tile.
        if (b >= 0 && b < SeedCount) { // 有真实图片
          // A hinted cell gets a double HintColor frame; other tiles get one OuterColor frame.
          if (X1 == x && Y1 == y || X2 == x && Y2 == y) { // 显示提示
            g.setColor(HintColor); // 显示提示方框
            g.drawImage(images[b],
                x * HSize + XMargin + 1, y * VSize + YMargin + 1, 0);
            g.drawRect(x * HSize + XMargin, y * VSize + YMargin,
                HSize - 2, VSize - 2);
            g.drawRect(x * HSize + XMargin + 1, y * VSize + YMargin + 1,
                        HSize - 3, VSize - 3);
          } else {
            g.setColor(OuterColor); // 显示图片框
            g.drawImage(images[b],
                    x * HSize + XMargin + 1, y * VSize + YMargin + 1, 0);
            g.drawRect(x * HSize + XMargin, y * VSize + YMargin,
                    HSize, VSize);
          }
        }
        // Connector codes are at or below VConn. Each corner code draws two half-lines from the
        // cell centre; for example, LDConn runs to the left edge and down to the bottom.
        if (b <= matrix.VConn) {
          g.setColor(LineColor); // 画线
          if (b == matrix.VConn)
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin,
                    LineSize, VSize - 1);
          if (b == matrix.HConn)
            g.fillRect(x * HSize + XMargin, y * VSize + YMargin + VSize / 2 - 1,
                    HSize - 1, LineSize);
          if (b == matrix.LDConn) {
            g.fillRect(x * HSize + XMargin, y * VSize + YMargin + VSize / 2 - 1,
            		HSize / 2, LineSize);
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin + VSize / 2 - 1,
                    LineSize, VSize / 2);
          }
          if (b == matrix.LUConn) {
            g.fillRect(x * HSize + XMargin, y * VSize + YMargin + VSize / 2 - 1,
            		HSize / 2, LineSize);
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin,
                    LineSize, VSize / 2);
          }
          if (b == matrix.RDConn) {
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin + VSize / 2 - 1,
            		HSize / 2, LineSize);
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin + VSize / 2 - 1,
                    LineSize, VSize / 2);
          }
          if (b == matrix.RUConn) {
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin + VSize / 2 - 1,
                    HSize / 2, LineSize);
            g.fillRect(x * HSize + XMargin + HSize / 2 - 1, y * VSize + YMargin,
                    LineSize, VSize / 2);
          }
        }
      }
    }
    // The cursor frame is drawn twice, one pixel apart, to make it thicker.
    g.setColor(RectColor); // 当前方框
    g.drawRect((X - 1) * HSize - 1 + XMargin, (Y - 1) * VSize - 1 + YMargin,
            HSize - 1, VSize - 1);
    g.drawRect((X - 1) * HSize + XMargin, (Y - 1) * VSize + YMargin,
            HSize - 1, VSize - 1);
    g.setColor(SeleColor); // 选中方框
    // With no selection XX is -1, so with HSize 25 and margin 4 this frame starts at x -46, off
    // the left of the screen.
    g.drawRect((XX - 1) * HSize + 1 + XMargin, (YY - 1) * VSize + 1 + YMargin,
            HSize - 3, VSize - 3);
    g.drawRect((XX - 1) * HSize+ XMargin, (YY - 1) * VSize + YMargin,
            HSize - 3, VSize - 3);
  }

  // 底边记分条
  private void paintscoreboard(Graphics g) {
    // Draws the bottom 13-pixel bar, whose positions match pointerPressed's hit zones: shuffle at
    // W-67, hint at W-33, time bar from 50, volume at 53 + TimeWidth, close box at W-10.
    g.setColor(ScoreColor); // 分数
    g.drawString("$" + Score, 5, ScreenHeight - 12, Graphics.LEFT | Graphics.TOP);
    g.drawImage(ShuffleImage, ScreenWidth - 67, ScreenHeight - 13, 0); // 洗牌图片
    // Counts of 100 or more are shown as 99 to keep the text short.
    if (RestShuffle < 100)
      g.drawString(RestShuffle + " ",
              ScreenWidth - 54, ScreenHeight - 13, Graphics.LEFT | Graphics.TOP);
    else
      g.drawString("99",
              ScreenWidth - 54, ScreenHeight - 13, Graphics.LEFT | Graphics.TOP);
    g.drawImage(HintImage, ScreenWidth - 33, ScreenHeight - 13, 0); // 提示图片
    if (RestHint < 100)
      g.drawString(RestHint + " ",
              ScreenWidth - 23, ScreenHeight - 13, Graphics.LEFT | Graphics.TOP);
    else
      g.drawString("99",
              ScreenWidth - 23, ScreenHeight - 13, Graphics.LEFT | Graphics.TOP);
    g.setColor(TimeColor); // 时间
    g.fillRect(50, ScreenHeight - 13, TimeWidth * TimeLeft / TimeTotal + 1, 12);
    g.setColor(0);
    g.drawString("Round " + CurrentRound, 52, ScreenHeight - 13, Graphics.LEFT | Graphics.TOP);
    g.setColor(0xFFFFFF);
    g.drawRect(50, ScreenHeight - 13, TimeWidth, 12);
    if (HASSOUND) { // 音量
      // 100 / 25 = 4 and 0 / 25 = 0, so SoundImages needs five images.
      int i = SoundVolume / 25; // 0 -- 4
      g.drawImage(SoundImages[i], 53 + TimeWidth, ScreenHeight - 13, 0); // 声音
    }
    // Draws an X in a 9-pixel box, matching the tap zone pointerPressed tests first.
    g.setColor(255,255,255); // 右下角的关闭按钮
    g.drawRect(ScreenWidth - 10, ScreenHeight - 10, 9, 9);
    g.drawLine(ScreenWidth - 10, ScreenHeight - 10, ScreenWidth, ScreenHeight);
    g.drawLine(ScreenWidth - 10, ScreenHeight, ScreenWidth, ScreenHeight - 10);
  }

  /**
   * Nothing pauses the game here when the canvas is hidden; the clock keeps running until Paused
   * is set.
   */
  protected void showNotify() { // 显示
  }

  protected void hideNotify() { // 隐藏
  }
}
