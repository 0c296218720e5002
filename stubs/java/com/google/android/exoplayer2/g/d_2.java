// Stand-in for the media engine's source playing several sources one after another.
package com.google.android.exoplayer2.g;

public final class d_2 implements h {

    /** The sources, in play order. */
    public final h[] a;

    public d_2(h... sources) {
        a = sources;
    }
}
