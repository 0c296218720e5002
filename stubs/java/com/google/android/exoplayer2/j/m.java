// Stand-in for the media engine's default data source factory; it holds nothing.
package com.google.android.exoplayer2.j;

import android.content.Context;

public final class m implements f.a_2 {

    public m(Context context, k bandwidthMeter, o.a_2 httpDataSourceFactory) {
    }
}
