/*
 * Holds a single duration as text, null until set; nothing here parses or checks it.
 */
package com.selmelix.aplicativo.model;

/**
 * One interval duration shown by the top paid list.
 */
public class IntervalDurationItem {
    private String duration;

    public String getDuration() {
        return duration;
    }//getDuration

    public void setDuration(String duration) {
        this.duration = duration;
    }//setDuration
}
