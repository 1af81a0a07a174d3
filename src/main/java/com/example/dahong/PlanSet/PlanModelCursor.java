/*
 * Writes a PlanModel into ObjectBox. put reads each String field from the entity, pairs it with
 * the property id that PlanModel_ defines, and passes the pairs to the native store in batches.
 * The last batch completes the write and returns the object's id, which is stored back on the
 * entity. Factory lets ObjectBox build this cursor from the entity metadata.
 */
package com.example.dahong.PlanSet;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/*
 * ObjectBox Java Entity Cursor.
 */
@SuppressWarnings("ConstantConditions")
public final class PlanModelCursor extends Cursor<PlanModel> {
  private static final PlanModel_.PlanModelIdGetter ID_GETTER = PlanModel_.__ID_GETTER;

  /**
   * Property ids are copied from PlanModel_ so that put sends the ids the stored schema uses.
   * caseDayStr, for example, resolves to 14 and not to its field position.
   */
  private final static int __ID_activeTimeOne = PlanModel_.activeTimeOne.id;

  private final static int __ID_activeTimeTwo = PlanModel_.activeTimeTwo.id;

  private final static int __ID_activeType = PlanModel_.activeType.id;

  private final static int __ID_caseDay = PlanModel_.caseDay.id;

  private final static int __ID_caseDayStr = PlanModel_.caseDayStr.id;

  private final static int __ID_caseId = PlanModel_.caseId.id;

  private final static int __ID_caseName = PlanModel_.caseName.id;

  private final static int __ID_endTime = PlanModel_.endTime.id;

  private final static int __ID_isSelected = PlanModel_.isSelected.id;

  private final static int __ID_ringId = PlanModel_.ringId.id;

  private final static int __ID_ringName = PlanModel_.ringName.id;

  private final static int __ID_startTime = PlanModel_.startTime.id;

  private final static int __ID_volume = PlanModel_.volume.id;

  private final static int __ID_isClose = PlanModel_.isClose.id;

  public PlanModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PlanModel_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(PlanModel entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(PlanModel entity) {
    String activeTimeOne = entity.activeTimeOne;
    // A null field gets property id 0, which makes the store skip that slot, so the property is
    // not written. For example, caseDay == null sends 0 with a null value.
    int __id1 = activeTimeOne != null ? __ID_activeTimeOne : 0;
    String activeTimeTwo = entity.activeTimeTwo;
    int __id2 = activeTimeTwo != null ? __ID_activeTimeTwo : 0;
    String activeType = entity.activeType;
    int __id3 = activeType != null ? __ID_activeType : 0;
    String caseDay = entity.caseDay;
    int __id4 = caseDay != null ? __ID_caseDay : 0;
    // Each batch carries four strings. PUT_FLAG_FIRST opens the object's write, so this call must
    // come before the later batches, which pass flag 0.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, activeTimeOne, __id2, activeTimeTwo, __id3, activeType, __id4, caseDay);
    String caseDayStr = entity.caseDayStr;
    int __id5 = caseDayStr != null ? __ID_caseDayStr : 0;
    String caseId = entity.caseId;
    int __id6 = caseId != null ? __ID_caseId : 0;
    String caseName = entity.caseName;
    int __id7 = caseName != null ? __ID_caseName : 0;
    String endTime = entity.endTime;
    int __id8 = endTime != null ? __ID_endTime : 0;
    collect400000(cursor, 0, 0, __id5, caseDayStr, __id6, caseId, __id7, caseName, __id8, endTime);
    String isSelected = entity.isSelected;
    int __id9 = isSelected != null ? __ID_isSelected : 0;
    String ringId = entity.ringId;
    int __id10 = ringId != null ? __ID_ringId : 0;
    String ringName = entity.ringName;
    int __id11 = ringName != null ? __ID_ringName : 0;
    String startTime = entity.startTime;
    int __id12 = startTime != null ? __ID_startTime : 0;
    collect400000(cursor, 0, 0, __id9, isSelected, __id10, ringId, __id11, ringName, __id12, startTime);
    String volume = entity.volume;
    int __id13 = volume != null ? __ID_volume : 0;
    String isClose = entity.isClose;
    int __id14 = isClose != null ? __ID_isClose : 0;
    // The last call carries entity.id and PUT_FLAG_COMPLETE, which ends the write. Only two string
    // slots are used, and every unused slot is passed with id 0. An id of 0 makes the store assign
    // a new one; any other id replaces that row.
    long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id13, volume, __id14, isClose, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Written back so the caller's object keeps its id and a later put updates it instead of
    // inserting again.
    entity.id = __assignedId;
    return __assignedId;
  }

  static final class Factory implements CursorFactory<PlanModel> {
    @Override
    public Cursor<PlanModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PlanModelCursor(tx, cursor, boxStore);
    }
  }
}
