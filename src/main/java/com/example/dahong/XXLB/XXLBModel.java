package com.example.dahong.XXLB;

/**
 * One message row: a title and a subtitle. The third value the list passes is not kept.
 */
public class XXLBModel {
    private String title;
    private String subTitle;

    public XXLBModel(String title, String subTitle, String third) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
