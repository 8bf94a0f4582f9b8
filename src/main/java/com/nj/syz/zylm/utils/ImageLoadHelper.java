package com.nj.syz.zylm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.a.e_2;

public class ImageLoadHelper {
      private static final String TAG = "##############" + ImageLoadHelper.class.getSimpleName() + "##############";

      /**
       * Placeholder and error images must each be a Drawable or an Integer resource id; any other
       * type, including null, logs an error and loads nothing.
       */
      public static <T>void loadImageWithPlaceholder(Context context, T url, Object placeholderImage, Object errorImage, ImageView imageView) {
            b_2 requestBuilder = e_2.b(context)
                    .a(url);
            a_2 placeholderRequest = null;
            if (placeholderImage instanceof Drawable) {
                  placeholderRequest = requestBuilder.a((Drawable) placeholderImage);
            } else if (placeholderImage instanceof Integer) {
                  placeholderRequest = requestBuilder.a(((Integer) placeholderImage).intValue());
            } else {
                  DebugLog.logError(TAG, "placeholderImage必须是Dwable或者int类型");
                  return;
            }
            a_2 errorRequest = null;
            if (errorImage instanceof Drawable) {
                  errorRequest = placeholderRequest.b((Drawable) errorImage);
            } else if (errorImage instanceof Integer) {
                  errorRequest = placeholderRequest.b(((Integer) errorImage).intValue());
            } else {
                  DebugLog.logError(TAG, "errorImage必须是Drawable或者int类型");
                  return;
            }
            // These settings are applied to the finished request before it loads into imageView.
            errorRequest.a(com.a.a.d.b.b_2.ALL).a(true).a(imageView);
      }

}
