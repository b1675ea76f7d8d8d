// Stand-in for the PLDroid player (com.pili.pldroid.player.PLNetworkManager): the DNS cache
// service is only marked started or stopped; no lookups are made.
package com.pili.pldroid.player;

import android.content.Context;

public class PLNetworkManager {

    private static final PLNetworkManager INSTANCE = new PLNetworkManager();
    private boolean started;

    private PLNetworkManager() {
    }

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] domains) {
        started = true;
    }

    public void stopDnsCacheService(Context context) {
        started = false;
    }
}
