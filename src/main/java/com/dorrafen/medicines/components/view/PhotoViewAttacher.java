/*
 * Nests only OnPhotoTapListener, the no-argument callback PhotoView fires on a confirmed single
 * tap.
 */
package com.dorrafen.medicines.components.view;

/**
 * Holder of the PhotoView listener types.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }
}
