package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): gets each fix. */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
