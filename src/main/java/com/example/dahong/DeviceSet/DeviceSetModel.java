/*
 * Holds one row's data: an id, a name stored URL-encoded, a title, a time string and an on/off
 * state. The model has no setters, so the only way to change a row is to replace it.
 */
package com.example.dahong.DeviceSet;

public class DeviceSetModel {
    private String caseId;

    private String name;

    private String titel;

    private String time;

    /**
     * Boxed flag that the adapter reads to pick between its two state icons.
     */
    private Boolean state;

    public DeviceSetModel(String caseId, String name, String titel, String time, Boolean state) {
        this.caseId = caseId;
        this.name = name;
        this.titel = titel;
        this.time = time;
        this.state = state;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getTitel() {
        return titel;
    }

    public String getName() {
        return name;
    }

    public Boolean getState() {
        return state;
    }

    public String getTime() {
        return time;
    }
}
