// Stand-in for the media engine's OkHttp data source factory; it holds nothing.
package b;

import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.o;

import okhttp3.OkHttpClient;

public final class b_2 implements o.a_2 {

    public b_2(OkHttpClient client, String userAgent, k bandwidthMeter) {
    }
}
