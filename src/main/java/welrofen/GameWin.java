/*
 * Victory screen that scrolls a banner across the top and shows the level's image below it,
 * repainting from its own thread about every 100 ms. start() launches the thread, stop() clears
 * the field the loop checks, and a tap or FIRE returns through GameScreen.goMain().
 */
package welrofen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

// GameWin 胜利画面：滚动的横幅和所过级别的图片，与焰火画面相同但没有火花

class GameWin extends GameCanvas implements Runnable {

    private static final int MILLIS_PER_TICK = 100;

    // 横幅的水平滚动位置
    private int x = 0;

    private int len;
    private Image cong;
    private Image won;

    private final GameScreen gamescreen;

    private volatile Thread animationThread = null;

    GameWin(GameScreen g, int level) {
        super(false);
        setFullScreenMode(true);

        gamescreen = g;

        try {
            won = Image.createImage("/res/img/won" + level + ".png");

            // 横幅两边各补一屏宽的黑色，以便滚进滚出
            Image img = Image.createImage("/res/img/cong.png");
            len = img.getWidth();
            // The banner sits between two screen-wide black margins: with width 240 and banner 100
            // the strip is 580 wide, so x = 0 shows only black and x = width + len shows black
            // after the banner has left.
            cong = Image.createImage(len + getWidth() * 2, img.getHeight());
            cong.getGraphics().setColor(0);
            cong.getGraphics().fillRect(0, 0, cong.getWidth(), cong.getHeight());
            cong.getGraphics().drawImage(img, getWidth(), 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start with the banner's left edge at the screen's left edge.
        x = getWidth();
    }

    synchronized void start() {
        animationThread = new Thread(this);
        animationThread.start();
    }

    synchronized void stop() {
        animationThread = null;
    }

    public void run() {
        Thread currentThread = Thread.currentThread();
        try {
            while (currentThread == animationThread) {
                long startTime = System.currentTimeMillis();

                repaint(0, 0, getWidth(), getHeight());
                serviceRepaints();

                long timeTaken = System.currentTimeMillis() - startTime;
                if (timeTaken < MILLIS_PER_TICK) {
                    synchronized (this) {
                        // wait() gives up the monitor while pausing, so stop() is not blocked; the
                        // banner moves one pixel per tick and wraps to 0 past width + len.
                        wait(MILLIS_PER_TICK - timeTaken);
                        x++;
                        if (x > getWidth() + len)
                            x = 0;
                    }
                } else {
                    // An overlong frame skips the wait and leaves x unchanged.
                    Thread.yield();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        Image img = Image.createImage(cong, x, 0, getWidth(), cong.getHeight(), 0);
        g.drawImage(img, 0, 25, 0);
        g.drawImage(won, (getWidth() - won.getWidth()) / 2, 55, 0);
    }

    protected void pointerPressed(int x, int y) {
        gamescreen.goMain();
    }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE)
            gamescreen.goMain();
    }
}
