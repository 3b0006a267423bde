/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.mid.rsp;

/** The record-limit policy the mid API answers with. */
public class LimitResult {
    public boolean enabledScreenRecordCheck;
    public long screenRecordingUsageTime;
    public boolean hitPvFlag;

}
