package com.nj.syz.zylm.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.a.a.e_2;
import com.nj.syz.zylm.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
      /**
       * Loads the image into the view with a drawable set from R.drawable.glide_place_img.
       */
      public void loadImage(Context context, Object path, ImageView imageView) {
            e_2.b(context).a(path).d()
                    .b(R.drawable.glide_place_img)
                    .a(imageView);
      }

      @Override
      public void displayImage(Context context, Object path, View imageView) {
            // The cast throws ClassCastException if the banner passes a View that is not an
            // ImageView.
            loadImage(context, path, (ImageView) imageView);
      }
}
