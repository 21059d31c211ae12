/*
 * End-to-end tests that boot the whole MIDlet once in MicroEmulator's headless mode on a 240x320
 * screen, enter games through MainMenu and drive GameScreen by key and pointer events. Private
 * game state is read and written by reflection, and the Timer can be cancelled so that only
 * explicit TimeDown() calls move the clock. After each test the game is sent back to the main
 * menu, where the next test starts.
 */
package welrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// 在 MicroEmulator 的无界面模式里运行整个 MIDlet，像玩家一样按键和点击

public class GameScreenTest {

  private static MIDlet midlet;

  private GameScreen game;

  @BeforeClass
  public static void startPhone() {
    // The 240x320 device fixes the screen size that the tap and pixel coordinates below assume.
    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
        "welrofen.WelroFen"});
    // Static so every test shares the one running MIDlet.
    midlet = MIDletBridge.getCurrentMIDlet();
  }

  @After
  public void backToMenu() throws Exception {
    // Whatever screen a test leaves up, goMain on the last game returns to the menu.
    if (!(shown() instanceof MainMenu)) game.goMain();
    waitFor(MainMenu.class);
  }

  private static Displayable shown() {
    return Display.getDisplay(midlet).getCurrent();
  }

  private static Displayable waitFor(Class<?> c) throws InterruptedException {
    // Polls up to 50 times at 20 ms, about one second, since setCurrent need not take effect at
    // once; the assertion then reports the class actually shown.
    for (int i = 0; i < 50 && !c.isInstance(shown()); i++)
      Thread.sleep(20);
    assertEquals(c, shown().getClass());
    return shown();
  }

  // 从主菜单选择级别
  private GameScreen play(int level) throws Exception {
    MainMenu menu = (MainMenu) waitFor(MainMenu.class);
    menu.setSelectedIndex(level, true);
    // Calls the list's listener directly, as an implicit select would.
    menu.commandAction(List.SELECT_COMMAND, menu);
    return game = (GameScreen) waitFor(GameScreen.class);
  }

  private Object get(String name) throws Exception {
    Field f = GameScreen.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(game);
  }

  private int num(String name) throws Exception {
    return ((Integer) get(name)).intValue();
  }

  private void set(String name, int v) throws Exception {
    Field f = GameScreen.class.getDeclaredField(name);
    f.setAccessible(true);
    f.setInt(game, v);
  }

  private GameMatrix matrix() throws Exception {
    return (GameMatrix) get("matrix");
  }

  // 停掉计时器，时间只由测试推动
  private void stopClock() throws Exception {
    ((Timer) get("timer")).cancel();
  }

  private void press(int action) {
    game.keyPressed(game.getKeyCode(action));
  }

  // 点在图片的右下部分，坐标从1开始
  private void tap(int x, int y) {
    // Cells lie 25 pixels apart after a 4-pixel margin, so (1,1) taps (26,26) and (8,12) taps
    // (201,301).
    game.pointerPressed(4 + (x - 1) * 25 + 22, 4 + (y - 1) * 25 + 22);
  }

  // 移动红框到 (x, y) 再按确认键
  private void fireAt(int x, int y) throws Exception {
    while (num("X") != x) press(Canvas.RIGHT);
    while (num("Y") != y) press(Canvas.DOWN);
    // Moving only right and down reaches any cell because the cursor wraps at the edges.
    press(Canvas.FIRE);
  }

  // 一对可消除的图片 {x1, y1, x2, y2}，坐标从1开始
  private int[] pair() throws Exception {
    int f = matrix().find();
    int h = num("HCount");
    // find() packs two cell indices as first * 1000 + second, each index being (x-1) + (y-1) *
    // HCount; with HCount 8, 1026 gives (2,1) and (3,4).
    return new int[] {f / 1000 % h + 1, f / 1000 / h + 1, f % 1000 % h + 1, f % 1000 / h + 1};
  }

  // 第一张不是 kind 的图片
  private int[] tile(GameMatrix m, int kind) {
    // Scans row by row for the first non-empty tile differing from kind; passing -1 just finds the
    // first tile.
    for (int y = 1; ; y++)
      for (int x = 1; x <= 8; x++)
        if (m.getAt(x, y) >= 0 && m.getAt(x, y) != kind) return new int[] {x, y};
  }

  private void clear(GameMatrix m) throws Exception {
    for (int x = 1; x <= num("HCount"); x++)
      for (int y = 1; y <= num("VCount"); y++)
        m.setAt(x, y, -1);
  }

  // 一对一对点掉，直到本轮只剩 keep 张；整理后的规则移动可能不留可消除对，这时像玩家一样按9
  private void clearRound(int keep) throws Exception {
    set("RestShuffle", 99);
    // Reading the round first lets the loop stop as soon as clearing its last pair starts the next
    // round; 500 pairs bound the loop.
    int round = num("CurrentRound");
    for (int i = 0; i < 500 && num("CurrentRound") == round && matrix().getRest() > keep
        && !game.Ended; i++) {
      if (matrix().find() == 0) game.keyPressed(Canvas.KEY_NUM9);
      int[] p = pair();
      tap(p[0], p[1]);
      tap(p[2], p[3]);
    }
  }

  private int pixel(Image img, int x, int y) {
    int[] rgb = new int[1];
    img.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Alpha is masked off so colours compare as plain RGB.
    return rgb[0] & 0xFFFFFF;
  }

  private Image screenshot() {
    // Paints into an off-screen 240x320 image so pixels can be checked without the real display.
    Image img = Image.createImage(240, 320);
    game.paint(img.getGraphics());
    return img;
  }

  @Test
  public void startShowsTheMenuWithThreeLevels() throws Exception {
    MainMenu menu = (MainMenu) waitFor(MainMenu.class);
    assertEquals(3, menu.size());
  }

  @Test
  public void newGameDealsEachLevelsBoardInPairs() throws Exception {
    // Levels 0 to 2 deal 8x8, 8x10 and 8x12 boards using 20, 27 and 35 tile kinds.
    int[] rows = {8, 10, 12};
    int[] kinds = {20, 27, 35};
    for (int level = 0; level < 3; level++) {
      play(level);
      GameMatrix m = matrix();
      int[] count = new int[35];
      for (int x = 1; x <= 8; x++)
        for (int y = 1; y <= rows[level]; y++)
          count[m.getAt(x, y)]++;
      // The row just below the board is empty.
      assertEquals(-1, m.getAt(1, rows[level] + 1));
      for (int k = 0; k < 35; k++)
        assertEquals("kind " + k, k < kinds[level], count[k] > 0 && count[k] % 2 == 0);
      assertTrue(m.find() > 0);
      assertEquals(0, num("Score"));
      assertEquals(1, num("CurrentRound"));
      assertEquals(4, num("RestShuffle"));
      assertEquals(6, num("RestHint"));
      // Allows for the running clock to have ticked once or twice since dealing.
      assertTrue(num("TimeLeft") >= 358);
      Image img = screenshot();
      // Image pixel (10,10) matching screen pixel (15,15) shows the first tile is drawn with its
      // corner at (5,5).
      assertEquals(pixel(game.images[m.getAt(1, 1)], 10, 10), pixel(img, 15, 15));
      game.goMain();
    }
  }

  @Test
  public void cursorWrapsRoundTheEdgesAndRepeats() throws Exception {
    play(1);
    // From (1,1), LEFT and UP wrap to the last column and row, 8 and 10 on level 1.
    press(Canvas.LEFT);
    press(Canvas.UP);
    assertEquals(8, num("X"));
    assertEquals(10, num("Y"));
    press(Canvas.RIGHT);
    press(Canvas.DOWN);
    assertEquals(1, num("X"));
    assertEquals(1, num("Y"));
    game.keyRepeated(game.getKeyCode(Canvas.RIGHT));
    assertEquals(2, num("X"));
  }

  @Test
  public void pairsAreSelectedDroppedAndRemoved() throws Exception {
    play(0);
    stopClock();
    GameMatrix m = matrix();
    press(Canvas.FIRE);
    // The cursor starts at (1,1); XX holds the selected column and is -1 when nothing is selected.
    assertEquals(1, num("XX"));
    press(Canvas.FIRE); // 再按一次取消
    assertEquals(-1, num("XX"));

    int[] p = pair();
    // Scored without marking, before the board changes, to compare with the game's score.
    int score = m.judge(p[0], p[1], p[2], p[3], false);
    set("TimeLeft", 100);
    fireAt(p[0], p[1]);
    fireAt(p[2], p[3]);
    assertEquals(-1, m.getAt(p[0], p[1]));
    assertEquals(-1, m.getAt(p[2], p[3]));
    assertEquals(score, num("Score"));
    // A removed pair adds 2 seconds, but the clock is capped at 360, as 359 -> 360 shows below.
    assertEquals(102, num("TimeLeft"));
    press(Canvas.FIRE); // 空格子不可选
    assertEquals(-1, num("XX"));

    // 不同的第二张图片放弃选择
    int[] a = tile(m, -1);
    int[] b = tile(m, m.getAt(a[0], a[1]));
    fireAt(a[0], a[1]);
    fireAt(b[0], b[1]);
    assertEquals(-1, num("XX"));
    // 62 of 64 tiles remain: the mismatched pick removed nothing.
    assertEquals(62, m.getRest());

    // 第2轮起每次消除后按规则下落
    set("CurrentRound", 2);
    set("TimeLeft", 359);
    p = pair();
    tap(p[0], p[1]);
    tap(p[2], p[3]);
    // Round 2 drops tiles downward, so the column's top cell empties and no empty cell is left
    // below a tile.
    assertEquals(-1, m.getAt(p[0], 1));
    assertEquals(360, num("TimeLeft"));
    for (int x = 1; x <= 8; x++)
      for (int y = 2; y <= 8; y++)
        assertFalse(m.getAt(x, y) < 0 && m.getAt(x, y - 1) >= 0);
  }

  @Test
  public void hintBoxesAPairUntilOneOfItGoes() throws Exception {
    play(0);
    game.keyPressed(Canvas.KEY_POUND);
    // Hint coordinates are 0-based, hence the +1.
    int x1 = num("X1") + 1, y1 = num("Y1") + 1, x2 = num("X2") + 1, y2 = num("Y2") + 1;
    assertTrue(matrix().judge(x1, y1, x2, y2, false) > 0);
    assertEquals(5, num("RestHint"));
    game.keyPressed(Canvas.KEY_POUND); // 提示还在，不再花
    assertEquals(5, num("RestHint"));
    tap(x1, y1);
    tap(x2, y2);
    // Removing the hinted pair clears the hint.
    assertEquals(-1, num("X1"));
  }

  @Test
  public void shuffleKeepsTheTilesAndLeavesAPair() throws Exception {
    play(0);
    GameMatrix m = matrix();
    // The sum of all tile values checks that shuffling only moved tiles.
    int before = 0;
    for (int x = 1; x <= 8; x++)
      for (int y = 1; y <= 8; y++)
        before += m.getAt(x, y);
    game.keyPressed(Canvas.KEY_NUM9);
    int after = 0;
    for (int x = 1; x <= 8; x++)
      for (int y = 1; y <= 8; y++)
        after += m.getAt(x, y);
    assertEquals(before, after);
    assertEquals(3, num("RestShuffle"));
    assertTrue(m.find() > 0);
  }

  // 消掉 (1,1)-(2,1) 后只剩交叉摆放、无法相连的两对
  private void leaveNoPair() throws Exception {
    // Each pair sits on a diagonal of the 2x2 block at (4,4)-(5,5) with the other pair on both
    // corners, so no path joins either.
    GameMatrix m = matrix();
    clear(m);
    m.setAt(1, 1, 0);
    m.setAt(2, 1, 0);
    m.setAt(4, 4, 1);
    m.setAt(5, 5, 1);
    m.setAt(5, 4, 2);
    m.setAt(4, 5, 2);
    tap(1, 1);
    tap(2, 1);
  }

  @Test
  public void noPairLeftSpendsAShuffleOrEndsTheGame() throws Exception {
    play(0);
    leaveNoPair();
    // Losing the last joinable pair spent a shuffle automatically, 4 -> 3, and left a pair.
    assertEquals(3, num("RestShuffle"));
    assertTrue(matrix().find() > 0);
    assertFalse(game.Ended);
    set("RestShuffle", 0);
    leaveNoPair();
    // With no shuffles left, the same position ends the game.
    assertTrue(game.Ended);
  }

  @Test
  public void pauseStopsTheClockUntilFireOrATap() throws Exception {
    play(0);
    stopClock();
    game.keyPressed(Canvas.KEY_STAR);
    int time = num("TimeLeft");
    game.TimeDown();
    assertEquals(time, num("TimeLeft"));
    // The painted frame shows the pause image at (120,146).
    assertEquals(pixel(game.PauseImage, 5, 5), pixel(screenshot(), 120, 146));
    press(Canvas.FIRE);
    assertFalse(game.Paused);
    // (80,312) lies on the time bar at the bottom; a tap there toggles pause.
    game.pointerPressed(80, 312); // 时间条
    assertTrue(game.Paused);
    game.pointerPressed(80, 312);
    assertFalse(game.Paused);
    game.TimeDown();
    assertEquals(time - 1, num("TimeLeft"));
  }

  @Test
  public void clockCountsDownToGameOver() throws Exception {
    play(0);
    int time = num("TimeLeft");
    Thread.sleep(2500);
    int gone = time - num("TimeLeft");
    // About 2.5 s of the real timer should cost 2 or 3 seconds, depending on when the first tick
    // fell.
    assertTrue("seconds gone: " + gone, gone >= 2 && gone <= 3);
    set("TimeLeft", 1);
    game.TimeDown();
    assertTrue(game.Ended);
  }

  @Test
  public void gameOverGoesBackToTheMenuByFireOrTap() throws Exception {
    play(0);
    set("TimeLeft", 1);
    game.TimeDown();
    Image gameover = Image.createImage("/res/img/gameover.png");
    assertEquals(pixel(gameover, 5, 5), pixel(screenshot(), 120, 160));
    press(Canvas.FIRE);
    waitFor(MainMenu.class);
    play(2);
    set("TimeLeft", 1);
    game.TimeDown();
    // Any tap on the game-over screen returns to the menu.
    game.pointerPressed(100, 100);
    waitFor(MainMenu.class);
  }

  @Test
  public void clearedRoundStartsTheNextAtOnce() throws Exception {
    play(0);
    stopClock();
    // Leaving one pair lets the next two taps be watched finishing the round.
    clearRound(2);
    int shuffles = num("RestShuffle");
    set("TimeLeft", 100);
    int[] p = pair();
    tap(p[0], p[1]);
    tap(p[2], p[3]);
    assertEquals(2, num("CurrentRound"));
    // A new round resets time to 360, adds one shuffle and one hint (6 -> 7 with none used) and
    // deals a full 64 tiles.
    assertEquals(360, num("TimeLeft"));
    assertEquals(shuffles + 1, num("RestShuffle"));
    assertEquals(7, num("RestHint"));
    assertEquals(64, matrix().getRest());
  }

  @Test
  public void lastRoundShowsTheWinScreens() throws Exception {
    play(0);
    set("CurrentRound", 11);
    clearRound(0);
    waitFor(GameWin.class);
    ((GameWin) shown()).keyPressed(game.getKeyCode(Canvas.FIRE));
    waitFor(MainMenu.class);
    play(2);
    set("CurrentRound", 11);
    clearRound(0);
    waitFor(FireworksCanvas.class);
    Thread.sleep(300);
    ((FireworksCanvas) shown()).pointerPressed(10, 10);
    waitFor(MainMenu.class);
  }

  @Test
  public void tapsActAsTheirKeys() throws Exception {
    play(2);
    // Tapping a tile both moves the cursor there and selects it, as FIRE would.
    tap(8, 12);
    assertEquals(8, num("X"));
    assertEquals(12, num("Y"));
    assertEquals(8, num("XX"));
    game.pointerPressed(180, 313); // 整理
    assertEquals(3, num("RestShuffle"));
    game.pointerPressed(212, 313); // 提示
    assertEquals(5, num("RestHint"));
    game.pointerPressed(120, 313); // 音量
    assertEquals(75, num("SoundVolume"));
    game.pointerPressed(235, 315); // 关闭
    waitFor(MainMenu.class);
  }

  @Test
  public void volumeStepsDownAndRoundToFull() throws Exception {
    play(0);
    // Starting at 100, each press of 7 lowers the volume by 25, and the press after 0 returns to
    // 100.
    int[] steps = {75, 50, 25, 0, 100};
    for (int i = 0; i < steps.length; i++) {
      game.keyPressed(Canvas.KEY_NUM7);
      assertEquals(steps[i], num("SoundVolume"));
    }
  }
}
