package com.brivenix.scorefinger.animpanel;

import android.graphics.Color;

/**
 * The colours a field drawing uses. The defaults are a plain green field with a brown infield;
 * FieldDiagram and FieldDiamond override them for their themes.
 */
public class ColorScheme {
	/**
	 * These are plain int fields rather than constants, so one scheme can be changed without
	 * affecting another.
	 */
	public int primaryColor = Color.rgb(0x22, 0x8b, 0x22);
	public int secondaryColor = Color.rgb(0x22, 0x8b, 0x22);
	public int foregroundColor = Color.WHITE;
	public int accentColor = Color.rgb(0x8b, 0x45, 0x13);
	public int darkAccentColor = Color.rgb(0x5c, 0x2e, 0x0d);
	public int borderColor = Color.rgb(0x22, 0x8b, 0x22);
	public int fillColor = Color.rgb(0x22, 0x8b, 0x22);
	public int fieldColor = Color.rgb(0x22, 0x8b, 0x22);
	public int diamondColor = Color.rgb(0x22, 0x8b, 0x22);
	/**
	 * Infield and mound share one brown, lighter than accentColor; the field colours all start as
	 * the same green.
	 */
	public int infieldColor = Color.rgb(0xad, 0x5c, 0x33);
	public int lineColor = Color.WHITE;
	public int moundColor = Color.rgb(0xad, 0x5c, 0x33);
	public int markColor = Color.WHITE;
	public int highlightColor = Color.YELLOW;
	public int gradientTop = Color.rgb(0x22, 0x8b, 0x22);
	public int gradientMiddle = Color.WHITE;
	public int gradientBottom = Color.rgb(0x22, 0x8b, 0x22);
	public int scoredLabelColor = Color.BLACK;
	public int outLabelColor = Color.BLACK;
}
