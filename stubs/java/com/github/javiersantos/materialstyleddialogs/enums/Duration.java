// Stand-in for the styled dialog library (not served by a registry): its animation speed.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    SLOW
}
