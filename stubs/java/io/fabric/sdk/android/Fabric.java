// Stand-in for the crash reporting service started by DemoApplication: it reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Returns void; Fabric's returns the instance.
     */
    public static void with(Context context, Crashlytics kit) {
    }
}
