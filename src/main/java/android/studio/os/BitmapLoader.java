package android.studio.os;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.studio.plugins.volley.BitmapLruCache;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载本地文件和assets中的图片，按最大尺寸缩放，并放入内存缓存
 * <p>
 * 网络地址不在此处加载
 */
public class BitmapLoader extends AsyncTask<Void, Void, BitmapLoader.ImageContainer> {

	/**
	 * These are set by initialize, which must run before any get. Otherwise mCache is null and the
	 * lookup throws.
	 */
	private static BitmapLruCache mCache;
	private static Context mContext;
	private static int mDefaultMaxWidth = 1080;
	private static int mDefaultMaxHeight = 1080;

	public static void initialize(Context context){
		mContext = context;
		// 默认最大尺寸取屏幕分辨率
		DisplayMetrics dm = EnvironmentUtils.getResolution(mContext);
		// The 1080 defaults apply only until initialize replaces them with the screen size.
		mDefaultMaxWidth = dm.widthPixels;
		mDefaultMaxHeight = dm.heightPixels;
		mCache = BitmapLruCache.getInstance(context);
	}

	private String mUrl;
	private final int mMaxWidth;
	private final int mMaxHeight;
	private final ImageListener mListener;

	/**
	 * Constructor to create BitmapLoader task.
	 */
	private BitmapLoader(String url, ImageListener listener, int maxWidth, int maxHeight) {
		mUrl = url;
		mListener = listener;
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
	}

	public interface ImageListener extends Response.ErrorListener {
		/**
		 * Listens for non-error changes to the loading of the image request.
		 * 
		 * @param response
		 *            Holds all information pertaining to the request, as well
		 *            as the bitmap (if it is loaded).
		 * @param isImmediate
		 *            Whether the response is delivered immediately.
		 */
		public void onResponse(ImageContainer response, boolean isImmediate);
	}

