/*
 * Adapter that forwards each java.util.Timer run to GameScreen.TimeDown().
 */
package welrofen;

// TimerTask 每秒调用一次游戏界面的倒计时

public class TimerTask extends java.util.TimerTask {

  private GameScreen screen;

  public TimerTask(GameScreen s) {
    screen = s;
  }

  public void run() {
    screen.TimeDown();
  }
}
