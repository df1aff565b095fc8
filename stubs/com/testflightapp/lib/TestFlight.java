// Stand-in for the TestFlight SDK, a beta-testing and analytics service that no registry serves:
// it keeps the two calls the app makes and only logs them.
package com.testflightapp.lib;

import android.app.Application;
import android.util.Log;

public class TestFlight {
    public static final String LOG_TAG = TestFlight.class.getName();

    /**
     * Ignores the application and token and only logs, whereas TestFlight's takeOff started the
     * SDK's session for that app token.
     */
    public static void takeOff(Application application, String appToken) {
        Log.v(LOG_TAG, "takeOff");
    }

    public static void passCheckpoint(String checkpointName) {
        Log.v(LOG_TAG, "passCheckpoint " + checkpointName);
    }
}
