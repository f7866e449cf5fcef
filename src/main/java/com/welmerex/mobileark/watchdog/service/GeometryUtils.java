/*
 * Static helpers for plane geometry: a distance between two points, with an optional offset, and a
 * strict point-in-circle test.
 */
package com.welmerex.mobileark.watchdog.service;

public class GeometryUtils
{
  public static double distance(double x1, double y1, double x2, double y2)
  {
    return distance(x1, y1, x2, y2, 0.0F);
  }

  public static double distance(double x1, double y1, double x2, double y2, float coef)
  {
    // Each coordinate difference is reduced by 2*coef before it is squared, so coef 0 gives the
    // plain Euclidean distance: (3,4) to (0,0) gives 5.
    return Math.sqrt(Math.abs(x1 - x2 - coef *2) * Math.abs(x1 - x2 - coef * 2) + Math.abs(y1 - y2 - coef * 2) * Math.abs(y1 - y2 - coef * 2));
  }
      
  public static boolean isWithinRadius(float x1, float y1, float radius, float x2, float y2)
  {
    // The comparison is strict, so a point exactly radius away counts as outside.
    return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) < radius;
  }
}
