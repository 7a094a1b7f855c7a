/*
 * Holds one scheduler record that Gson decodes from JSON: a piece of equipment, its day, its
 * location ids, an order count and a capacity percentage. Each field is bound to a capitalised
 * JSON key through @SerializedName and marked @Expose. Because of @Expose, the field is still read
 * and written when the Gson instance excludes unannotated fields. The class has no logic beyond
 * accessors and a toString for logging.
 */
package com.dorranix.customerportal.employee_model.response.scheduler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchedularResponse {

    /**
     * Read as a float, so a JSON number such as 87.5 keeps its fraction; a missing key leaves it
     * at 0.0.
     */
    @Expose
    @SerializedName("CapacityPct")
    private float capacityPct;
    @Expose
    @SerializedName("Day")
    private String day;
    @Expose
    @SerializedName("EquipId")
    private int equipId;
    @Expose
    @SerializedName("EquipNum")
    private String equipNum;
    @Expose
    @SerializedName("EquipType")
    private String equipType;
    @Expose
    @SerializedName("HasService")
    private boolean hasService;
    /**
     * LocId and LocationId are two separate JSON keys decoded into separate fields; nothing here
     * copies one into the other or checks that they agree.
     */
    @Expose
    @SerializedName("LocId")
    private int locId;
    @Expose
    @SerializedName("LocationId")
    private int locationId;
    @Expose
    @SerializedName("OrderCount")
    private int orderCount;

    public float getCapacityPct() {
        return capacityPct;
    }

    public void setCapacityPct(float capacityPct) {
        this.capacityPct = capacityPct;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getEquipId() {
        return equipId;
    }

    public void setEquipId(int equipId) {
        this.equipId = equipId;
    }

    public String getEquipNum() {
        return equipNum;
    }

    public void setEquipNum(String equipNum) {
        this.equipNum = equipNum;
    }

    public String getEquipType() {
        return equipType;
    }

    public void setEquipType(String equipType) {
        this.equipType = equipType;
    }

    /**
     * Gson binds by field, not by getter, so this is-prefixed accessor name has no effect on the
     * HasService key.
     */
    public boolean isHasService() {
        return hasService;
    }

    public void setHasService(boolean hasService) {
        this.hasService = hasService;
    }

    public int getLocId() {
        return locId;
    }

    public void setLocId(int locId) {
        this.locId = locId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Prints all nine fields; a null string shows as 'null' inside the quotes rather than failing.
     */
    @Override
    public String toString() {
        return "SchedularResponse{" +
                "capacityPct=" + capacityPct +
                ", day='" + day + '\'' +
                ", equipId=" + equipId +
                ", equipNum='" + equipNum + '\'' +
                ", equipType='" + equipType + '\'' +
                ", hasService=" + hasService +
                ", locId=" + locId +
                ", locationId=" + locationId +
                ", orderCount=" + orderCount +
                '}';
    }
}
