/*
 * Holds a region name and a selection flag; the adapters show the flag as a tick or a highlight,
 * and QuyuActivity changes it on taps.
 */
package com.example.dahong.QuYu;

public class QuyuYouModel {

    private String name;
    private Boolean state;

    public QuyuYouModel(String name,Boolean state){
        this.name = name;
        this.state = state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public Boolean getState() {
        return state;
    }
}
