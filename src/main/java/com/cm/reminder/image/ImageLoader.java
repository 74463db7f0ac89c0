/*
 * Loads the image at url into an ImageView with Glide, using the context held by ReminderManager's
 * singleton.
 */
package com.cm.reminder.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cm.reminder.executor.ReminderManager;

/**
 * 加载图片
 */
public class ImageLoader {
    public static void loadImage(String url, ImageView iv){
        Glide.with(ReminderManager.getInstance().getContext()).load(url).into(iv);
    }
}
