// Stand-in for the media engine's extractors factory type.
package com.google.android.exoplayer2.d;

public interface i {

    /** Returns new instances of the extractors. */
    f_2[] a();
}
