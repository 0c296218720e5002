// Stand-in for the media engine's platform media crypto type.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
