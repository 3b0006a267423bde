/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.mid.req;

/** The permissions the SDK's mid API is told about. */
public enum QuanxianTypeEnums {
    telgram, meiti, weizhi, uploadPersion, notify
}
