/*
 * Holds update details: a numeric version code, a version name, update text, a download URL and a
 * mandatory-update flag, each with a getter and setter and no checks.
 */
package com.nj.syz.zylm.bean;

public class UpdateBean {

      private int versionCode;
      private String versionName;
      private String updateInfo;
      private String downLoadUrl;
      private boolean isMandatoryUpdate;

      public int getVersionCode() {
            return versionCode;
      }

      public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
      }

      public String getVersionName() {
            return versionName;
      }

      public void setVersionName(String versionName) {
            this.versionName = versionName;
      }

      public String getUpdateInfo() {
            return updateInfo;
      }

      public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
      }

      public String getDownLoadUrl() {
            return downLoadUrl;
      }

      public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
      }

      /**
       * Boolean getter named with the is prefix twice, matching the setter setIsMandatoryUpdate
       * rather than the field name.
       */
      public boolean isIsMandatoryUpdate() {
            return isMandatoryUpdate;
      }

      public void setIsMandatoryUpdate(boolean isMandatoryUpdate) {
            this.isMandatoryUpdate = isMandatoryUpdate;
      }
}
