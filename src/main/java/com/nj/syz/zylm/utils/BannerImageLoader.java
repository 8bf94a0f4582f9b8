/*
 * Gives the banner library an image loader that loads each banner picture through Glide.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.syz.zylm.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
      public void loadImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).dontAnimate()
                    .error(R.drawable.glide_place_img)
                    .into(imageView);
      }

      @Override
      public void displayImage(Context context, Object path, View imageView) {
            // The cast throws ClassCastException if the banner passes a view that is not an
            // ImageView.
            loadImage(context, path, (ImageView) imageView);
      }
}
