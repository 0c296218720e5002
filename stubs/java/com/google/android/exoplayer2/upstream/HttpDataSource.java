// Stand-in for the media engine's HTTP data source type: only its factory type.
package com.google.android.exoplayer2.upstream;

/**
 * Unlike ExoPlayer's, not a DataSource.
 */
public interface HttpDataSource {

    /** Factory of HTTP data sources. */
    interface Factory extends DataSource.Factory {
    }
}
