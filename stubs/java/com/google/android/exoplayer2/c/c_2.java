// Stand-in for the media engine's DRM session manager type.
package com.google.android.exoplayer2.c;

public interface c_2<T extends f> {
}
