/*
 * Describes the BluetoothModel entity to ObjectBox: its name, entity id, property descriptors, id
 * getter and cursor factory. BLEModelTool builds its equality queries from the static Property
 * fields, and BluetoothModelCursor reads their ids when writing. The EntityInfo methods only
 * return these static constants.
 */
package com.example.dahong.Bluetooth;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BluetoothModel_ implements EntityInfo<BluetoothModel> {

// Leave the lines below unchanged to preserve some constants from old data

    public final static String __ENTITY_NAME = "BluetoothModel";

    public final static String __DB_NAME = "BluetoothModel";

    public final static int __ENTITY_ID = 1;

    public final static Class<BluetoothModel> __ENTITY_CLASS = BluetoothModel.class;
    public final static CursorFactory<BluetoothModel> __CURSOR_FACTORY = new BluetoothModelCursor.Factory();

    @Internal
    static final BluetoothModelIdGetter __ID_GETTER = new BluetoothModelIdGetter();

    /**
     * __INSTANCE has to be declared above the Property fields because their initializers pass it
     * in, and static fields initialize in textual order. Below them, each Property would receive
     * null.
     */
    public final static BluetoothModel_ __INSTANCE = new BluetoothModel_();

    /**
     * The third argument becomes the property's id, here 1 for id, 2 for blueToothAddress and 3
     * for serialNumber; BluetoothModelCursor passes these ids to the store.
     */
    public final static Property<BluetoothModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<BluetoothModel> blueToothAddress = new Property<>(__INSTANCE, 1, 2, String.class, "blueToothAddress");

    public final static Property<BluetoothModel> serialNumber = new Property<>(__INSTANCE, 2, 3, String.class, "serialNumber");

    @SuppressWarnings("unchecked")
    public final static Property<BluetoothModel>[] __ALL_PROPERTIES = new Property[] {
            id,
            blueToothAddress,
            serialNumber
    };

    public final static Property<BluetoothModel> __ID_PROPERTY = id;

    @Override
    public Class<BluetoothModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<BluetoothModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BluetoothModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BluetoothModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BluetoothModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class BluetoothModelIdGetter implements IdGetter<BluetoothModel> {
        @Override
        public long getId(BluetoothModel object) {
            // Returns the raw field, which stays 0 until the object has been put.
            return object.id;
        }
    }

}
