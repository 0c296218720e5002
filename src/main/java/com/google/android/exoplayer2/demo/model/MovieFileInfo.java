package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieFileInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("languages")
    @Expose
    private List<Object> languages = null;
    /**
     * quality and the languages elements are typed Object, so their shape follows the JSON:
     * string, number, map or list.
     */
    @SerializedName("quality")
    @Expose
    private Object quality;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * virtual is a boxed Boolean and may be null; unboxing it in a condition then throws.
     */
    @SerializedName("virtual")
    @Expose
    private Boolean virtual;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The languages
     */
    public List<Object> getLanguages() {
        return languages;
    }

    /**
     * @param languages The languages
     */
    public void setLanguages(List<Object> languages) {
        this.languages = languages;
    }

    /**
     * @return The quality
     */
    public Object getQuality() {
        return quality;
    }

    /**
     * @param quality The quality
     */
    public void setQuality(Object quality) {
        this.quality = quality;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return The virtual
     */
    public Boolean getVirtual() {
        return virtual;
    }

    /**
     * @param virtual The virtual
     */
    public void setVirtual(Boolean virtual) {
        this.virtual = virtual;
    }
}
