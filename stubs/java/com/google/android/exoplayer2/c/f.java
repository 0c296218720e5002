// Stand-in for the media engine's platform media crypto type.
package com.google.android.exoplayer2.c;

public final class f {
}
