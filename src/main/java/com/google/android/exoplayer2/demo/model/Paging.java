/*
 * Holds paging numbers from a list response, plus a map for any extra named values. Every numeric
 * field stays null until its setter runs.
 */
package com.google.android.exoplayer2.demo.model;

import java.util.HashMap;
import java.util.Map;

public class Paging {

    private Integer defaultLimit;
    private Integer limit;
    private Integer maximumLimit;
    private Integer offset;
    private Integer total;
    /**
     * Extra name-value pairs. Calling setAdditionalProperty with a name already present replaces
     * its old value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Returns the map itself rather than a copy, so changes made through it show up in this
     * object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Integer getDefaultLimit() {
        return defaultLimit;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getMaximumLimit() {
        return maximumLimit;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setDefaultLimit(Integer defaultLimit) {
        this.defaultLimit = defaultLimit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMaximumLimit(Integer maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
