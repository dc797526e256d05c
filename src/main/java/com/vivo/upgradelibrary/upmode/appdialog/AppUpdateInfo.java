/*
 * Holds one update-check result for the app: server fields such as version, download URL, sizes
 * and checksums, plus locally set flags, and derives values from them for the upgrade UI and
 * download. Whether patchProperties is set steers size display, the expected download file name,
 * the file existence check and whether the app store can be used. setCanJumpToAppStore is the only
 * method that assigns the values isJumpToStore and getThParam return, so it must run before them.
 * Both toString methods use a static separator that the String constructor replaces for every
 * instance.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.CombineUrl;
import com.vivo.upgradelibrary.utils.Device;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;
import com.vivo.upgradelibrary.vivostyledialog.common.VersionUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * App更新信息
 */
public class AppUpdateInfo {
    // 返回状态
    public int stat = -1;

    // 错误信息
    public String msg = null;

    // 文件名
    public String filename = null;

    // 版本号
    public int vercode = 0;

    // 版本名
    public String vername = null;

    // 下载地址
    public String durl = null;

    // 补丁地址
    public String patch = null;

    // 完整包大小
    public int size = -1;

    // 完整包md5
    private String md5 = null;

    // 差分包大小
    public int patchSize = -1;

    // 差分包md5
    private String patchMd5 = null;

    // 强制程度
    public int level = -1;

    public int originalLevel = -1; // be use save the first level

    // 更新描述
    public String description = null;

    public int patchVersion = -1;

    // 补丁属性
    public PatchProperty patchProperties = null;

    // build local 本地新增的属性，用于判断是否需要更新提示框
    public boolean needUpdate = false;

    public boolean willShowDialog = false;

    public boolean haveToasted = false;

    public boolean userMode = false;

    public int modeFlag = 0;

    public boolean isSlient = false; // just flag, don't change

    public int appstoreUpdate; // Appstore升级

    /**
     * 优化安装标志
     */
    public boolean isInstallOptimal;

    //经过计算后的最终跳转指针
    private boolean isJumpToStore;
    /**
     * JSON text built by setCanJumpToAppStore, e.g. {"self_update_apk_id":"123"} when durl carries
     * apkId=123.
     */
    private String th_param;

    /**
     * Separator appended after each field by both toString methods; being static, it is shared by
     * every instance and by PatchProperty.
     */
    private static String tag = ", ";

    public AppUpdateInfo() {
    }

    /**
     * Replaces the static separator for all instances, not just this one, so it changes the output
     * of every later toString call.
     */
    public AppUpdateInfo(String tag) {
        AppUpdateInfo.tag = tag;
    }

    public AppUpdateInfo(int stat) {
        this.stat = stat;
    }

    /*
     * 获取完整包md5
     */
    public String getMd5() {
        return md5;
    }


