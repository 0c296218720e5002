// Stand-in for the media engine's default extractors factory: the WAV extractor only.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new com.google.android.exoplayer2.extractor.wav.WavExtractor()};
    }
}
