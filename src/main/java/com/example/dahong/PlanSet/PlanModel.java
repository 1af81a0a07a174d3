/*
 * Holds one saved plan as a Serializable record of a long id and public String fields.
 * PlanModelCursor writes these fields to ObjectBox by reading them directly, PlanModel_ maps each
 * one to a stored property, and PlanModelTool stores plans and finds them by caseId.
 */
package com.example.dahong.PlanSet;

import java.io.Serializable;

public class PlanModel  implements Serializable {

    /**
     * Zero on a new plan. PlanModelCursor.put replaces it with the id the store assigns, so a
     * later put of the same object updates that row instead of adding another.
     */
    public long id;
    /**
     * Defaults to "0" so that a plan never given setIsClose still stores a value; put leaves a
     * null field unwritten.
     */
    public String isClose = "0";
    public String activeType;   //激活类型   1 时长   0 时间段
    public String caseDay; //计划循环星期
    public String caseDayStr; //计划循环的中文
    /**
     * PlanModelTool looks plans up and removes them by this value, acting only on the first match.
     */
    public String caseId;
    public String caseName;
    public String startTime;
    public String endTime;
    public String isSelected; //计划是否开启 0 是未开启，1 是已开启
    public String ringId;
    public String ringName;
    public String activeTimeOne;
    public String activeTimeTwo;
    public String volume;

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActiveTimeOne(String activeTimeOne) {
        this.activeTimeOne = activeTimeOne;
    }

    public void setActiveTimeTwo(String activeTimeTwo) {
        this.activeTimeTwo = activeTimeTwo;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public void setCaseDay(String caseDay) {
        this.caseDay = caseDay;
    }

    public void setCaseDayStr(String caseDayStr) {
        this.caseDayStr = caseDayStr;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * This is the only getter; the other fields are read through their public fields.
     */
    public String getEndTime() {
        return endTime;
    }
}
