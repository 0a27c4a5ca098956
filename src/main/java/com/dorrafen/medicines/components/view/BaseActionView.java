/*
 * Contract for views that their owner can show and hide.
 */
package com.dorrafen.medicines.components.view;

public interface BaseActionView {
    void show();
    void hide();
}
