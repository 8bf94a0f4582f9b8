/*
 * Loads an image into an ImageView with Glide, taking the placeholder and error images each as a
 * Drawable or an Integer resource id.
 */
package com.nj.syz.zylm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoadHelper {
      private static final String TAG = "##############" + ImageLoadHelper.class.getSimpleName() + "##############";

      public static <T>void loadImageWithPlaceholder(Context context, T url, Object placeholderImage, Object errorImage, ImageView imageView) {
            DrawableTypeRequest<T> requestBuilder = Glide.with(context)
                    .load(url);
            DrawableRequestBuilder<T> placeholderRequest = null;
            // Any other placeholder type, null included, logs an error and returns without
            // starting a load, leaving the view as it was.
            if (placeholderImage instanceof Drawable) {
                  placeholderRequest = requestBuilder.placeholder((Drawable) placeholderImage);
            } else if (placeholderImage instanceof Integer) {
                  placeholderRequest = requestBuilder.placeholder(((Integer) placeholderImage).intValue());
            } else {
                  DebugLog.logError(TAG, "placeholderImage必须是Dwable或者int类型");
                  return;
            }
            DrawableRequestBuilder<T> errorRequest = null;
            // The same rule holds for errorImage, which is checked after the placeholder.
            if (errorImage instanceof Drawable) {
                  errorRequest = placeholderRequest.error((Drawable) errorImage);
            } else if (errorImage instanceof Integer) {
                  errorRequest = placeholderRequest.error(((Integer) errorImage).intValue());
            } else {
                  DebugLog.logError(TAG, "errorImage必须是Drawable或者int类型");
                  return;
            }
            // Caches all versions on disk but skips the memory cache, so each display reads from
            // disk or the network instead of memory.
            errorRequest.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);
      }

}
