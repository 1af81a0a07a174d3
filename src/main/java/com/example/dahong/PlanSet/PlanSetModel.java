/*
 * An unchangeable row item with a title, a number and a Boolean state, all set in the constructor.
 * PlanSetAdapter displays only the title.
 */
package com.example.dahong.PlanSet;

public class PlanSetModel {

    //次个model(小孩) 的变量
    //名称
    private String title;
    //时间
    private int number;

    //开启
    private Boolean state;


    public PlanSetModel(String title, int number, Boolean state) {
        this.title = title;
        this.number = number;
        this.state = state;
    }

    public int getNumber() {
        return number;
    }


    public Boolean getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
