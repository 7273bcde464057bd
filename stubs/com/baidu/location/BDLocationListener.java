/*
 * Stand-in for Baidu's location SDK: the callback of a started client.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
