/*
 * Builds a loading dialog that cannot be cancelled and shows a message next to an image running
 * the loading_animation.
 */
package com.dorrafen.medicines.components.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.medicines.R;

public class LoadingDialog {

    /**
     * Returns the dialog without showing it, so the caller must show and dismiss it; the animation
     * is attached to the image before the dialog is created.
     */
    public static Dialog createLoadingDialog(Context _mContext, String _loadMsg) {

        LayoutInflater inflater = LayoutInflater.from(_mContext);
        View v = inflater.inflate(R.layout.loading_dialog_layout, null);

        LinearLayout loadingLayout = (LinearLayout) v.findViewById(R.id.ll_loading_layout);  // LinearLayout
        ImageView loadImageView = (ImageView) v.findViewById(R.id.iv_loading_view); // ImageView
        TextView loadingMsgView = (TextView) v.findViewById(R.id.tv_loading_msg);// TextView

        Animation loadImageViewAnimation = AnimationUtils.loadAnimation(_mContext, R.anim.loading_animation);

        // running the animation
        loadImageView.startAnimation(loadImageViewAnimation);

        // set text
        loadingMsgView.setText(_loadMsg);

        // create dialog
        Dialog loadingDialog = new Dialog(_mContext, R.style.CustomLoadingDialog);

        // can not cancel
        loadingDialog.setCancelable(false);
        // The inner ll_loading_layout, not the inflated root, becomes the content, sized to fill
        // the dialog window.
        loadingDialog.setContentView(loadingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;

    }

}
