package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

        class EidUserSkillViewModel$2 implements Consumer {
            EidUserSkillViewModel viewModel;

            EidUserSkillViewModel$2(EidUserSkillViewModel viewModel) {
                this.viewModel = viewModel;
            }

            @Override
            public void accept(Object value) throws Exception {
                onSkillFailure((Throwable) value);
            }

            public void onSkillFailure(Throwable throwable) throws Exception {
                Logger.d("EidUserSkillViewModel", "Synchronize EidUserSkill fail");
                this.viewModel.getSkillLiveData().postValue(null);
            }
        }
