/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.hit;

public enum MidErType {
    NmError
}
