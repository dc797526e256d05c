/*
 * Keeps the latest user-skill response in a LiveData that screens observe, and supplies two RxJava
 * consumers to use as the success and error callbacks of the request. SkillSuccess posts the
 * received ReturnMsg as it is, and SkillFailure posts null, so observers must read a null value as
 * a failed fetch. Both consumers post rather than set the value, so they may run on any thread,
 * and observers see the change later on the main thread.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.RespEidSkill;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * description：Eid获取用户持有技能接口LiveData
 */
public class EidUserSkillViewModel extends AndroidViewModel {

    /**
     * A single instance per view model, shared by both callbacks; each new result replaces the
     * previous one.
     */
    private MutableLiveData<ReturnMsg<RespEidSkill>> skillLiveData = new MutableLiveData<>();

    public EidUserSkillViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidSkill>> getSkillLiveData(){return skillLiveData;}

    /**
     * Success callback; it holds the view model passed at construction so that it can publish into
     * that model's LiveData.
     */
    static class SkillSuccess implements Consumer {
        EidUserSkillViewModel viewModel;

        SkillSuccess(EidUserSkillViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(Object value) throws Exception {
            // The raw Consumer receives an Object, so the emitted value must be a ReturnMsg or
            // this cast throws.
            onSkillSuccess((ReturnMsg) value);
        }

        public void onSkillSuccess(ReturnMsg<RespEidSkill> respEidSkillReturnMsg) throws Exception {
            Logger.d("EidUserSkillViewModel", "getEidUserSkill accept");
            this.viewModel.getSkillLiveData().postValue(respEidSkillReturnMsg);
        }
    }

    /**
     * Error callback; the value it receives must be a Throwable, as the cast below requires.
     */
    static class SkillFailure implements Consumer {
        EidUserSkillViewModel viewModel;

        SkillFailure(EidUserSkillViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(Object value) throws Exception {
            onSkillFailure((Throwable) value);
        }

        public void onSkillFailure(Throwable throwable) throws Exception {
            Logger.d("EidUserSkillViewModel", "Synchronize EidUserSkill fail");
            // Null means failure to observers; the throwable is not passed on.
            this.viewModel.getSkillLiveData().postValue(null);
        }
    }
}
