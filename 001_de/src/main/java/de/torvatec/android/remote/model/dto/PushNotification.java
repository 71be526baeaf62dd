/*
 * Holds the fields of a push message: a collapse key, the sender, an alert text id with three
 * numbered text parameters, a badge value and a silent flag. There is no logic here. Each getter
 * returns what its setter last stored, or null or false while unset.
 */
package de.torvatec.android.remote.model.dto;

public class PushNotification {
       private String collapseKey;
       private String from;

       /**
        * The text id and the three parameter fields are stored as separate strings, each null
        * until its setter is called.
        */
       private String alertTextID;
       private String alertTextParams1;
       private String alertTextParams2;
       private String alertTextParams3;
       private String alertBadge;

       /**
        * False until setSilent(true) is called. isSilent reads it back.
        */
       private boolean silent;

       public String getAlertTextParams1() {
              return alertTextParams1;
       }
       public void setAlertTextParams1(String alertTextParams1) {
              this.alertTextParams1 = alertTextParams1;
       }
       public String getAlertTextParams2() {
              return alertTextParams2;
       }
       public void setAlertTextParams2(String alertTextParams2) {
              this.alertTextParams2 = alertTextParams2;
       }
       public boolean isSilent() {
              return silent;
       }
       public void setSilent(boolean silent) {
              this.silent = silent;
       }
       public String getCollapseKey() {
              return collapseKey;
       }
       public void setCollapseKey(String collapseKey) {
              this.collapseKey = collapseKey;
       }
       public String getFrom() {
              return from;
       }
       public void setFrom(String from) {
              this.from = from;
       }
       public String getAlertBadge() {
              return alertBadge;
       }
       public void setAlertBadge(String alertBadge) {
              this.alertBadge = alertBadge;
       }
       public String getAlertTextID() {
              return alertTextID;
       }
       public void setAlertTextID(String alertTextID) {
              this.alertTextID = alertTextID;
       }
       public String getAlertTextParams3() {
              return alertTextParams3;
       }
       public void setAlertTextParams3(String alertTextParams3) {
              this.alertTextParams3 = alertTextParams3;
       }
       
}
