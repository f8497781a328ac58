/*
 * Carries one progress update, either as a percentage worked out from byte counts or as a
 * ready-made percentage with no byte counts.
 */
package com.ixmenex.common.dialog.rx;

public class ProgressEvent {
    final int mProgress;
    final long mContentLength;
    final long mBytesRead;
    public ProgressEvent(long contentLength, long bytesRead) {
        this.mContentLength = contentLength;
        // Divides by one hundredth of the total, so 512 of 2048 bytes gives 512 / 20.48 = 25; the
        // cast truncates toward zero.
        this.mProgress = (int) (bytesRead / (contentLength / 100F));
        this.mBytesRead = bytesRead;
    }
    public ProgressEvent(int progress) {
        this.mProgress = progress;
        // A zero length marks the percent-only form, so percentIsAvailable returns false for it.
        this.mContentLength = 0;
        this.mBytesRead = 0;
    }
    public int getProgress() {
        return mProgress;
    }
    public long getBytesRead() {
        return mBytesRead;
    }
    public boolean percentIsAvailable() {
        return mContentLength > 0;
    }
}
