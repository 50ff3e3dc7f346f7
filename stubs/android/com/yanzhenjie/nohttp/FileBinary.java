// Stands in for NoHttp's FileBinary (com.yanzhenjie.nohttp): a file uploaded as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileBinary extends BasicBinary {
    private final File mFile;

    public FileBinary(File file) {
        super(file.getName(), mimeType(file.getName()));
        mFile = file;
    }

    private static String mimeType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public long getLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Unlike NoHttp, which reports upload progress to a listener while writing, this
                // stub only copies the bytes.
                outputStream.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
