/*
 * Gson model of a client-status response: the top level holds output, timestamp, generated_in and
 * a nested Data object with account, fname, id, mac, phone and a Boolean status. Fields map to
 * JSON keys by @SerializedName, and @Expose marks them for a Gson instance that honours that
 * annotation. Every field is a boxed type, so a key missing from the JSON leaves it null and
 * callers must check before unboxing. Getters and setters only read or replace fields, with no
 * checks.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientStatusV3 {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Float, so a JSON number with a fractional part fits; null when the key is absent.
     */
    @SerializedName("generated_in")
    @Expose
    private Float generatedIn;
    @SerializedName("output")
    @Expose
    private String output;
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;

    public Data getData() {
        return data;
    }

    public Float getGeneratedIn() {
        return generatedIn;
    }

    public String getOutput() {
        return output;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setGeneratedIn(Float generatedIn) {
        this.generatedIn = generatedIn;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing ClientStatusV3 instance.
     */
    public class Data {

        @SerializedName("account")
        @Expose
        private String account;
        @SerializedName("fname")
        @Expose
        private String fname;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("mac")
        @Expose
        private String mac;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * Boxed Boolean: reading it as a primitive when the key was missing throws
         * NullPointerException.
         */
        @SerializedName("status")
        @Expose
        private Boolean status;

        public String getAccount() {
            return account;
        }

        public String getFname() {
            return fname;
        }

        public Integer getId() {
            return id;
        }

        public String getMac() {
            return mac;
        }

        public String getPhone() {
            return phone;
        }

        public Boolean getStatus() {
            return status;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

    }
}
