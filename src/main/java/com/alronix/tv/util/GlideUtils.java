package com.alronix.tv.util;

import android.widget.ImageView;

import com.alronix.tv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    /**
     * The model may be a url or data-uri String, a Bitmap or a drawable resource id; radius is in
     * dp.
     */
    public static void loadRounded(Object model, ImageView imageView, float radius) {
        // Glide.with(imageView) ties the request to that view's lifecycle.
        Glide.with(imageView)
                .load(model)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(imageView.getContext(), radius)))
                .into(imageView);
    }

    /**
     * Round crop; an empty or failing url shows the default avatar.
     */
    public static void loadUserPhoto(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .circleCrop()
                .placeholder(R.mipmap.user_default)
                .error(R.mipmap.user_default)
                .into(imageView);
    }

    /**
     * An empty url clears the view.
     */
    public static void loadImage(String url, ImageView imageView) {
        // No placeholder or error image is set, so a failed load leaves the view empty.
        Glide.with(imageView).load(url).into(imageView);
    }
}
