/*
 * Immutable value for one row of DataAdapter: a name, a count kept as a string, a share text, and
 * an integer that the adapter uses as the progress bar maximum.
 */
package com.example.dahong.Data;

public class DataModel {

    private String name;
    private String number;
    private String zhanbi;
    private int data;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }


    public String getZhanbi() {
        return zhanbi;
    }


    public int getData() {
        return data;
    }

    public DataModel(String name, String number, String zhanbi, int data) {
        this.name = name;
        this.number = number;
        this.zhanbi = zhanbi;
        this.data = data;
    }

}
