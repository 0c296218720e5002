/*
 * Gson model of one EPGV2 entry: a String id, a name, Integer start and end, and downloadable and
 * in_archive held as Integers. Besides instances filled from JSON, getNewEPGDateForTitle makes a
 * placeholder carrying only a title, marked by the id INVALID_ID so callers can tell it apart from
 * entries whose id came from JSON.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGV2 {

    public static final String INVALID_ID = "-1";

    @SerializedName("downloadable")
    @Expose
    private Integer downloadable;
    @SerializedName("end")
    @Expose
    private Integer end;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("in_archive")
    @Expose
    private Integer inArchive;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("start")
    @Expose
    private Integer start;

    /**
     * Private, so other classes obtain a hand-built entry only through getNewEPGDateForTitle.
     */
    private EPGV2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves downloadable, end, inArchive and start null, so their getters return null for such an
     * entry.
     */
    public static EPGV2 getNewEPGDateForTitle(String title) {
        return new EPGV2(INVALID_ID, title);
    }

    public Integer getDownloadable() {
        return downloadable;
    }

    public Integer getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public Integer getInArchive() {
        return inArchive;
    }

    public String getName() {
        return name;
    }

    public Integer getStart() {
        return start;
    }

    public void setDownloadable(Integer downloadable) {
        this.downloadable = downloadable;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInArchive(Integer inArchive) {
        this.inArchive = inArchive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(Integer start) {
        this.start = start;
    }
}
