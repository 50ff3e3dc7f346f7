// Stands in for NoHttp's BasicBinary (com.yanzhenjie.nohttp): a file part of a multipart request.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class BasicBinary {
    private final String mFileName;
    private final String mMimeType;

    public BasicBinary(String fileName, String mimeType) {
        mFileName = fileName;
        mMimeType = mimeType;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public abstract long getLength();

    public abstract void writeTo(OutputStream outputStream) throws IOException;
}
