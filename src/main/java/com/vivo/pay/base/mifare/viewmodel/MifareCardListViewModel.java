/*
 * ViewModel behind the installed door-card list. It loads cards from the local database, reports
 * whether any exist, triggers a card-status sync and sets a card as default. The list is set
 * synchronously, while the flags go through postValue. Setting the default runs on a new thread
 * and reports its boolean result through setDefaultResult.
 */
package com.vivo.pay.base.mifare.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MifareCardListViewModel extends AndroidViewModel {
	private static final String TAG = "MifareCardListViewModel";
	
	/**
	 * True only when the loaded list is non-null and non-empty.
	 */
	private MutableLiveData<Boolean> hasCards = new MutableLiveData<>();
	private MutableLiveData<List<MifareCardInfo>> cardList = new MutableLiveData<>();
	/**
	 * Carries the engine's answer, or false when the call throws.
	 */
	private MutableLiveData<Boolean> setDefaultResult = new MutableLiveData<>();
	
	public MifareCardListViewModel(@NonNull Application application) {
		super(application);
	}

    /**
     * 获取是否拥有本地卡列表
     */
	public MutableLiveData<Boolean> getHasCards() {
		return hasCards;
	}

    /**
     * 获取已经安装的卡
     */
	public MutableLiveData<List<MifareCardInfo>> getCardList() {
		return cardList;
	}

    /**
     * 设置默认卡返回结果 true ：成功 ，false : 失败
     */
	public MutableLiveData<Boolean> getSetDefaultResult() {
		return setDefaultResult;
	}

    /**
     * 获取已经安装的卡列表
     */
	public void loadCardList() {
		Logger.i(TAG, "requestShowPage");
		List<MifareCardInfo> list = NfcMifareDbHelper.getInstance().queryAllMifareCards();
		// setValue must run on the main thread, so loadCardList must be called there. cardList
		// updates at once, while hasCards is delivered later through postValue.
		cardList.setValue(list);
		if (null != list && list.size() > 0) {
			hasCards.postValue(true);
		} else {
			hasCards.postValue(false);
		}
	}
	
	public void syncCardStatus() {
		Logger.i(TAG, "syncCardStatusAndGetDoubtOrder");
		// Starts the sync and returns; nothing here posts its outcome.
		SeCardMgmt.getInstance().getMifareInstallCardList();
	}
	
	/**
	 * 设置默认卡
	 */
	public void setDefaultCard(final MifareCardInfo cardInfo) {
		// Emits the result of GlobalCardEngine.setDefaultCard exactly once. An exception thrown
		// there posts false to setDefaultResult.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
				// Blocking engine call on the new thread created by subscribeOn.
				boolean active = GlobalCardEngine.setDefaultCard(cardInfo.aid);
				Logger.i(TAG, "aid = " + cardInfo.aid + ", active = " + active);
				e.onNext(active);
			}
		}).subscribeOn(Schedulers.newThread()).subscribe(new Consumer() {
			@Override
			public void accept(@NonNull Object o) throws Exception {
				// The raw Consumer receives an Object, which is cast back to the Boolean emitted
				// above.
				handleSetDefaultResult((Boolean) o);
			}
			
			public void handleSetDefaultResult(@NonNull Boolean isSuccess) throws Exception {
				setDefaultResult.postValue(isSuccess);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable t) throws Exception {
				Logger.i(TAG, "setDefaultCard failed: " + t);
				setDefaultResult.postValue(false);
			}
		});
	}
	
	
}
