/*
 * Marks a request as a POST that carries the file set through setFile.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.protocal;

import java.io.File;

public abstract class UploadFileProtocal<T> extends BaseProtocol<T> {

    /**
     * Read by OKhttpClient only under CONTENT_TYPE_FILE, which this class does not set, so
     * setCONTENT_TYPE(CONTENT_TYPE_FILE) and setFile must both be called before sending.
     */
    File mFile;


    @Override
    public int setProtocolMethod() {
        return METHOD_POST;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }

    /**
     * 子类实现
     * @return
     */
    public abstract String setProtocolUrl();

}
