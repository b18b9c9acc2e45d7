package com.privolor.waveradio;

/**
 * The data-binding variable ids that the binding models set (the class the data-binding compiler generates): ids in
 * alphabetical order of the variable names, the numbers the generated bindings check in setVariable.
 */
public class BR {
  public static final int clickEvent = 2;
  public static final int createdAt = 3;
  public static final int gradientColor = 5;
  public static final int longClickEvent = 6;
  public static final int marginEndDp = 7;
  public static final int message = 8;
  public static final int onClickPhoto = 10;
  public static final int photoUrl = 11;
  public static final int shouldShowDate = 13;
  public static final int shouldShowName = 14;
  public static final int spannableText = 15;
  public static final int state = 16;
}
