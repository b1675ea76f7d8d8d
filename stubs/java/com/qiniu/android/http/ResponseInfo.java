// Stand-in for the Qiniu upload SDK (com.qiniu.android.http.ResponseInfo): the outcome of an upload.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** HTTP status of the upload answer, or -1 when no answer arrived. */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
