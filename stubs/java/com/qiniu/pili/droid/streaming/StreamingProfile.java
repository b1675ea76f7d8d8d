// Stand-in for the PLDroid streaming SDK (com.qiniu.pili.droid.streaming.StreamingProfile):
// the code only declares a field of this type.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {
}
