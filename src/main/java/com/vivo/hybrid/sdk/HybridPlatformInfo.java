package com.vivo.hybrid.sdk;

/**
 * Plain holder for the platform's package name, signature, status, version code and the platform
 * version it declares in its meta-data.
 */
public class HybridPlatformInfo {
   public String packageName;
   public String signature;
   public int status;
   public int versionCode;
   public int platformCode;
   public String versionName;

   public int getVersionCode() {
      return this.versionCode;
   }

   public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
   }

   public void setPackageName(String packageName) {
      this.packageName = packageName;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setSignature(String signature) {
      this.signature = signature;
   }

   public void setPlatformCode(int platformCode) {
      this.platformCode = platformCode;
   }

   public void setVersionName(String versionName) {
      this.versionName = versionName;
   }
}
