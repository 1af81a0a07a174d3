/*
 * One device row: a name plus a Boolean state, which the one-argument constructor sets to false
 * and the two-argument constructor takes as given, null included.
 */
package com.example.dahong.adddevice;

public class AddDeviceModel {
    private String name;
    private Boolean state;

    public AddDeviceModel(String name , Boolean state){
        this.name = name ;
        this.state = state ;
    }

    public AddDeviceModel(String name ){
        this.name = name ;
        this.state = false ;
    }

    public Boolean getState() {
        return state;
    }

    public String getName(){
        return  name ;
    }
}
