// Stand-in for the styled dialog library (not served by a registry): its animation speed.
package com.b.a.a.a;

public enum a_2 {
    SLOW
}
