/*
 * Unit tests of GameMatrix on a 4x4 board filled with sixteen distinct tiles, so nothing joins
 * until a test plants a pair and empties cells with -1. They check path scores (10 straight, 20
 * one turn, 50 two turns or round the border), the connector marks that judge(..., true) writes
 * and clearTrace() removes, and where rearrange() slides tiles in each round.
 */
package welrofen;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

// GameMatrix 的连线、标记与整理规则，坐标从1开始

public class GameMatrixTest {

  private static final int A = 5; // 测试用的一对图片

  private GameMatrix m;

  // 4x4 棋盘，每格放一个互不相同的图片，没有可消除对
  @Before
  public void blockedBoard() {
    m = new GameMatrix(4, 4, 8);
    for (int x = 1; x <= 4; x++)
      for (int y = 1; y <= 4; y++)
        m.setAt(x, y, 100 + x * 4 + y);
  }

  private void put(int v, int[][] cells) {
    for (int i = 0; i < cells.length; i++)
      m.setAt(cells[i][0], cells[i][1], v);
  }

  @Test
  public void straightLinesScoreTenAndMarkTheCellsBetween() {
    // Pair (2,1)-(2,3) joins vertically through (2,2); pair (1,4)-(3,4) joins horizontally through
    // (2,4).
    put(A, new int[][] {{2, 1}, {2, 3}, {1, 4}, {3, 4}});
    put(-1, new int[][] {{2, 2}, {2, 4}});
    // Passing true makes judge write connector codes into the cells the path crosses.
    assertEquals(10, m.judge(2, 1, 2, 3, true));
    assertEquals(m.VConn, m.getAt(2, 2));
    assertEquals(10, m.judge(3, 4, 1, 4, true));
    assertEquals(m.HConn, m.getAt(2, 4));
    m.clearTrace();
    // clearTrace restores the empty marker on path cells and leaves the tiles themselves
    // untouched.
    assertEquals(-1, m.getAt(2, 2));
    assertEquals(A, m.getAt(2, 1));
  }

  @Test
  public void oneTurnTriesBothCorners() {
    put(A, new int[][] {{2, 2}, {3, 3}});
    // Only (3,2) is empty, so the path must turn there; the second half blocks it and opens (2,3),
    // forcing the other corner.
    m.setAt(3, 2, -1);
    assertEquals(20, m.judge(2, 2, 3, 3, true));
    assertEquals(m.LDConn, m.getAt(3, 2));
    m.setAt(3, 2, 1);
    m.setAt(2, 3, -1);
    assertEquals(20, m.judge(3, 3, 2, 2, true));
    assertEquals(m.RUConn, m.getAt(2, 3));
  }

  @Test
  public void twoTurnsJoinThroughAnEmptyColumn() {
    // (1,2) and (3,3) share no row or column, so the path goes right to column 2, down, then right
    // again: two turns, corners (2,2) and (2,3).
    put(A, new int[][] {{1, 2}, {3, 3}});
    put(-1, new int[][] {{2, 2}, {2, 3}});
    assertEquals(50, m.judge(1, 2, 3, 3, true));
    assertEquals(m.LDConn, m.getAt(2, 2));
    assertEquals(m.RUConn, m.getAt(2, 3));
  }

  @Test
  public void linesRunRoundTheBorder() {
    // With (2,3) blocked, the first pair's path leaves the board past column 1 through (1,2) and
    // (1,4); the second pair lies on the top row with (3,1) blocked, so its path runs above the
    // board and the marks land on the tiles.
    put(A, new int[][] {{2, 2}, {2, 4}, {2, 1}, {4, 1}});
    put(-1, new int[][] {{1, 2}, {1, 4}});
    assertEquals(50, m.judge(2, 2, 2, 4, true));
    assertEquals(m.HConn, m.getAt(1, 2));
    assertEquals(m.HConn, m.getAt(1, 4));
    // 边上的图片自身带上出界的标记，仍能还原出图片
    assertEquals(50, m.judge(2, 1, 4, 1, true));
    assertEquals(-A + m.SConn + m.VConn * 100, m.getAt(2, 1));
    assertEquals(m.VConn, m.getAt(4, 1) / 100);
  }

  @Test
  public void blockedUnequalEmptyOrSameCellsDoNotJoin() {
    put(A, new int[][] {{2, 2}, {2, 4}});
    assertEquals(0, m.judge(2, 2, 2, 4, false)); // 四周都被挡住
    // find() returns 0 when no joinable pair exists.
    assertEquals(0, m.find());
    m.setAt(2, 3, -1);
    m.setAt(2, 4, A + 1);
    assertEquals(0, m.judge(2, 2, 2, 4, false)); // 图片不同
    assertEquals(0, m.judge(2, 2, 2, 2, false)); // 同一格
    m.setAt(2, 2, -1);
    m.setAt(2, 4, -1);
    assertEquals(0, m.judge(2, 2, 2, 4, false)); // 空格
  }

  // {轮次, A起点x, y, B起点x, y, A终点x, y, B终点x, y}
  private static final int[][] RULES = {
    {1, 2, 2, 3, 3, 2, 2, 3, 3},
    {2, 2, 2, 3, 3, 2, 4, 3, 4}, // 下落
    {3, 2, 2, 3, 3, 1, 2, 1, 3}, // 向左
    {4, 2, 2, 3, 3, 2, 1, 3, 4}, // 上下集中
    {5, 2, 2, 3, 3, 1, 2, 4, 3}, // 左右集中
    {6, 1, 1, 4, 4, 1, 2, 4, 3}, // 上下向中集中
    {7, 1, 1, 4, 4, 2, 1, 3, 4}, // 左右向中集中
    {8, 1, 3, 4, 2, 4, 3, 1, 2}, // 上半向左，下半向右
    {9, 2, 2, 3, 3, 2, 4, 3, 1}, // 左半下落，右半上升
    {10, 2, 2, 3, 3, 1, 1, 4, 4},
    {11, 1, 1, 4, 4, 2, 2, 3, 3},
  };

  @Test
  public void rearrangeSlidesTilesByEachRoundsRule() {
    // Each case empties the board, places tiles 0 and 1, runs one round's rearrange, then checks
    // where both landed and that exactly two tiles remain.
    for (int i = 0; i < RULES.length; i++) {
      int[] r = RULES[i];
      for (int x = 1; x <= 4; x++)
        for (int y = 1; y <= 4; y++)
          m.setAt(x, y, -1);
      m.setAt(r[1], r[2], 0);
      m.setAt(r[3], r[4], 1);
      m.rearrange(r[0]);
      assertEquals("round " + r[0], 0, m.getAt(r[5], r[6]));
      assertEquals("round " + r[0], 1, m.getAt(r[7], r[8]));
      assertEquals("round " + r[0], 2, m.getRest());
    }
  }
}
