/*
 * Keeps a persisted record of banner ids as one string under the preference key key_banner. The
 * string is read once when the singleton is created and written back on each save. Each id is
 * stored as a start_<id>_end token followed by a comma, and lookups test for the whole token.
 * filterBanners rebuilds the record so that it keeps only the ids of banners that are in the
 * latest list and were already recorded.
 */
package com.vivo.health.main.home.overview.util;

import android.text.TextUtils;

import com.vivo.framework.utils.SPUtil;
import com.vivo.health.main.home.overview.api.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class OverviewBannerUtil {

    public String bannerRecord = SPUtil.get("key_banner", "");

    public static OverviewBannerUtil instance;

    public List<Long> validIds;

    public static OverviewBannerUtil getInstance() {
        if (instance == null) {
            synchronized (OverviewBannerUtil.class) {
                if (instance == null) {
                    instance = new OverviewBannerUtil();
                }
            }
        }
        return instance;
    }


    public void saveBannerId(long id) {
        if (TextUtils.isEmpty(bannerRecord)) {
            bannerRecord = "start_" + id + "_end,";
        } else {
            // Matching the full token stops id 1 from matching inside start_12_end; a repeated id
            // is not appended, but the string is still written back.
            if (!bannerRecord.contains("start_" + id + "_end")) {
                bannerRecord += "start_" + id + "_end,";
            }
        }
        SPUtil.put("key_banner", bannerRecord);
    }


    public boolean isBannerSaved(long id) {
        boolean result = false;
        if (TextUtils.isEmpty(bannerRecord)) {
            result = false;
        } else {
            if (bannerRecord.contains("start_" + id + "_end")) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Example: a record of start_5_end,start_12_end, with models whose ids are 12 and 30 gives
     * validIds [12] and a new record of start_12_end,. A null or empty list changes nothing.
     */
    public void filterBanners(List<BannerModel> models) {
        if (models != null && models.size() > 0) {
            if (validIds == null) {
                validIds = new ArrayList<>();
            } else {
                validIds.clear();
            }
            for (BannerModel model : models) {
                if (isBannerSaved(model.getId())) {
                    validIds.add(model.getId());
                }
            }

            for (int index = validIds.size() - 1; index >= 0; index--) {
                if (!isBannerSaved(validIds.get(index))) {
                    validIds.remove(index);
                }
            }

            bannerRecord = null;
            for (Object id : validIds) {
                saveBannerId((Long) id);
            }
        }
    }

}
