// Stand-in for the media engine's default track selector.
package com.google.android.exoplayer2.i;

public final class c_2 {

    public c_2(a_2.a_3 trackSelectionFactory) {
    }

    /** The tracks mapped to renderers; null, as nothing is ever mapped. */
    public e.a_2 a() {
        return null;
    }
}
