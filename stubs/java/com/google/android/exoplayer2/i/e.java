// Stand-in for the media engine's mapping track selector: only its mapped track info.
package com.google.android.exoplayer2.i;

public class e {

    /** The tracks mapped to renderers. */
    public static final class a_2 {

        /** How well the renderers of a type (1 audio, 2 video) support their tracks; 0 no tracks. */
        public int c(int rendererType) {
            return 0;
        }
    }
}
