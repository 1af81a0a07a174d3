/*
 * Pairs a list of PlanSetModel children with their group's header title; both are set in the
 * constructor and only read after that.
 */
package com.example.dahong.PlanSet;

import java.util.List;

public class PlanSetGroupModel {

    //ListBean model
    private List<PlanSetModel> dataList;
    //组头（组名前），一级标签
    private String headTitle;

    public PlanSetGroupModel(List<PlanSetModel> dataList, String headTitle) {
        this.dataList = dataList;
        this.headTitle = headTitle;
    }

    public List<PlanSetModel> getDataList() {
        return dataList;
    }

    public String getHeadTitle() {
        return headTitle;
    }
}
