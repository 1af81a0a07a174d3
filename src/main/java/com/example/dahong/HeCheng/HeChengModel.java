package com.example.dahong.HeCheng;

/**
 * One voice choice of the synthesis screen: its name and whether it is selected.
 */
public class HeChengModel {
    private String name;
    private boolean state;

    public HeChengModel(String name, boolean state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public boolean getState() {
        return state;
    }
}
