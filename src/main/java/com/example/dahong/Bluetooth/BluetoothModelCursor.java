/*
 * Writes BluetoothModel objects into the ObjectBox store, using the property ids and the id getter
 * from BluetoothModel_. Its nested Factory is the cursor factory that BluetoothModel_ hands to
 * ObjectBox, so the store can create a cursor for each transaction.
 */
package com.example.dahong.Bluetooth;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BluetoothModelCursor extends Cursor<BluetoothModel> {

    private final static BluetoothModel_.BluetoothModelIdGetter ID_GETTER = BluetoothModel_.__ID_GETTER;

    private final static int __ID_blueToothAddress = BluetoothModel_.blueToothAddress.id;
    private final static int __ID_serialNumber = BluetoothModel_.serialNumber.id;

    public BluetoothModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BluetoothModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BluetoothModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(BluetoothModel entity) {
        String blueToothAddress = entity.blueToothAddress;
        // When the value is null, 0 is passed instead of the property id, so that slot of the
        // collect call carries no property.
        int __id1 = blueToothAddress != null ? __ID_blueToothAddress : 0;
        String serialNumber = entity.serialNumber;
        int __id2 = serialNumber != null ? __ID_serialNumber : 0;
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, blueToothAddress, __id2, serialNumber, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The id returned by the store is copied back into the entity, so a later put of the same
        // object updates that row instead of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BluetoothModel> {
        @Override
        public Cursor<BluetoothModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BluetoothModelCursor(tx, cursor, boxStore);
        }
    }
}
