// A small stand-in for the maker's error-logging library, which cannot be had here. It has only
// the members the app calls, and it keeps what it is given so it can be read back.
package example.neml.com.errorloggingmanager.models;

/**
 * One error report. toString gives its fields as tab-separated key=value fields; tabs, line
 * breaks and backslashes inside values are escaped.
 */
public class ModelReportIssue {

    private String errorCode;
    private String requestTransCode;
    private String errorMessage;
    private String requestParams;

    public ModelReportIssue() {
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestTransCode(String requestTransCode) {
        this.requestTransCode = requestTransCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String toString() {
        return "errorCode=" + escape(errorCode)
                + "\trequestTransCode=" + escape(requestTransCode)
                + "\terrorMessage=" + escape(errorMessage)
                + "\trequestParams=" + escape(requestParams);
    }

    private static String escape(String value) {
        if (value == null)
            return "";
        return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }
}