	/**
	 * Returns an ImageListener that listens for the image to be loaded, and
	 * sets it on the provided <tt>view</tt>.
	 * 
	 * @param view
	 *            The target view on which the result will be set.
	 * @param defaultImageResId
	 *            The resource ID of the image to be set while the request is in
	 *            flight. If 0, none will be used.
	 * @param errorImageResId
	 *            The resource ID of the image to be set upon error. If 0, none
	 *            will be used.
	 * 
	 * @return The ImageListener of the given <tt>view</tt> that listens to
	 *         the event of image loading response.
	 */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId) {
		return new ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

	private static ImageContainer executeImageContainer(ImageContainer imageContainer, int maxWidth, int maxHeight) {
		BitmapLoader asyncTask = new BitmapLoader(imageContainer.mRequestUrl, imageContainer.mListener, maxWidth,
				maxHeight);
		imageContainer.setAsyncTask(asyncTask);
		// This runs on AsyncTask's default executor, not on the pool configured in AsyncTaskUtils.
		asyncTask.execute();
		return imageContainer;
	}

	public static ImageContainer get(String requestUrl, ImageListener listener) {
		return get(requestUrl, listener, mDefaultMaxWidth, mDefaultMaxHeight);
	}

	public static ImageContainer get(String requestUrl, ImageView view, int defaultImageResId, int errorImageResId) {
		return get(requestUrl, mDefaultMaxWidth, mDefaultMaxHeight, view, defaultImageResId, errorImageResId);
	}

	/** This cannot currently handle the case where the view was previously bound to a different URL */
	public static ImageContainer get(String requestUrl, int maxWidth, int maxHeight, ImageView view,
			int defaultImageResId, int errorImageResId) {
		return get(requestUrl, getImageListener(view, defaultImageResId, errorImageResId), maxWidth, maxHeight);
	}

	/**
	 * 图片加载策略封装：先查内存缓存，命中则立即回调；未命中则先以空图回调，再启动后台任务加载
	 * 
	 * @param requestUrl
	 *            The URL of the image to be loaded.
	 * @param listener
	 *            The listener to call with the loading result.
	 * @param maxWidth
	 *            The maximum width to return.
	 * @param maxHeight
	 *            The maximum height to return.
	 * @return A container object that contains all of the properties of the
	 *         request, as well as the cached image (null if not cached).
	 */
	public static ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
		ImageContainer imageContainer;
		String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
		// The key includes the size limits, so one URL loaded at two sizes is cached as two
		// entries.
		Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
		if (cachedBitmap != null) {
			imageContainer = new ImageContainer(cachedBitmap, requestUrl, null, null);
			// On a hit, the listener is called synchronously and no task is started.
			listener.onResponse(imageContainer, true);
		} else {
			// 如果资源尚未命中，先给一个空状态, 这样UI不会被锁定
			imageContainer = new ImageContainer(null, requestUrl, cacheKey, listener);
			// On a miss, the listener first gets a null bitmap, so getImageListener shows the
			// default image. The returned container holds the task so the caller can cancel it.
			listener.onResponse(imageContainer, true);
			imageContainer = executeImageContainer(imageContainer, maxWidth, maxHeight);
		}
		return imageContainer;
	}

	/**
	 * Creates a cache key for use with the L1 cache.
	 * 
	 * @param url
	 *            The URL of the request.
	 * @param maxWidth
	 *            最大宽度 The max-width of the output.
	 * @param maxHeight
	 *            最大高度 The max-height of the output.
	 */
	private static String getCacheKey(String url, int maxWidth, int maxHeight) {
		// Example: max 720 by 1280 for "/sdcard/a.png" gives "#W720#H1280/sdcard/a.png". The extra
		// 12 chars of capacity cover the prefixes and small numbers.
		return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight)
				.append(url).toString();
	}

	/** Container object for all of the data surrounding an image request. */
	public static class ImageContainer {
		/** The loaded bitmap, or null if none. */
		private Bitmap mBitmap;

		private BitmapLoader mAsyncTask;
		/** The cache key that was associated with the request */
		private final String mCacheKey;
		/** The request URL that was specified */
		private final String mRequestUrl;
		/** The callback for the request. */
		private final ImageListener mListener;

		/**
		 * Constructs an ImageContainer.
		 * 
		 * @param bitmap
		 *            The final bitmap (if it exists).
		 * @param requestUrl
		 *            The requested URL for this container.
		 * @param cacheKey
		 *            The cache key that identifies the requested URL for this
		 *            container.
		 * @param listener
		 *            The callback for the request.
		 */
		public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
			mBitmap = bitmap;
			mRequestUrl = requestUrl;
			mCacheKey = cacheKey;
			mListener = listener;
		}

		public void setAsyncTask(BitmapLoader asyncTask) {
			mAsyncTask = asyncTask;
		}

		/**
		 * Cancels the background loading task, if any.
		 */
		public void cancelRequest() {
			// A cancelled task skips onPostExecute, so the listener is never told.
			if (mAsyncTask != null) {
				mAsyncTask.cancel(true);
			}
		}

		/** Returns the bitmap associated with the request URL if it has been loaded, null otherwise. */
		public Bitmap getBitmap() {
			return mBitmap;
		}

		/** Returns the requested URL for this container. */
		public String getRequestUrl() {
			return mRequestUrl;
		}
	}

	/** The asset path base. */
	final static String ASSET_BASE = "file:///android_asset/";

	@Override
	protected ImageContainer doInBackground(Void... params) {
		// 网络资源不在此处加载
		if (URLUtil.isNetworkUrl(mUrl)) {
			// Returning null makes onPostExecute deliver nothing, so the caller only sees the
			// first empty response.
			return null;
		}
		// 本地assets资源加载提取出来
		if (URLUtil.isAssetUrl(mUrl)) {
			// Asset images are decoded at full size and not limited to mMaxWidth or mMaxHeight.
			String relativePath = mUrl.substring(ASSET_BASE.length());
			Bitmap bmp = getImageFromAssetsFile(mContext, relativePath);
			return new ImageContainer(bmp, mUrl, null, null);
		}

		Bitmap bitmap = null;
		// 本地资源图片文件: 解码本地图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass reads only the dimensions and allocates no pixels. An undecodable file leaves
		// -1 in both, which takes the direct branch; that decode returns null, and the failure is
		// logged.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mUrl, opts);

		// 原始图片大小
		int inWidth = opts.outWidth;
		int inHeight = opts.outHeight;
		// 原图不超过最大尺寸时不缩放
		if (inWidth <= mMaxWidth && inHeight <= mMaxHeight) {
			opts.inJustDecodeBounds = false; // 不再解码边界,否则bitmap为null
			bitmap = BitmapFactory.decodeFile(mUrl, opts); // 像素解码
		} else {
			// 计算缩放后的图片范围
			int desiredWidth = getResizedDimension(mMaxWidth, mMaxHeight, inWidth, inHeight);
			int desiredHeight = getResizedDimension(mMaxHeight, mMaxWidth, inHeight, inWidth);

			// Decode to the nearest power of two scaling factor.
			opts.inJustDecodeBounds = false;
			// If necessary, scale down to the maximal acceptable size.
			opts.inSampleSize = findBestSampleSize(inWidth, inHeight, desiredWidth, desiredHeight);
			final Bitmap tempBitmap = BitmapFactory.decodeFile(mUrl, opts);
			if (tempBitmap != null
					&& (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
				// The sampled bitmap is freed as soon as the scaled copy exists, to cap peak
				// memory.
				tempBitmap.recycle();
			} else {
				bitmap = tempBitmap;
			}
		}
		if (bitmap == null)
			LogCat.e("图片加载失败: " + mUrl);
		return new ImageContainer(bitmap, mUrl, null, null);
	}

	@Override
	protected void onPostExecute(ImageContainer container) {
		super.onPostExecute(container);
		// A failed decode still arrives here with a null bitmap, so the listener shows the default
		// image. This class never calls onErrorResponse.
		if (mListener != null && container != null) {
			mListener.onResponse(container, true);
			if (container.getBitmap() != null) {
				mCache.putBitmap(getCacheKey(mUrl, mMaxWidth, mMaxHeight), container.getBitmap());
			}
		}
	}

	/**
	 * 加载assets中的图片资源
	 * 
	 * @param ctx
	 *            context of app
	 * @param relativePath
	 *            relative path of file
	 * @return bitmap if loaded, or null if not
	 */
	public static Bitmap getImageFromAssetsFile(Context ctx, String relativePath) {
		// Returns null if the asset is missing or cannot be decoded.
		AssetManager am = ctx.getResources().getAssets();
		Bitmap image = null;
		try {
			InputStream is = am.open(relativePath);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Scales one side of a rectangle to fit aspect ratio.
	 * 
	 * @param maxPrimary
	 *            , maxSecondary - Maximum allowed length for both dimensions (if
	 *            != 0).
	 * @param actualPrimary
	 *            Actual dimension along the edge being scaled.
	 * @param actualSecondary
	 *            Actual dimension along the edge aspect ratio is calculated from.
	 * @return Adjusted value of actualPrimary to fit the aspect ratio
	 */
	static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
		// If no dominant value at all, just return the actual.
		if ((maxPrimary == 0) && (maxSecondary == 0)) {
			return actualPrimary;
		}

		// If primary is unspecified, scale primary to match secondary's scaling ratio.
		if (maxPrimary == 0) {
			// Example: maxSecondary 540 and actual 1000x2000 gives 1000 * 0.27 = 270.
			double ratio = (double) maxSecondary / (double) actualSecondary;
			return (int) (actualPrimary * ratio);
		}

		if (maxSecondary == 0) {
			// With no secondary limit, the image's own size is ignored and maxPrimary is returned,
			// even when the image is smaller.
			return maxPrimary;
		}

		// The primary side is first fitted to its limit. If the secondary side would then
		// overflow, the size is derived from the secondary limit instead.
		double ratio = (double) actualSecondary / (double) actualPrimary;
		int resized = maxPrimary;
		// If the resized value is off the edge of the image, switch to scaling
		// based on the secondary dimension.
		if (resized * ratio > maxSecondary) {
			resized = (int) (maxSecondary / ratio);
		}
		return resized;
	}

	/**
	 * Returns the largest power-of-two divisor for use in downscaling a bitmap
	 * that will not result in the scaling past the desired dimensions.
	 * 
	 * @param actualWidth
	 *            Actual width of the bitmap
	 * @param actualHeight
	 *            Actual height of the bitmap
	 * @param desiredWidth
	 *            Desired width of the bitmap
	 * @param desiredHeight
	 *            Desired height of the bitmap
	 */
	static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		// The smaller ratio is used, so neither side ends below its desired size. Example:
		// 4000x3000 to 1080x810 gives a ratio of 3.70 and a sample size of 2, because 4 would
		// exceed it.
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}
		// The result is always a power of two, at least 1.
		return (int) n;
	}

}
