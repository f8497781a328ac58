/*
 * A callback for download progress: bytes read so far, total length, and whether reading has
 * finished.
 */
package com.ixmenex.common.webservice.rx;

public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
