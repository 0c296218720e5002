// Stand-in for the media engine's data source type: only its factory type.
package com.google.android.exoplayer2.upstream;

/**
 * Has no read methods.
 */
public interface DataSource {

    /** Factory of data sources. */
    interface Factory {
    }
}
