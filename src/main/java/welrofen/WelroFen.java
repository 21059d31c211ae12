/*
 * MIDlet entry point that shows the one main menu whenever the application starts or resumes.
 */
package welrofen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// WelroFen 程序入口

public class WelroFen extends MIDlet {

  private MainMenu menu; // 主菜单，只建一次

  // 启动时显示主菜单
  protected void startApp() {
    if (null == menu) menu = new MainMenu(this);
    Display.getDisplay(this).setCurrent(menu);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
