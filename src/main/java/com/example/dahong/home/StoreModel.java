/*
 * Holds one store's data as a serializable value object, built once through the constructor with
 * only the selected state mutable afterwards. StoreNewAdapter takes the instance stored under the
 * "store" key of each group and shows its name and address in that group's first child row.
 */
package com.example.dahong.home;

import java.io.Serializable;

public class StoreModel implements Serializable {
    private Boolean state;
    private String name;
    private String address;
    private String shopid;
    private String merid;
    private String phone;
    private String contact;
    private String province;
    private String city;
    /**
     * selected is a primitive, so state is never null after construction. Note that contact comes
     * before phone here, unlike the field order.
     */
    public StoreModel(boolean selected,String merid,String shopid,String name, String address,String province,String city,String contact,String phone){
        // The primitive argument is autoboxed here, so state starts non-null.
        this.state=selected;
        this.merid=merid;
        this.shopid=shopid;
        this.name=name;
        this.address=address;
        this.phone=phone;
        this.province=province;
        this.city=city;
        this.contact=contact;

    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The field is boxed even though the constructor takes a primitive; state can be null only
     * after setState(null).
     */
    public Boolean getState() {
        return state;
    }

    public void setState(Boolean selected) {
        state = selected;
    }

    public String getName() {
        return name;
    }


    public String getAddress() {
        return address;
    }

    public String getMerid() {
        return merid;
    }

    public String getShopid() {
        return shopid;
    }
}
