/*
 * Exposes the Mifare card-source list to the UI as LiveData, with loading, message and failed
 * values beside it. loadCardSources reads the stored list from the database. It sets loading from
 * whether that list is empty, and publishes the list only when it differs from the current value.
 * fetchCardSources clears loading and falls back to a JSON list bundled in the app assets and
 * parsed with Gson. It publishes that list, or sets failed when parsing yields nothing. Every
 * update goes through setValue, so these methods have to be called on the main thread.
 */
package com.vivo.pay.base.mifare.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.mifare.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MifareCardSourceViewModel extends AndroidViewModel{
    /**
     * Holds the published list; it stays null until loadCardSources or the asset fallback sets it.
     */
    private MutableLiveData<List<MifareCardSource>> cardSources = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Boolean> failed = new MutableLiveData<>();


    public MifareCardSourceViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<MifareCardSource>> getCardSources() {
        return cardSources;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<Boolean> getFailed() {
        return failed;
    }

    public void loadCardSources() {
        Logger.d("MifareCardSourceViewModel", "queryCardSourceList");
        List<MifareCardSource> list = NfcMifareDbHelper.getInstance().queryCardSourceList();
        // A null or empty stored list sets loading to true and any other list sets it false, so
        // loading reflects only whether the database had entries.
        if(list == null || list.isEmpty()) {
            Logger.d("MifareCardSourceViewModel", "card source list empty");
            loading.setValue(true);
        } else {
            loading.setValue(false);
        }
        // Comparing with Utils.listEquals before setValue keeps observers from being notified
        // again when the stored list has not changed.
        if (!Utils.listEquals(cardSources.getValue(), list)) {
            Logger.d("MifareCardSourceViewModel", "card source list: " + list);
            cardSources.setValue(list);
        }
    }


    public void fetchCardSources() {
        Logger.d("MifareCardSourceViewModel", "fetchCardSourceList");
        // Loading is cleared before the asset is parsed, and the parsing runs synchronously on the
        // calling thread.
        loading.setValue(false);
        loadDefaultCardSources();
    }

    private void loadDefaultCardSources() {
        final List<MifareCardSource> defaultCardSources = parseDefaultCardSources();
        if (defaultCardSources == null || defaultCardSources.isEmpty()) {
            Logger.d("MifareCardSourceViewModel", "can not parse default card source list, finish");
            // Failed is raised only when the asset gives no entries; cardSources then keeps
            // whatever value it already had.
            failed.setValue(true);
        } else {
            Logger.d("MifareCardSourceViewModel", "use default card source list");
            cardSources.setValue(defaultCardSources);
        }
    }

    /**
     * Reads the asset line by line into one newline-joined string and deserializes it as a List of
     * MifareCardSource. Any exception while opening, reading or parsing is logged and turns into a
     * null result.
     */
    private List<MifareCardSource> parseDefaultCardSources() {
        AssetManager assets = VivoNfcPayApplication.getInstance().getVivoPayApplication().getAssets();
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream stream = assets.open("mifare_card_source/cardSourceList");
            reader = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            while((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MifareCardSource objects rather than plain maps; for empty input Gson returns null.
            return gson.fromJson(sb.toString(), new TypeToken<List<MifareCardSource>>(){}.getType());
        } catch (Exception e) {
            Logger.d("MifareCardSourceViewModel", "parseDefaultCardSourceList exception: " + e.toString());
        } finally {
            // Closing in finally releases the asset stream whether parsing succeeded or threw;
            // closing the BufferedReader also closes the wrapped InputStream.
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("MifareCardSourceViewModel", "parseDefaultCardSourceList close resource exception: "
                            + e.toString());
                }
            }
        }
        return null;
    }
}
