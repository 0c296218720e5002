// Stand-in for the media engine's data source type: only its factory type.
package com.google.android.exoplayer2.j;

public interface f {

    /** Factory of data sources. */
    interface a_2 {
    }
}
