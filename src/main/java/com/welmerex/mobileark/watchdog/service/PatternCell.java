/*
 * One cell of a 3x3 gesture grid: its screen position, its 1-based index and a state code (normal
 * 0, checked 1, error 2).
 */
package com.welmerex.mobileark.watchdog.service;

public class PatternCell
{
  public static int STATE_CHECKED = 1;
  public static int STATE_ERROR = 2;
  public static int STATE_NORMAL = 0;
  public int index;
  public int state;
  public float x;
  public float y;

  public PatternCell()
  {
    // 0 is the value of STATE_NORMAL.
    this.state = 0;
    this.index = 0;
  }

  public PatternCell(float x, float y, int index)
  {
    this.state = 0;
    this.index = 0;
    this.x = x;
    this.y = y;
    this.index = index;
  }

  public int getColumn()
  {
    // The index is 1-based and row-major: index 6 gives (6-1)%3 = column 2.
    return (this.index - 1) % 3;
  }

  public int getRow()
  {
    // Index 6 gives (6-1)/3 = row 1, so indices 1..9 cover rows 0..2.
    return (this.index - 1) / 3;
  }
}
