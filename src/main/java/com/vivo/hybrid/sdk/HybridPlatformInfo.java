package com.vivo.hybrid.sdk;

/**
 * Plain holder for the platform's package name, signature, status and version code.
 */
public class HybridPlatformInfo {
   public String packageName;
   public String signature;
   public int status;
   public int versionCode;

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
}
