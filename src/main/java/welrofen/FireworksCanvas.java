package welrofen;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class FireworksCanvas extends GameCanvas implements Runnable {

	private static final int KEY_SOFTKEY1 = -6;
	private static final int KEY_SOFTKEY2 = -7;
	private static final int KEY_SOFTKEY3 = -5;

       // Horizontal scroll offset (in pixels) of the banner image.
    private int x=0;

	private int len;
	private Image cong;
	private Image won;

       // Fixed point math is used to compensate for the lack
       // of floating point math on some devices.
	static final int FIXED_POINT_SHIFT = 8;

       // Everything is updated and repainted every so often.
       // MILLIS_PER_TICK defines the time between successive updates/repaints.
	private static final int MILLIS_PER_TICK = 100;

       // TICKS_PER_EXPLOSION defines how often new explosions are created. i.e.
       // tick() randomly calls explode() with a probability of 1/TICKS_PER_EXPLOSION.
	private static final int TICKS_PER_EXPLOSION = 5;

       // Spark lifetimes, in ticks.
	private static final int SPARK_LIFE_IN_TICKS = 30;
	private static final int SPARK_RANDOM_LIFE_IN_TICKS = 20;

       // The speed (pixels per tick) at which sparks "fly" out from explosions.
	private static final int SPARK_VELOCITY = 2;

    private final GameScreen gamescreen;
       // Determines whether explosions use random colours or always monochrome.
    private final boolean useColour;

       // Used to generate random sparks.
    private final Random random = new Random();

       // Live sparks are tracked using a doubly linked list.
    private final DoublyLinkedList sparkList = new DoublyLinkedList();

       // Spark colours.
    private static final int[] colours = {
	0xFF0000, 0x00FF00, 0xFFFF00, 0xFF00FF, 0x00FFFF,
    };

    private volatile Thread animationThread=null;

    FireworksCanvas(GameScreen g) {
        super(false);
        setFullScreenMode(true);

        gamescreen=g;

        // explode using one of the listed colours.
        useColour = true;

        try{
        won=Image.createImage("/res/img/wonall.png");

		// Pad the banner with one screen width of black on each side so it can scroll in and out.
		Image img=Image.createImage("/res/img/cong.png");
		len=img.getWidth();
		cong=Image.createImage(len+getWidth()*2,img.getHeight());
		cong.getGraphics().setColor(0);
		cong.getGraphics().fillRect(0,0,cong.getWidth(),cong.getHeight());
		cong.getGraphics().drawImage(img,getWidth(), 0, 0);
		img=null;
        }catch(Exception e){e.printStackTrace();}



        // Starting at one screen width puts the banner's left edge at the left of the screen.
        x=getWidth();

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
        // The loop ends once stop() clears the field or start() replaces it with a new thread.
        while (currentThread == animationThread) {
            // Record the start time.
            long startTime = System.currentTimeMillis();

            // Change the state of the game.
            tick();

            repaint(0, 0, getWidth(), getHeight());
	      serviceRepaints();

            // Time how long the update took to complete.
            long timeTaken = System.currentTimeMillis() - startTime;
            if (timeTaken < MILLIS_PER_TICK) {
                        // If the time taken is less than MILLIS_PER_TICK, then
                        // all is well, and the thread can safely sleep for the
                        // difference.
                synchronized (this) {
                // wait() releases the lock, so stop() and the synchronized tick() can proceed
                // during the pause.
                wait(MILLIS_PER_TICK - timeTaken);
		      x++;
		      // The largest x is width+len, and x+width then equals the padded image width, so the
		      // crop in paint() stays in bounds.
		      if(x>getWidth()+len)
		      	x=0;

                }
            } else {
                        // If the time taken is greater than MILLIS_PER_TICK, then
                        // the processor is overloaded, and cannot currently keep
                        // up with the demands of the application.  Just yield
                        // time to another thread/process.
                Thread.yield();
            }

        }
    } catch (InterruptedException e)
    {
    }

    }


	public void paint(Graphics g){

		g.setColor(0x000000);
		g.fillRect(0,0,getWidth(),getHeight());

		g.setColor(0xFFFF00);

		Image img=Image.createImage(cong,x, 0,getWidth(), cong.getHeight(), 0);
        g.drawImage(img, 0, 25, 0);
	  img=null;
		g.drawImage(won, (getWidth()-won.getWidth())/2, 55, 0);
		g.setColor(0x00FFFF);
		g.drawString("By Sam Rivera", 5, getHeight() - 55, 0);
		g.drawString("author@mail.example", 5, getHeight() - 40, 0);
		g.drawString("Nov.2004. All rights reserved", 5, getHeight() - 25, 0);
		drawAllSparks(g);
	}

    protected void pointerPressed(int x,int y){
        gamescreen.goMain();
    }

    public void keyPressed(int keyCode) {
        keyCode=getGameAction(keyCode);

        switch (keyCode) {
	        case FIRE:
          gamescreen.goMain();

        }

    }

    private synchronized void tick() {
        for (Spark spark = (Spark)sparkList.getFirst(); spark != null;) {
            // The next spark is taken before tick(), so the walk still goes on if the spark
            // unlinks itself.
            Spark nextSpark = (Spark)sparkList.getNext(spark);
            spark.tick();
            spark = nextSpark;
        }

        // An empty list always explodes, so the first tick always shows fireworks.
        if (sparkList.isEmpty() || rand(TICKS_PER_EXPLOSION) == 0) {
            explode();
        }

    }

    private void explode() {
        final int colour = useColour
                ? colours[rand(colours.length)]
        : 0xFFFFFF; // Always white.

        // Create explosion at a random location on the screen (decent margins).
        final int x = rand(getWidth()/2) + getWidth()/4 << FIXED_POINT_SHIFT;
        final int y = rand(getHeight()/2) + getHeight()/4 << FIXED_POINT_SHIFT;

        // Create sparks in a sweeping pattern over two angles, each step
        // (in units of 10 degrees) jittered by a small random amount.
        for (int tx = 0; tx<6; tx++) {
            for (int ty = 0; ty<6; ty++) {
                // Each step covers 3 units (30 degrees) with a jitter of 0 to 2, so angles run
                // from 0 to 17 (0 to 170 degrees) and each explosion makes 6*6 = 36 sparks.
                final int txInternal = tx*3 + rand(3);
                final int tyInternal = ty*3 + rand(3);

                final int r = SPARK_VELOCITY*cosineTimes256(tyInternal);
                // r peaks at 2*256 = 512, and 512*256 = 131072; shifting left by 8 then right by
                // 16 removes both factors of 256 and leaves 512, which is 2 pixels per tick in
                // fixed point.
                final int vx = r*cosineTimes256(txInternal)<<FIXED_POINT_SHIFT>>16;
                final int vy = r*sineTimes256(txInternal)<<FIXED_POINT_SHIFT>>16;
                // Lifetimes range from 30 to 59 ticks.
                final int timeToLive = SPARK_LIFE_IN_TICKS +
                        rand(SPARK_LIFE_IN_TICKS);
                        final Spark spark = new Spark(x, y, vx, vy, colour, timeToLive);
                        sparkList.addFirst(spark);
            }
        }

    }


    /**
     * Synchronized with tick() so the list is not changed while it is drawn.
     */
    private synchronized void drawAllSparks(Graphics g) {
        for (Spark spark = (Spark)sparkList.getFirst();
                spark != null;) {
            Spark nextSpark = (Spark)sparkList.getNext(spark);
            spark.draw(g);
            spark = nextSpark;
        }
    }


