/*
 * ViewModel for editing one installed door card. loadCardPage reads the local database and posts
 * the colors already taken by other cards, plus the card being edited. uploadEditInfo sends the
 * edited name, color and picture URL to the server and writes the card locally only when the
 * server accepts it. Results reach the view through LiveData and a string callback.
 */
package com.vivo.pay.base.mifare.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditMifareViewModel extends AndroidViewModel {
	private static final String TAG = "EditMifareViewModel";
	
	/**
	 * Posted by loadCardPage with the card to be edited.
	 */
	private MutableLiveData<MifareCardInfo> cardInfo = new MutableLiveData<>();
	/**
	 * Distinct colors of all other cards, in first-seen order.
	 */
	private MutableLiveData<List<String>> cardColors = new MutableLiveData<>();
	
	public EditMifareViewModel(@NonNull Application application) {
		super(application);
	}
	
	/**
	 * 获取某张已经安装的卡CardInfo
	 */
	public MutableLiveData<MifareCardInfo> getCardInfo() {
		return cardInfo;
	}
	
	/**
	 * 获取已经存在的卡颜色
	 */
	public MutableLiveData<List<String>> getCardColors() {
		return cardColors;
	}
	
	/**
	 * 请求跨卡编辑页面需要的信息：已经存在的卡颜色，要编辑的某张已经安装的卡
	 */
	public void loadCardPage(String aid) {
		Logger.d(TAG, "requestShowPage");
		// Runs the database queries on the caller's thread; because results go out through
		// postValue, this can be called from any thread.
		List<MifareCardInfo> cardInfos = NfcMifareDbHelper.getInstance().queryAllMifareCards();
		List<String> colors = new ArrayList<>();
		for (MifareCardInfo card : cardInfos) {
			// Skips the edited card and repeated colors; for cards A red, B red and C blue with C
			// being edited, the list is [red].
			if (card == null || card.aid.equals(aid) || colors.contains(card.cardColor)) {
				continue;
			}
			colors.add(card.cardColor);
		}
		cardColors.postValue(colors);
		
		MifareCardInfo mifareCardInfo = NfcMifareDbHelper.getInstance().queryInstallMifareCard(aid);
		cardInfo.postValue(mifareCardInfo);
	}
	
	/**
	 * 上传修改过的卡panel,更新数据库
	 *
	 * @param callback 上传卡结果CallBack
	 */
	public void uploadEditInfo(@NonNull final MifareCardInfo cardInfo, final @NonNull Consumer<String> callback) {
		Logger.d(TAG, "uploadEditInfo: " + cardInfo);
		// The request runs on a new thread and results are observed on the main thread. The local
		// database update in doOnNext therefore also runs on the main thread, before the callback.
		MifareHttpRequestRepository.editMifareCard(cardInfo.aid, cardInfo.cardName, cardInfo.cardColor,
						cardInfo.deviceCardPicUrl).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new
						Consumer<ReturnMsg<Object>>() {
			@Override
			public void accept(ReturnMsg<Object> result) throws Exception {
				Logger.d(TAG, "uploadEditInfo, result[" + result.code + "][" + result.msg + "]");
				// Local data changes only after the server returns code "0", so a rejected edit
				// leaves the stored card unchanged.
				if ("0".equals(result.code)) {
					NfcMifareDbHelper.getInstance().updateMifareCard(cardInfo);
				}
			}
		}).subscribe(new Consumer<ReturnMsg<Object>>() {
			@Override
			public void accept(ReturnMsg<Object> t) throws Exception {
				// An empty string is passed on success; otherwise the callback gets the server
				// message.
				if ("0".equals(t.code)) {
					callback.accept("");
				} else {
					callback.accept(t.msg);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				Logger.d(TAG, "uploadEditInfo, error: " + throwable);
				// Network or stream errors reach the callback as the throwable's text, and no
				// local update happens.
				callback.accept(throwable.toString());
			}
		});
	}
}
