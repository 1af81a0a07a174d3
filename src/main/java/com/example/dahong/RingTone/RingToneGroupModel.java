/*
 * Bundles a list of RingToneModel, a list of strings and two heading strings. The constructor
 * stores the list references as given and the getters return them as they are. Changes the caller
 * makes to those lists afterwards therefore show through here.
 */
package com.example.dahong.RingTone;

import java.util.List;

public class RingToneGroupModel {


    private List<RingToneModel> dataList;

    private List<String> dataList1;

    private String headTitle;
    private String headTitle1;

    public RingToneGroupModel(List<RingToneModel> dataList,List<String> dataList1, String headTitle,String headTitle1)
    {
        this.dataList = dataList; //子布局
        this.dataList1=dataList1;
        this.headTitle = headTitle;
        this.headTitle1 = headTitle1;
    }

    public List<RingToneModel> getDataList()
    {
        return dataList;
    }

    public String getHeadTitle()
    {
        return headTitle;
    }

    public String getHeadTitle1()
    {
        return headTitle1;
    }

    public List<String> getDataList1()
    {
        return dataList1;
    }
}
