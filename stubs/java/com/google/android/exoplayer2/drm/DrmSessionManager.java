// Stand-in for the media engine's DRM session manager type.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T extends FrameworkMediaCrypto> {
}
