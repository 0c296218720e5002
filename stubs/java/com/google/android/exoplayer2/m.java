// Stand-in for the media engine's parser exception.
package com.google.android.exoplayer2;

import java.io.IOException;

public class m extends IOException {

    public m(String message) {
        super(message);
    }
}
