/*
 * One shared helper that formats ad records and writes them to the info log under the
 * "ULAdvRecord" tag.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

public class ULAdvRecord {

    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String tag, String method, String message) {
        // e.g. tag "Uc", method "show", message "ok" give "Uc.show: ok".
        return tag + "." + method + ": " + message;
    }

    public void upDateAdvRecord(String record) {
        ULLog.i("ULAdvRecord", record);
    }
}
