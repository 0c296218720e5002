package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class EPGResponseV3 {

    /**
     * data is null, not empty, when the response lacks it; Gson fills this List field with its own
     * default list type.
     */
    @SerializedName("data")
    @Expose
    private List<EPGV3> data = null;
    @SerializedName("generated_in")
    @Expose
    private Float generatedIn;
    @SerializedName("output")
    @Expose
    private String output;
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;

    /**
     * @return The data
     */
    public List<EPGV3> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(LinkedList<EPGV3> data) {
        // Only a LinkedList is accepted here, though the field and getter use List, so parsed data
        // need not be a LinkedList.
        this.data = data;
    }

    /**
     * @return The generatedIn
     */
    public Float getGeneratedIn() {
        return generatedIn;
    }

    /**
     * @param generatedIn The generated_in
     */
    public void setGeneratedIn(Float generatedIn) {
        this.generatedIn = generatedIn;
    }

    /**
     * @return The output
     */
    public String getOutput() {
        return output;
    }

    /**
     * @param output The output
     */
    public void setOutput(String output) {
        this.output = output;
    }

    /**
     * @return The timestamp
     */
    public Integer getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

}
