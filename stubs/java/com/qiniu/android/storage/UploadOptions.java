// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.UploadOptions): extra form fields,
// the file's MIME type and the progress handler. The CRC check and the cancellation signal are
// accepted and ignored (nothing cancels an upload here).
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {

    final Map<String, String> params;
    final String mimeType;
    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, Object cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
    }
}
