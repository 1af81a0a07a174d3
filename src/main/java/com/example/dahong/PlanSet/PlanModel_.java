/*
 * Describes the PlanModel entity to ObjectBox: its names, its entity id, each stored property with
 * its ordinal and property id, the id property, how to read the id and which factory builds
 * PlanModelCursor. PlanModelCursor and the caseId queries in PlanModelTool both use the Property
 * constants declared here.
 */
package com.example.dahong.PlanSet;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/*
 * ObjectBox Java Entity metadata.
 */
public final class PlanModel_ implements EntityInfo<PlanModel> {
  public static final String __DB_NAME = "PlanModel";

  public static final int __ENTITY_ID = 2;

  public static final String __ENTITY_NAME = "PlanModel";

  public static final Class<PlanModel> __ENTITY_CLASS = PlanModel.class;

  public static final CursorFactory<PlanModel> __CURSOR_FACTORY = new PlanModelCursor.Factory();

  static final PlanModelIdGetter __ID_GETTER = new PlanModelIdGetter();

  /**
   * Declared before the Property fields because each one passes __INSTANCE to its constructor.
   * Static fields initialise in textual order, so moving this below them would give them null.
   */
  public static final PlanModel_ __INSTANCE = new PlanModel_();

  /**
   * The arguments are the entity, the ordinal, the property id (the value PlanModelCursor reads as
   * .id), the type, the name, an id flag and the database name. The flag true marks this property
   * as the id.
   */
  public static final Property<PlanModel> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<PlanModel> activeTimeOne = new Property<>(__INSTANCE, 1, 2, String.class, "activeTimeOne");

  public static final Property<PlanModel> activeTimeTwo = new Property<>(__INSTANCE, 2, 3, String.class, "activeTimeTwo");

  public static final Property<PlanModel> activeType = new Property<>(__INSTANCE, 3, 4, String.class, "activeType");

  public static final Property<PlanModel> caseDay = new Property<>(__INSTANCE, 4, 5, String.class, "caseDay");

  /**
   * The ordinal follows the field position (5), but the property id is 14, so PlanModelCursor
   * writes caseDayStr under 14. The two numbers are independent, and the id must not be renumbered
   * to match the position.
   */
  public static final Property<PlanModel> caseDayStr = new Property<>(__INSTANCE, 5, 14, String.class, "caseDayStr");

  public static final Property<PlanModel> caseId = new Property<>(__INSTANCE, 6, 6, String.class, "caseId");

  public static final Property<PlanModel> caseName = new Property<>(__INSTANCE, 7, 7, String.class, "caseName");

  public static final Property<PlanModel> endTime = new Property<>(__INSTANCE, 8, 8, String.class, "endTime");

  public static final Property<PlanModel> isSelected = new Property<>(__INSTANCE, 9, 9, String.class, "isSelected");

  public static final Property<PlanModel> ringId = new Property<>(__INSTANCE, 10, 10, String.class, "ringId");

  public static final Property<PlanModel> ringName = new Property<>(__INSTANCE, 11, 11, String.class, "ringName");

  public static final Property<PlanModel> startTime = new Property<>(__INSTANCE, 12, 12, String.class, "startTime");

  public static final Property<PlanModel> volume = new Property<>(__INSTANCE, 13, 13, String.class, "volume");

  /**
   * Same pattern: ordinal 14, property id 15.
   */
  public static final Property<PlanModel> isClose = new Property<>(__INSTANCE, 14, 15, String.class, "isClose");

  /**
   * Listed in ordinal order from 0 to 14, so each entry's position in this array matches its
   * Property's ordinal.
   */
  @SuppressWarnings("unchecked")
  public static final Property<PlanModel>[] __ALL_PROPERTIES = new Property[]{
      id,
      activeTimeOne,
      activeTimeTwo,
      activeType,
      caseDay,
      caseDayStr,
      caseId,
      caseName,
      endTime,
      isSelected,
      ringId,
      ringName,
      startTime,
      volume,
      isClose
  };

  public static final Property<PlanModel> __ID_PROPERTY = id;

  @Override
  public Class<PlanModel> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property<PlanModel>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<PlanModel> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<PlanModel> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PlanModel> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  /**
   * Reads the public id field directly; PlanModelCursor.getId goes through this getter.
   */
  static final class PlanModelIdGetter implements IdGetter<PlanModel> {
    @Override
    public long getId(PlanModel object) {
      return object.id;
    }
  }
}
