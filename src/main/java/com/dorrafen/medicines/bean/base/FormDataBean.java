/*
 * One part of a form upload: either a text name and value, or a named file given as bytes. The
 * text constructor fixes msgType to 1, while the file constructor takes msgType from the caller,
 * so file parts rely on the caller passing 2.
 */
package com.dorrafen.medicines.bean.base;

/**
 * 表单上传的一项：msgType为1是文本键值对，为2是文件
 */
public class FormDataBean {

    private String mName;
    private String mValue;
    private byte[] imageBytes;
    private String fileName;
    /**
     * The same for every part, as nothing changes it.
     */
    private String mimeType = "image/png";
    private int msgType;

    public FormDataBean(String mName, String mValue) {
        this.mName = mName;
        this.mValue = mValue;
        this.msgType = 1;
    }

    public FormDataBean(String mName, byte[] imageBytes, String fileName, int msgType) {
        this.mName = mName;
        this.imageBytes = imageBytes;
        this.fileName = fileName;
        this.msgType = msgType;
    }

    public String getmName() {
        return mName;
    }

    public String getmValue() {
        return mValue;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMsgType() {
        return msgType;
    }
}
