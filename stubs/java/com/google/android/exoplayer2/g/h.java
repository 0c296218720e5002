// Stand-in for the media engine's media source type.
package com.google.android.exoplayer2.g;

import java.io.IOException;

public interface h {

    /** Listener of media source events. */
    interface a_2 {

        /** Loading the media failed. */
        void a(IOException error);
    }
}