    /**
     * 获取补丁的md5.
     */
    public String getPatchMd5() {
        return patchMd5;
    }


    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }


    /**
     * Formats the patch size when a patch is present, else the full package size; with the -1
     * defaults this yields size_error.
     */
    public String getSize() {
        if (patchProperties != null) {
            return getApdaptSize(patchProperties.patchSize);
        } else {
            return getApdaptSize(size);
        }
    }

    public long getRealSize() {
        if (null != patchProperties) {
            return patchProperties.patchSize;
        } else {
            return size;
        }
    }

    /**
     * Builds the version and size line from two string resources looked up by name; it formats the
     * full package size even when a patch is set.
     */
    public String getVersionSizeInfo(Context context) {
        return context.getString(VivoUpgradeActivityDialog.getIdByName(context, "string",
                "vivo_upgrade_update_dialog_version_text")) + ": " +
                "V" + vername + "    " +
                context.getString(VivoUpgradeActivityDialog.getIdByName(context, "string",
                        "vivo_upgrade_update_dialog_version_size")) + ": " +
                getApdaptSize(size);
    }

    /**
     * Units are chosen by binary thresholds (below 1024, 2^20, 2^30) but divided by getKbSize,
     * which may be 1000: 1,500,000 bytes is below 2^30, so it prints 1500000/1e6 as 1.5M, or 1.4M
     * with 1024. 1,000,000 bytes is below 2^20 and prints 1000.0K with 1000. Zero and negatives
     * give size_error.
     */
    private String getApdaptSize(long size) {

        float kbSize = getKbSize();
        if (size <= 0) {
            return "size_error";
        } else if (size < 1024) {
            return String.format("%dB", size);
        } else if (((size >> 20) == 0)) {

            return String.format("%.1fK", size / kbSize);
        } else if ((size >> 30) == 0) {
            return String.format("%.1fM", size / (kbSize * kbSize));
        } else {
            return String.format("%.2fG", size / (kbSize * kbSize * kbSize));
        }
    }

    private float getKbSize() {
        if (VersionUtil.isAboveOrEqualRom4_5()) {
            return 1000.f;
        } else {
            return 1024.f;
        }
    }

    /**
     * Expected path is the download directory, then this app's package name, then .apk or .patch;
     * no separator is inserted, so the directory string must end with one.
     */
    public String getFileName(Context context) {
        StringBuilder sb = new StringBuilder(60);
        sb.append(UpgradeModleBuilder.getsDownloadPath());
        sb.append(PackageUtils.getPackageName(context));
        if (patchProperties == null) {
            sb.append(".apk");
        } else {
            sb.append(".patch");
        }
        return sb.toString();
    }


    /**
     * 检查软件更新的package是否存在
     */
    public boolean checkFileExists(Context context) {
        StringBuilder sb = new StringBuilder(60);
        sb.append(UpgradeModleBuilder.getsDownloadPath());
        sb.append(PackageUtils.getPackageName(context));
        sb.append(".apk");
        boolean existByApk = FileHelperUtils.isFileExists(sb.toString());
        // The .patch file is checked only when the .apk is absent and this update carries patch
        // properties.
        if (!existByApk && patchProperties != null) {
            String pathPath = sb.toString().replace(".apk", ".patch");
            return FileHelperUtils.isFileExists(pathPath);
        }

        return existByApk;
    }

    /**
     * 获取合并的下载地址
     */
    public String getCombinedDownloadGetMothodUrl(Context context) {
        Map<String, String> params = CollectNetRequestParamsManager.collectParams(
                CollectNetRequestParamsManager.RequestType.DownloadApk, context);
        return new CombineUrl(durl, params).getCombineUrl();
    }

    /** App store 自升级字段 **/
    public final boolean isJumpToStore() {
        return isJumpToStore;
    }

    public final String getThParam() {
        return th_param;
    }


    /**
     * Present only for patch updates; when non-null it switches getSize, getRealSize and
     * getFileName to the patch and rules out the app store jump.
     */
    public static class PatchProperty {
        public int newVersionCode;
        public int oldVersionCode;
        public long patchSize;
        public long patchMd5Hash;
        public long oldMd5Hash;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[");
            sb.append("newVersionCode:").append(newVersionCode).append(tag);
            sb.append("oldVersionCode:").append(oldVersionCode).append(tag);
            sb.append("patchSize:").append(patchSize).append(tag);
            sb.append("patchMd5Hash:").append(patchMd5Hash).append(tag);
            sb.append("oldMd5Hash:").append(oldMd5Hash).append(tag);
            sb.append("]");
            return sb.toString();
        }
    }


    /**
     * 进行条件选择升级，跳转应用商店
     */
    public void setCanJumpToAppStore(Context context) {
        // All four must hold: appstoreUpdate is 1, no patch, Device.isVivoPhone() is true, and the
        // other app's version code is at least 3100.
        isJumpToStore = (appstoreUpdate == 1 && patchProperties == null && Device.
                isVivoPhone()
                && (3100 <= PackageUtils.
                getOtherAppVersion(context, "com.evmerel.appstore")));

        if (isJumpToStore) {
            try {
                // apkId is read from durl's query string and wrapped in a one-key JSON object; a
                // parse or JSON exception is swallowed and leaves th_param unchanged.
                Uri uri = Uri.parse(durl);
                String param = uri.getQueryParameter("apkId");

                if (!TextUtils.isEmpty(param)) {
                    JSONObject self_update_apk_id = new JSONObject();
                    self_update_apk_id.put("self_update_apk_id", param);
                    th_param = self_update_apk_id.toString();
                }
            } catch (Exception e) {
            }
            //附带的应用id 为空
            if (TextUtils.isEmpty(th_param)) {
                // With no apk id to pass along the jump is cancelled, so isJumpToStore ends true
                // only together with a non-empty th_param.
                isJumpToStore = false;
            }
        }
    }


    @Override
    public String toString() {
        // Lists a subset of the fields, each followed by the shared tag; a null patchProperties
        // prints as null.
        StringBuilder sb = new StringBuilder(200);
        sb.append("[");
        sb.append("stat:").append(stat).append(tag);
        sb.append("msg:").append(msg).append(tag);
        sb.append("filename:").append(filename).append(tag);
        sb.append("vercode:").append(vercode).append(tag);
        sb.append("vername:").append(vername).append(tag);
        sb.append("durl:").append(durl).append(tag);
        sb.append("patch:").append(patch).append(tag);
        sb.append("patchProperties:").append(patchProperties).append(tag);
        sb.append("size:").append(size).append(tag);
        sb.append("md5:").append(md5).append(tag);
        sb.append("patchSize:").append(patchSize).append(tag);
        sb.append("patchMd5:").append(patchMd5).append(tag);
        sb.append("level:").append(level).append(tag);
        sb.append("description:").append(description).append(tag);
        sb.append("isSlient:").append(isSlient).append(tag);
        sb.append("]");
        return sb.toString();
    }
}
