/*
 * ResultReceiver subclass whose results, delivered on the given handler's thread, go to whatever
 * receiver is set at that moment.
 */
package com.google.android.exoplayer2.demo.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands RestService's results on to a receiver that can be set and cleared, so a screen that goes
 * away stops getting them.
 */
public class RestQueriesReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public RestQueriesReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // With no receiver set, or after setReceiver(null), results are dropped rather than
        // queued.
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
