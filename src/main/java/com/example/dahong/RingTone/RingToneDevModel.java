/*
 * Holds one ring tone entry's id and name, a selection flag that starts at false, and an optional
 * local path; RingToneAdapter reads the name and the flag when it fills each row.
 */
package com.example.dahong.RingTone;

public class RingToneDevModel {

    private String id;
    private String name;
    /**
     * Boxed Boolean starting at false, because the adapter unboxes it on every bind.
     */
    private Boolean isSelect = false;
    private String localPath;


    public RingToneDevModel(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public void setSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Boolean getSelect() {
        return isSelect;
    }


    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
