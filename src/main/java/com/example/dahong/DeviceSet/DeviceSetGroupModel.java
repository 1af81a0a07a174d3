/*
 * Pairs a list of row models with a header title; the adapter counts and binds child rows from
 * this list, which may be null.
 */
package com.example.dahong.DeviceSet;

import java.util.List;

public class DeviceSetGroupModel {
    private List<DeviceSetModel> dataList;
    private String headTitle;

    public DeviceSetGroupModel(List<DeviceSetModel> dataList, String headTitle) {
        this.dataList = dataList;
        this.headTitle = headTitle;
    }

    public List<DeviceSetModel> getDataList() {
        return dataList;
    }

    public String getHeadTitle() {
        return headTitle;
    }

}
