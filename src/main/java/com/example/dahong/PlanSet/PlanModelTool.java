/*
 * Wraps the ObjectBox box for PlanModel, fetched on each call from the BoxStore that myApplication
 * holds, to insert, delete and look up plans. Lookups and single deletes match on caseId and act
 * on the first result only.
 */
package com.example.dahong.PlanSet;

import android.util.Log;

import com.example.dahong.Aplication.myApplication;

import io.objectbox.Box;

import java.util.List;

public class PlanModelTool {

    /**
     * Created on the first getInstance call; the tool keeps no other state.
     */
    private static PlanModelTool instance;



    public static PlanModelTool getInstance() {
        if (instance==null){
            instance= new PlanModelTool();
        }
        return instance;
    }


    //得到对应表格
    public Box<PlanModel> getPlanModelBox(){
        Log.v("ZSC__","BluetoothModel == " );
        //Box这个东西就很像数据库 中的表格
        return myApplication.getInstence().getBoxStore().boxFor(PlanModel.class); //  这里是 PlanModel.class
    }

    //增
    public  void addPlanModel(PlanModel planModel){
        Box<PlanModel> planModelBox = myApplication.getInstence().getBoxStore().boxFor(PlanModel.class);
        // put inserts when the plan's id is 0 and otherwise replaces the row with that id.
        planModelBox.put(planModel);
    }

    //删

    //删除对象
    public  void remove(PlanModel planModel){
        Log.v("ZSC_","删除铃声");
        getPlanModelBox().remove(planModel);
    }

    public  void removeAll(){
        Log.v("ZSC_","删除铃声");
        getPlanModelBox().removeAll();
    }

    public  void remove(String  caseId){
        Log.v("ZSC_","删除铃声");
        List<PlanModel> planModels = getPlanModelBox().query().equal(PlanModel_.caseId, caseId).build().find();
        // When no plan has this caseId nothing is removed; when several do, only the first one
        // found is removed.
        if (planModels.size()>0){
            getPlanModelBox().remove(planModels.get(0));
        }
    }


    //查
    //查询对象
    public  PlanModel queryPlanMode(String caseId){

        List<PlanModel> planModels = getPlanModelBox().query().equal(PlanModel_.caseId, caseId).build().find();
        if (planModels.size()>0){
            return planModels.get(0);
        }
        // Null means no plan has this caseId, so callers must check the result before using it.
        return null;
    }

    //查询对象
    public  List<PlanModel> queryAll(){
        Log.v("ZSC_","queryAll");
        List<PlanModel> planModels = getPlanModelBox().query().build().find();
        Log.v("ZSC_","queryAll  planModels  == " +planModels.size());

        return planModels;
    }






}
