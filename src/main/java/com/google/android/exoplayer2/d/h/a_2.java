package com.google.android.exoplayer2.d.h;

import com.google.android.exoplayer2.d.f_2;
import com.google.android.exoplayer2.d.g_2;
import com.google.android.exoplayer2.d.h_2;
import com.google.android.exoplayer2.d.i;
import com.google.android.exoplayer2.d.l;
import com.google.android.exoplayer2.d.m;
import com.google.android.exoplayer2.d.o;
import com.google.android.exoplayer2.i_2;

import java.io.IOException;

/**
 * Extractor for raw audio in a WAV container. The header is parsed on the first read, and sample
 * data is then passed to the output in whole frames only.
 */
public final class a_2 implements f_2, m {


    /**
     * Factory for {@link a_2} instances.
     */
    public static final i a = new i() {
        @Override
        public f_2[] a() {
            return new f_2[]{new a_2()};
        }
    };

    private h_2 b;
    private o c;
    private b_2 d;

    // Bytes per audio frame, taken from the header.
    private int e;
    // Bytes read but not yet written out as samples.
    private int f;

    @Override
    public boolean a(g_2 input) throws IOException, InterruptedException {
        return c_2.a(input) != null;
    }

    @Override
    public void a(h_2 output) {
        b = output;
        c = output.a(0);
        d = null;
        output.a();
    }

    @Override
    public void a(long position, long timeUs) {
        // Drops the count of buffered bytes so that, after a seek, no leftover partial frame is
        // attached to samples at the new position.
        f = 0;
    }

    @Override
    public int a(g_2 input, l seekPosition) throws IOException, InterruptedException {
        // The header is parsed lazily on the first read, and a header that cannot be parsed ends
        // extraction with an exception.
        if (d == null) {
            d = c_2.a(input);
            if (d == null) {
                throw new com.google.android.exoplayer2.m("Unsupported or unrecognized wav header.");
            }
            i_2 format =
                    i_2.a(
                            null,
                            "audio/raw",
                            null,
                            d.c(),
                            32768,
                            d.e(),
                            d.d(),
                            d.g(),
                            null,
                            null,
                            0,
                            null);
            c.a(format);
            e = d.b();
        }

        if (!d.f()) {
            c_2.a(input, d);
            b.a(this);
        }

        // Asks for at most 32768 - f bytes, so buffered bytes never exceed the 32768 given as the
        // format's maximum input size.
        int bytesAppended = c.a(input, 32768 - f, true);
        if (bytesAppended != -1) {
            f += bytesAppended;
        }

        // Only whole frames are written out. For example, with e = 4 and f = 10 there are 2 frames
        // (size 8), and 2 bytes are carried into the next call.
        int pendingFrames = f / e;
        if (pendingFrames > 0) {
            // The timestamp is taken at the first byte still buffered, so input.c() is reduced by
            // f.
            long inputPosition = input.c() - f;
            long timeUs = d.b(inputPosition);
            int size = pendingFrames * e;
            f -= size;
            c.a(
                    timeUs, 1, size, f, null);
        }

        // Returns -1 once appending reports the end of input, and 0 otherwise.
        return bytesAppended == -1 ? -1 : 0;
    }

    @Override
    public void c() {

    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public long b() {
        return d.a();
    }

    @Override
    public long b(long timeUs) {
        return d.a(timeUs);
    }

}
