/*
 * Gson model of one EPGV3 entry: an Integer id, a name, Integer start and end, and Boolean
 * downloadable and in_archive flags, each null when its JSON key is absent. getNewEPGDateForTitle
 * builds a placeholder holding only a title, with id INVALID_ID, so code can separate it from
 * entries whose id came from JSON.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGV3 {

    /**
     * An int, so comparing it with == against the boxed id from getId unboxes that id and throws
     * NullPointerException when the id is null.
     */
    public static final int INVALID_ID = -1;

    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable;
    @SerializedName("end")
    @Expose
    private Integer end;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("in_archive")
    @Expose
    private Boolean inArchive;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("start")
    @Expose
    private Integer start;

    /**
     * The primitive int argument is autoboxed into the Integer id field.
     */
    private EPGV3(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static EPGV3 getNewEPGDateForTitle(String title) {
        return new EPGV3(INVALID_ID, title);
    }

    public Boolean getDownloadable() {
        return downloadable;
    }

    public Integer getEnd() {
        return end;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getInArchive() {
        return inArchive;
    }

    public String getName() {
        return name;
    }

    public Integer getStart() {
        return start;
    }

    public void setDownloadable(Boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInArchive(Boolean inArchive) {
        this.inArchive = inArchive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(Integer start) {
        this.start = start;
    }
}
