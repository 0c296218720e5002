package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientStatusV2 {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * results stays null when the response has no results object, so check it before reading
     * account data.
     */
    @SerializedName("results")
    @Expose
    private Results results;

    /**
     * @return The results
     */
    public Results getResults() {
        return results;
    }

    /**
     * @param results The results
     */
    public void setResults(Results results) {
        this.results = results;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Results is an inner class, so creating one with new needs an enclosing ClientStatusV2, as in
     * outer.new Results().
     */
    public class Results {

        @SerializedName("account")
        @Expose
        private String account;
        /**
         * background and logo are typed Object, so Gson fills them with whatever JSON shape
         * arrives: string, number, map, list or null.
         */
        @SerializedName("background")
        @Expose
        private Object background;
        @SerializedName("fname")
        @Expose
        private String fname;
        /**
         * id is boxed and is null if the key is absent; unboxing it then throws.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("logo")
        @Expose
        private Object logo;
        @SerializedName("mac")
        @Expose
        private String mac;
        @SerializedName("phone")
        @Expose
        private String phone;

        /**
         * @return The account
         */
        public String getAccount() {
            return account;
        }

        /**
         * @param account The account
         */
        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * @return The background
         */
        public Object getBackground() {
            return background;
        }

        /**
         * @param background The background
         */
        public void setBackground(Object background) {
            this.background = background;
        }

        /**
         * @return The fname
         */
        public String getFname() {
            return fname;
        }

        /**
         * @param fname The fname
         */
        public void setFname(String fname) {
            this.fname = fname;
        }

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
         * @return The logo
         */
        public Object getLogo() {
            return logo;
        }

        /**
         * @param logo The logo
         */
        public void setLogo(Object logo) {
            this.logo = logo;
        }

        /**
         * @return The mac
         */
        public String getMac() {
            return mac;
        }

        /**
         * @param mac The mac
         */
        public void setMac(String mac) {
            this.mac = mac;
        }

        /**
         * @return The phone
         */
        public String getPhone() {
            return phone;
        }

        /**
         * @param phone The phone
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

    }
}
