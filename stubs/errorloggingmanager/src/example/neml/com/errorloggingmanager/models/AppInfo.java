// A small stand-in for the maker's error-logging library, which cannot be had here. It has only
// the members the app calls, and it keeps what it is given so it can be read back.
package example.neml.com.errorloggingmanager.models;

/**
 * The app details stored with every saved report. toString gives them as tab-separated
 * key=value fields; tabs, line breaks and backslashes inside values are escaped.
 */
public class AppInfo {

    private String appCode;
    private String appVersion;
    private boolean sitConnected;
    private boolean uatConnected;
    private String userId;
    private String instanceId;
    private String mobileNumber;

    public AppInfo() {
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSITConnected(boolean sitConnected) {
        this.sitConnected = sitConnected;
    }

    public void setUATConnected(boolean uatConnected) {
        this.uatConnected = uatConnected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "appCode=" + escape(appCode)
                + "\tappVersion=" + escape(appVersion)
                + "\tSITConnected=" + sitConnected
                + "\tUATConnected=" + uatConnected
                + "\tuserId=" + escape(userId)
                + "\tinstanceId=" + escape(instanceId)
                + "\tmobileNumber=" + escape(mobileNumber);
    }

    private static String escape(String value) {
        if (value == null)
            return "";
        return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }
}
