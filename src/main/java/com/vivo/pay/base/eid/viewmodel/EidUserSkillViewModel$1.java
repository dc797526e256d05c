package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.RespEidSkill;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

        class EidUserSkillViewModel$1 implements Consumer {
            EidUserSkillViewModel viewModel;

            EidUserSkillViewModel$1(EidUserSkillViewModel viewModel) {
                this.viewModel = viewModel;
            }

            @Override
            public void accept(Object value) throws Exception {
                onSkillSuccess((ReturnMsg) value);
            }

            public void onSkillSuccess(ReturnMsg<RespEidSkill> respEidSkillReturnMsg) throws Exception {
                Logger.d("EidUserSkillViewModel", "getEidUserSkill accept");
                this.viewModel.getSkillLiveData().postValue(respEidSkillReturnMsg);
            }
        }
