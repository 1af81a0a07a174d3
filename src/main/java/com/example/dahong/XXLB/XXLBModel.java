package com.example.dahong.XXLB;

/**
 * One message row: a title, a subtitle and a third text (unused by the list).
 */
public class XXLBModel {
    private String title;
    private String subTitle;
    private String third;

    public XXLBModel(String title, String subTitle, String third) {
        this.title = title;
        this.subTitle = subTitle;
        this.third = third;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
