/*
 * Wraps a ResponseBody, delegating type and length to it. The source is wrapped once, so every
 * read passes through a counter that reports the running byte total, the declared length and an
 * end flag to the listener.
 */
package com.ixmenex.common.webservice.rx;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 다운로드 진행률을 알리는 ResponseBody: 읽을 때마다 누적 바이트를 listener 에 전달한다.
 */
public class DownloadProgressResponseBody extends ResponseBody {
    private final ResponseBody mResponseBody;
    private final DownloadProgressListener mListener;
    private BufferedSource mSource;

    public DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and cached, so repeated source() calls share one stream and one running
        // total.
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing; the listener is
                    // still called, with the done flag true. The declared length is -1 when the
                    // server gives none.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    mListener.update(totalBytesRead, mResponseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            });
        }
        return mSource;
    }
}
