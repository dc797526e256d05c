package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespEidSkill;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * description：Eid获取用户持有技能接口LiveData
 */
public class EidUserSkillViewModel extends AndroidViewModel {

    private MutableLiveData<ReturnMsg<RespEidSkill>> skillLiveData = new MutableLiveData<>();

    public EidUserSkillViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidSkill>> getSkillLiveData(){return skillLiveData;}
}