/**
 * Returns a random number between <code>0</code> (inclusive) and
 * <code>scale</code> (exclusive).
 */
    private int rand(int scale) {
        // Shifting left then unsigned right clears the sign bit, so the result is never negative;
        // a scale of zero throws ArithmeticException.
        return ((random.nextInt() << 1) >>> 1) % scale;
    }

    private static final int[] SINES = {
        0, 44, 88, 128, 165, 196, 222, 241, 252, 256
    };

/**
 * Returns the sine of an angle given in units of 10 degrees,
 * multiplied by 256 (for fixed point maths).
 */
    private static int sineTimes256(final int angle) {
        // The angle must not be negative, or the modulo goes negative and the table index fails;
        // callers here pass only 0 to 26.
        int extrapolatedAngle = angle%36;
        if (extrapolatedAngle <= 9) {
            return SINES[extrapolatedAngle];
        } else if (extrapolatedAngle <= 18) {
            // Mirrors the first quadrant; for example, angle 12 (120 degrees) reads SINES[6] =
            // 222.
            return SINES[18 - extrapolatedAngle];
        } else if (extrapolatedAngle <= 27) {
            return -SINES[extrapolatedAngle - 18];
        } else {
            return -SINES[36 - extrapolatedAngle];
        }
    }

/**
 * Returns the cosine of an angle given in units of 10 degrees,
 * multiplied by 256 (for fixed point maths).
 */
    private static int cosineTimes256(final int angle) {
        return sineTimes256(angle + 9); // cosine(a) = sine(a + 90 degrees).
    }

}
