// Stand-in for the MaterialStyledDialogs library (not served by a registry): its animation speed.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    /**
     * Only SLOW here; the library's enum also has NORMAL and FAST.
     */
    SLOW
}
