/* Stand-in for AndroidAutoSize (not served by any registry here): density adaptation by screen width in dp. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
