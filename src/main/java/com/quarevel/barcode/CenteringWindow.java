/*
 * Plain holder for a rectangle given by its upper-left and lower-right corner coordinates.
 */
package com.quarevel.barcode;

public class CenteringWindow
{
  public int LowerRightX;
  public int LowerRightY;
  public int UpperLeftX;
  public int UpperLeftY;
}
