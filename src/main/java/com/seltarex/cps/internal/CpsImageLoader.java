/*
 * Displays remote images in ImageViews through the Universal Image Loader singleton. It
 * initialises the loader with the default configuration on first use and shares one set of display
 * options.
 */
package com.seltarex.cps.internal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CpsImageLoader {

    private static DisplayImageOptions options;

    private static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    private static DisplayImageOptions getDisplayImageOptions() {
        if (options == null) {
            // Built once and kept in a static field. Images are cached in memory and on disk, and
            // the indeterminate progress drawable shows while loading and for an empty URL.
            options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showStubImage(android.R.drawable.progress_indeterminate_horizontal).showImageForEmptyUri(
                    android.R.drawable.progress_indeterminate_horizontal).build();
        }
        return options;
    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        initImageLoader(context);
        ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
    }

}
