/*
 * Wraps the shared Universal Image Loader instance with display presets for remote URLs, local
 * files and drawable resources. Most display methods fall back to displayResource when the URL is
 * empty, so the view shows a bundled picture without a network load. The default and loading
 * presets are built lazily once and reused, while the per-resource and placeholder presets are
 * rebuilt on every call. getPlaceholderDrawable reuses a bitmap already cached for a URL as the
 * placeholder, so a reload can show the previous image instead of the loading drawable.
 */
package com.share.MomLove.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.studio.io.FileSystemUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 加载图片需要用到的工具类.
 */
public class Image {
  /**
   * Built on the first getLoadingOptions call and reused afterwards.
   */
  private static DisplayImageOptions loadingOptions = null;
  private static ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Built lazily by getDefaultOptions; the same instance serves displayPicture and
   * displayLocalFile.
   */
  private static DisplayImageOptions defaultOptions = null;
  /**
   * Overwritten by each getPlaceholderOptions call, so only the most recent options object is
   * kept.
   */
  private static DisplayImageOptions placeholderOptions = null;

  /**
   * 默认模式.
   *
   * @return 模式
   */
  public static DisplayImageOptions getDefaultOptions() {
    if (defaultOptions == null) {
      defaultOptions =
          new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic_res)
              .showImageForEmptyUri(R.drawable.default_pic_res)
              .showImageOnFail(R.drawable.default_pic_res)
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .considerExifParams(true)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .displayer(new SimpleBitmapDisplayer())
              .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
              .build();
    }
    return defaultOptions;
  }

  /**
   * Same caching and scaling as the default preset, but without EXIF handling or an explicit
   * displayer, and with the caller's resource for the loading, empty and failed states; a new
   * options object is built on each call.
   */
  public static void displayImageWithResId(String url, ImageView imageView, int resId) {
    if (DvStrUtil.isEmpty(url)) {
      displayResource(resId, imageView);
    } else {
      DisplayImageOptions options =
          new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
              .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
              .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
              .build();
      imageLoader.displayImage(url, imageView, options);
    }
  }

  /**
   * Same as displayImageWithResId, with the default header drawable fixed as the resource.
   */
  public static void displayHeaderImage(String url, ImageView imageView) {
    if (DvStrUtil.isEmpty(url)) {
      displayResource(R.drawable.icon_default_header, imageView);
    } else {

      DisplayImageOptions options =
          new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_header)
              .showImageForEmptyUri(R.drawable.icon_default_header)
              .showImageOnFail(R.drawable.icon_default_header)
              .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
              .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
      imageLoader.displayImage(url, imageView, options);
    }
  }

  public static DisplayImageOptions getLoadingOptions() {
    if (loadingOptions == null) {
      loadingOptions =
          new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load)
              .showImageForEmptyUri(R.drawable.load).showImageOnFail(R.drawable.load)
              .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
              .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
              .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }
    return loadingOptions;
  }

  public static DisplayImageOptions getPlaceholderOptions(Context context, String url) {
    // getPlaceholderDrawable is evaluated three times here, each time checking the caches again,
    // so the loading, empty and failure images are separate drawables for the same url.
    placeholderOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(getPlaceholderDrawable(context, url))
            .showImageForEmptyUri(getPlaceholderDrawable(context, url))
            .showImageOnFail(getPlaceholderDrawable(context, url)).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
    return placeholderOptions;
  }

  // 优先使用内存缓存，其次磁盘缓存中的图片，否则使用加载中图片
  public static Drawable getPlaceholderDrawable(Context context, String url) {
    Drawable result;
    try {
      // A memory hit wraps the cached bitmap directly, using the app resources for density.
      if (imageLoader.getMemoryCache().get(url) != null) {
        result =
            new BitmapDrawable(context.getResources(), imageLoader.getMemoryCache().get(url));
      } else if (imageLoader.getDiskCache().get(url) != null
          && imageLoader.getDiskCache().get(url).exists()) {
        // A disk hit decodes the cached file; BitmapFactory returns null if the data cannot be
        // decoded.
        FileInputStream in = new FileInputStream(imageLoader.getDiskCache().get(url));
        try {
          result =
              new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } finally {
          // The stream is closed even if decoding throws.
          FileSystemUtils.closeQuietly(in);
        }
      } else {
        result = context.getResources().getDrawable(R.drawable.load);
      }
    } catch (FileNotFoundException e) {
      // Reached when the cached file cannot be opened after the exists check; the loading drawable
      // is used, as in the no-cache case.
      e.printStackTrace();
      result = context.getResources().getDrawable(R.drawable.load);
    }
    return result;
  }

  /**
   * 显示图片 URI.
   *
   * @param url 资源网址
   * @param imageView 图片层
   */
  public static void displayPicture(String url, ImageView imageView) {
    // An empty URL skips the network load and shows the default picture resource.
    if (DvStrUtil.isEmpty(url)) {
      displayResource(R.drawable.default_pic_res, imageView);
    } else {
      imageLoader.displayImage(url, imageView, getDefaultOptions());
    }
  }

  /**
   * 显示图片 URI，使用加载中图片作为占位.
   *
   * @param url 图片地址
   * @param imageView 图片层
   */
  public static void displayWithLoadingOptions(String url, ImageView imageView) {
    // There is no empty check here: an empty URL is left to the loader, whose empty-URI image in
    // the loading preset is the load drawable.
    imageLoader.displayImage(url, imageView, getLoadingOptions());
  }

  /**
   * 显示已存储的图片.
   *
   * @param url 本地路径
   * @param imageView 图片层
   */
  public static void displayLocalFile(String url, ImageView imageView) {
    if (DvStrUtil.isEmpty(url)) {
      displayResource(R.drawable.default_pic_res, imageView);
    } else {
      imageLoader.displayImage("file://" + url, imageView, getDefaultOptions());
    }
  }

  /**
   * 显示资源文件的图片.
   *
   * @param id 资源ID
   * @param imageView 图片层
   */
  public static void displayResource(int id, ImageView imageView) {
    try {
      imageLoader.displayImage("drawable://" + id, imageView);
    }catch (Exception e){
      // Any exception retries with the default picture resource.
      displayResource(R.drawable.default_pic_res, imageView);
    }
  }
}
