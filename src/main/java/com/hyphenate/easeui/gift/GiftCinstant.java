/*
 * Six public string constants, each equal to its own field name, so that code writing and reading
 * these keys shares one spelling.
 */
package com.hyphenate.easeui.gift;

public class GiftCinstant {
  public static final String giftExtType = "giftExtType";
  public static final String giftExtUrl = "giftExtUrl";
  public static final String giftExtName = "giftExtName";
  public static final String giftExtPrice = "giftExtPrice";
  public static final String giftExtSendName="giftExtSendName";
  public static final String giftExtReceName="giftExtReceName";
}
