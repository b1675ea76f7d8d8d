// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.UpProgressHandler): upload progress
// as a fraction from 0 to 1.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
