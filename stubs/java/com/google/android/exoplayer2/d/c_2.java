// Stand-in for the media engine's default extractors factory: the WAV extractor only.
package com.google.android.exoplayer2.d;

public final class c_2 implements i {

    @Override
    public f_2[] a() {
        return new f_2[]{new com.google.android.exoplayer2.d.h.a_2()};
    }
}
