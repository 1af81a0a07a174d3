/*
 * Describes the schema of the ObjectBox store. getModel encodes the two entities, BluetoothModel
 * and PlanModel, with their properties, ids and indexes into a byte array. builder() wraps that
 * array in a BoxStoreBuilder and registers the matching entity info objects. Callers take the
 * returned builder, configure it and build the store from it.
 */
package com.example.dahong;

import com.example.dahong.Bluetooth.BluetoothModel_;
import com.example.dahong.PlanSet.PlanModel_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Starting point for ObjectBox.
 */

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(BluetoothModel_.__INSTANCE);
        builder.entity(PlanModel_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last-id pair repeats the highest id and uid in use: entity 2 is PlanModel and index
        // 2 is serialNumber's index; with no relations, both relation values are 0.
        modelBuilder.lastEntityId(2, 1761259247061716376L);
        modelBuilder.lastIndexId(2, 9099004097935522023L);
        modelBuilder.lastRelationId(0, 0L);
        // Each helper ends its entity with entityDone, so the entities are built one after another
        // before build() runs.
        buildEntityBluetoothModel(modelBuilder);
        buildEntityPlanModel(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityBluetoothModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BluetoothModel");
        // lastPropertyId repeats serialNumber's id and uid, the highest property of this entity.
        entityBuilder.id(1, 6065190748954594822L).lastPropertyId(3, 4819583744497100747L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9040560849108801217L).flags(1);
        // Both lookup fields carry an index, with index ids 1 and 2; the second pair matches
        // lastIndexId above.
        entityBuilder.property("blueToothAddress", 9).id(2, 3233719530638876094L).flags(2048).indexId(1, 18036733404527266L);
        entityBuilder.property("serialNumber", 9).id(3, 4819583744497100747L).flags(2048).indexId(2, 9099004097935522023L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPlanModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PlanModel");
        // Properties are matched by their ids, not by their order in this list, so caseDayStr (14)
        // and isClose (15) can sit among lower ids.
        entityBuilder.id(2, 1761259247061716376L).lastPropertyId(16, 885689395250186788L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7365253196541241L).flags(1);
        entityBuilder.property("activeTimeOne", 9).id(2, 6779241539715479816L);
        entityBuilder.property("activeTimeTwo", 9).id(3, 2675289606403365039L);
        entityBuilder.property("activeType", 9).id(4, 7582013298514876362L);
        entityBuilder.property("caseDay", 9).id(5, 7536098851672491717L);
        entityBuilder.property("caseDayStr", 9).id(14, 5813023195792939799L);
        entityBuilder.property("caseId", 9).id(6, 3471978123172827676L);
        entityBuilder.property("caseName", 9).id(7, 682795589163910244L);
        entityBuilder.property("endTime", 9).id(8, 8537235140458157044L);
        entityBuilder.property("isSelected", 9).id(9, 1457782704778345223L);
        entityBuilder.property("ringId", 9).id(10, 5965278568076542378L);
        entityBuilder.property("ringName", 9).id(11, 8836311302070384565L);
        entityBuilder.property("startTime", 9).id(12, 1722007059154830381L);
        entityBuilder.property("volume", 9).id(13, 1928491480138116528L);
        entityBuilder.property("isClose", 9).id(15, 6845403373888364002L);
        entityBuilder.entityDone();
    }

}
