/*
 * Plain holder of public fields for one printable item: text, font, image, column, row, width,
 * alignment.
 */
package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.Image;

public
   class PrintObjectCon
{
public String str;
public Font   font;
public int    col;
public int    row;
public int    width;
public int    align = -2;

public Image image;

public
   PrintObjectCon()
   {
   }
}         // end of PrintObjectCon
