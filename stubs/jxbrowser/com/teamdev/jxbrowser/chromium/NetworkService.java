/*
 * Stand-in for the embedded browser library (it can't be had here; see README): holds the network
 * delegate that sees every request of a context before it is sent and after it completes.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

public class NetworkService {
    private volatile DefaultNetworkDelegate networkDelegate = new DefaultNetworkDelegate();

    /**
     * Unlike this stub, the library takes any NetworkDelegate here.
     */
    public void setNetworkDelegate(DefaultNetworkDelegate networkDelegate) {
        this.networkDelegate = networkDelegate;
    }

    DefaultNetworkDelegate getNetworkDelegate() {
        return networkDelegate;
    }
}
