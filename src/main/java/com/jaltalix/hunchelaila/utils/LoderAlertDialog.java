/*
 * Shows a modal loading dialog as soon as it is constructed, with an animated icon, until the
 * caller calls dismiss.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.marry.R;

public class LoderAlertDialog {

    //加载动画
    private Animation animation;
    //加载图标
    private ImageView mLoadIcon;

    AlertDialog dialog;
    public LoderAlertDialog(Context mContext){
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // Set after show, so this layout replaces the default alert content installed when the
        // dialog first appears; the icon lookup below depends on it.
        dialog.setContentView(R.layout.loading_main);
        mLoadIcon = (ImageView)dialog.findViewById(R.id.iv_loadding);
        animation = AnimationUtils.loadAnimation(mContext,R.anim.loadmore);
        // A linear interpolator keeps the animation's speed even, with no easing at the start or
        // end.
        animation.setInterpolator(new LinearInterpolator());

        mLoadIcon.setAnimation(animation);
    }

    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }
}
