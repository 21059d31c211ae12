/*
 * Implicit list of three levels; selecting one builds a GameScreen for that index, loads its
 * images into it and makes it the current display.
 */
package welrofen;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

// MainMenu 主菜单，每个级别一项

public class MainMenu extends List implements CommandListener {

  private WelroFen parent;

  public MainMenu(WelroFen m) {
    super("WelroFen", Choice.IMPLICIT, new String[] {"Level 1", "Level 2", "Level 3"}, null);
    parent = m;
    setCommandListener(this);
  }

  // 选中一个级别，开始新游戏
  public void commandAction(Command c, Displayable d) {
    // Only the list's implicit select action starts a game; any other command is ignored.
    if (c != List.SELECT_COMMAND) return;
    GameScreen game = new GameScreen(parent, this, getSelectedIndex());
    try {
      // 每局结束时 removeImages() 清掉图片，所以每局重新加载
      game.images = new Image[game.ImageCount];
      for (int i = 0; i < game.ImageCount; i++)
        game.images[i] = Image.createImage("/res/img/" + i + ".png");
      game.HintImage = Image.createImage("/res/img/hint.png");
      game.ShuffleImage = Image.createImage("/res/img/shuffle.png");
      game.PauseImage = Image.createImage("/res/img/pause.png");
    }
    catch (Exception e) {
      // A failed load is only printed; the game screen is still shown with whatever images loaded
      // before the failure.
      e.printStackTrace();
    }
    Display.getDisplay(parent).setCurrent(game);
  }
}
