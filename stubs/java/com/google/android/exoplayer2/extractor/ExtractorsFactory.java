// Stand-in for the media engine's extractors factory type.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {

    /** Returns new instances of the extractors. */
    Extractor[] createExtractors();
}
