/*
 * Holds the card's text, font, colour, background and position as static fields that
 * GreetingCardAct reads, edits, saves to XML and reloads.
 */
package com.jt.greetingcard;

import android.graphics.Color;
import android.graphics.Typeface;

public class Settings
{
	public static String gText = "";
	public static Typeface fontface;
	public static String fFace = "Arial";
	public static String fSize = "36";
	public static String fStyle = "0";
	public static String fColor = String.valueOf(Color.BLACK);
	public static String bgImage = Integer.toString(R.drawable.greeting3);
	public static String x = "0";
	public static String y = "0";
}
