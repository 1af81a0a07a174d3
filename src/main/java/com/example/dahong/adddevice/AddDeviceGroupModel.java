/*
 * One list section: a header title and the devices under it. The list is kept by reference, so
 * later edits to it appear through getDataList.
 */
package com.example.dahong.adddevice;

import java.util.List;

public class AddDeviceGroupModel {
    private List<AddDeviceModel> dataList;
    private String headTitle;

    public AddDeviceGroupModel(List<AddDeviceModel> dataList , String headTitle){
        this.dataList = dataList ;
        this.headTitle = headTitle ;
    }

    public List<AddDeviceModel> getDataList() {
        return dataList;
    }

    public String getHeadTitle() {
        return headTitle;
    }
}
