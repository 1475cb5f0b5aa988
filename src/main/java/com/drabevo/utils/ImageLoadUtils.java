/*
 * Shows an image in an ImageView through the Universal Image Loader singleton. Every call uses the
 * same display options: a placeholder while loading and on failure, memory and disk caching,
 * RGB_565 decoding and rounded corners. The three methods differ only in how the source string
 * becomes a URI: it is passed through unchanged, wrapped in the drawable scheme, or wrapped in the
 * file scheme. The library expects the ImageLoader singleton to be configured before any of these
 * calls.
 */
package com.drabevo.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.drabevo.wcg_drivernew.R;

public class ImageLoadUtils {

    public static void displayImage(String imageUrl, ImageView mImageView) {

        // The corner radius is half the view's current width, so a 120 px wide square view gets
        // radius 60 and shows as a circle. Before layout, getWidth returns 0, which gives square
        // corners.
        int height = mImageView.getWidth() / 2;
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.touxiang)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(height))// 设置用户加载图片task(这里是圆角图片显示)
                .build();
        // Loading is asynchronous. The placeholder is set at once, and the loaded bitmap replaces
        // it later.
        ImageLoader.getInstance().displayImage(imageUrl, mImageView,
                displayImageOptions);
    }

    public static void displayDrawableImage(String imageUrl, ImageView mImageView) {

        int height = mImageView.getWidth() / 2;
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.touxiang)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(height))// 设置用户加载图片task(这里是圆角图片显示)
                .build();
        StringBuilder builder = new StringBuilder();
        builder.append(ImageDownloader.Scheme.DRAWABLE.wrap(imageUrl));
        ImageLoader.getInstance().displayImage(builder.toString(), mImageView,
                displayImageOptions);
    }

    public static void displayFileImage(String imageUrl, ImageView mImageView) {

        int height = mImageView.getWidth() / 2;
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.touxiang)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(height))// 设置用户加载图片task(这里是圆角图片显示)
                .build();
        StringBuilder builder = new StringBuilder();
        builder.append(ImageDownloader.Scheme.FILE.wrap(imageUrl));
        ImageLoader.getInstance().displayImage(builder.toString(), mImageView,
                displayImageOptions);
    }
}
