// Stand-in for the media engine's HTTP data source type: only its factory type.
package com.google.android.exoplayer2.j;

public interface o {

    /** Factory of HTTP data sources. */
    interface a_2 extends f.a_2 {
    }
}
