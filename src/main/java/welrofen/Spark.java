/*
 * One firework particle: a point moving with a constant fixed-point velocity that removes itself
 * from its list when its lifetime runs out.
 */
package welrofen;

import javax.microedition.lcdui.Graphics;

// Spark 焰火中的一个火花，坐标和速度都是定点数（FireworksCanvas.FIXED_POINT_SHIFT）

class Spark extends DoublyLinkedList.Link {

  private int x;
  private int y;
  private final int vx;
  private final int vy;
  private final int colour;
  private int timeToLive; // 剩余寿命，单位为tick

  Spark(int x, int y, int vx, int vy, int colour, int timeToLive) {
    this.x = x;
    this.y = y;
    this.vx = vx;
    this.vy = vy;
    this.colour = colour;
    this.timeToLive = timeToLive;
  }

  // 按速度移动一步，寿命用完时从链表中摘除
  void tick() {
    x += vx;
    y += vy;
    if (--timeToLive <= 0) unlink();
  }

  void draw(Graphics g) {
    g.setColor(colour);
    // Shifting right drops the fraction bits; being arithmetic, it rounds negative coordinates
    // toward minus infinity.
    int px = x >> FireworksCanvas.FIXED_POINT_SHIFT;
    int py = y >> FireworksCanvas.FIXED_POINT_SHIFT;
    g.drawLine(px, py, px, py);
  }
}
