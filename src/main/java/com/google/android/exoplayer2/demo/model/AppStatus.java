/*
 * Holds one shared AppStatus read from the JSON "enabled" field; init replaces the shared
 * instance, and getInstance falls back to a default with enabled set to 1.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppStatus {

    @SerializedName("enabled")
    @Expose
    private Integer enabled;

    private static AppStatus instance;

    private AppStatus(int enabled) {
        this.enabled = enabled;
    }

    public static AppStatus getInstance() {
        // Reached only before any init call or after init(null); later calls return that same
        // object.
        if (instance == null) {
            instance = new AppStatus(1);
        }
        return instance;
    }

    public static void init(AppStatus status) {
        instance = status;
    }

    public Integer getEnabled() {
        return enabled;
    }
}
