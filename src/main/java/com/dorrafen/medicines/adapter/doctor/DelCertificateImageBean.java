/*
 * Pairs a work certificate image id with its address; both are fixed at construction, as there are
 * no setters.
 */
package com.dorrafen.medicines.adapter.doctor;

import java.io.Serializable;

/**
 * 工作证图片的id和地址，id为0表示本地新选的图片
 */
public class DelCertificateImageBean implements Serializable {

    private int imageId;
    private String imageURL;

    public DelCertificateImageBean(int imageId, String imageURL) {
        this.imageId = imageId;
        this.imageURL = imageURL;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageURL() {
        return imageURL;
    }
}
