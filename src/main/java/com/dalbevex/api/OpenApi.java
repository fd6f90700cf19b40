/*
 * Wires Volley together and gives one static method per server endpoint, plus helpers that load,
 * decode and cache images. init must run first: it builds and starts a RequestQueue over a 50 MiB
 * disk cache, a CacheRequestQueue that edits that same disk cache, and an ImageLoader backed by a
 * memory bitmap cache sized from the app's memory class, and every other method reads these static
 * fields. Endpoint methods get a URL from ApiUrl and pass it to one of three private helpers: get
 * (GET, disk cache optional), refresh (soft-expire the cached entry, then get) or post (POST,
 * never cached), each wrapping the caller's IApiCallback in an ApiResponse. URL images go through
 * the ImageLoader, with the target ImageView tagged so late results for a reused view are dropped,
 * while local files are decoded synchronously with bounds-first sampling and stored in the same
 * memory cache. Cache maintenance calls are queued on the CacheRequestQueue and report through an
 * optional CacheResponse.
 */
package com.dalbevex.api;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.dalbevex.api.cache.CacheRequest;
import com.dalbevex.api.cache.CacheRequestQueue;
import com.dalbevex.api.cache.CacheResponse;
import com.dalbevex.api.cache.ImageMemCache;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Every member is static and there is no instance state, so the class acts as one process-wide
 * service whose fields are all null or 0 until init assigns them.
 */
public class OpenApi{

    /** 网络请求队列 */
    private static RequestQueue gRequestQueue = null;
    /** 缓存请求队列 */
    private static CacheRequestQueue gCacheRequestQueue = null;
    /** 图片加载器 */
    private static ImageLoader gImageLoader = null;
    /** 图片缓存器 */
    private static ImageMemCache gImageMemCache = null;
    /** 上下文 */
    private static Context gContext = null;
    
    /**
     * Display width in pixels, read once in init; loadImage(File, ImageView, ProgressBar) falls
     * back to it when neither the view, its layout params nor its parent give a positive width.
     */
    private static int mScreenWidth;
    /**
     * Display height in pixels, read once in init and used the same way as mScreenWidth for the
     * vertical bound of local file decoding.
     */
    private static int mScreenHeight;
    /** 缓存文件最大大小 50M */
    private static final int DISK_CACHE_MAX_BYTES = 50 * 1024 * 1024;

    /**
     * Must be called before any other method, because every helper dereferences the static fields
     * assigned here and would otherwise throw a NullPointerException; calling it again builds and
     * starts a fresh set of queues and caches.
     */
    public static void init(Context context) {
        // Kept for later resource lookups, such as the default icon drawable that loadIconImage
        // shows while a download is pending.
        gContext = context;
        // Screen size is captured only at this moment, so rotation or window changes after init
        // are not reflected in the fallback bounds.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // HurlStack sends requests through HttpURLConnection, and the disk cache lives in the app
        // cache directory, bounded to 52,428,800 bytes (50 × 1024 × 1024), beyond which
        // DiskBasedCache prunes older entries.
        gRequestQueue = new RequestQueue(new com.android.volley.toolbox.DiskBasedCache(context.getCacheDir(), DISK_CACHE_MAX_BYTES), new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack()));
        // start launches the cache and network dispatcher threads; requests added to a queue that
        // has not been started simply wait, so this must come before any endpoint call can
        // complete.
        gRequestQueue.start();
        // Built after the RequestQueue because it wraps that queue's disk cache, which means
        // removals made through it change what later GET requests can read.
        gCacheRequestQueue = CacheRequestQueue.newCacheRequestQueue(gRequestQueue.getCache());
        // getMemoryClass returns the per-app heap limit in megabytes.
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // A quarter of the heap limit expressed in bytes: a memory class of 64 gives 1024 × 1024 ×
        // 64 / 4 = 16,777,216; the int product overflows only once the memory class reaches 2048.
        int cacheSize = 1024 * 1024 * memClass / 4;
        // This one memory cache is shared by the ImageLoader for URL images and by getBitmap for
        // decoded local files.
        gImageMemCache = new ImageMemCache(cacheSize);
        // ImageLoader looks in gImageMemCache first and queues an ImageRequest on gRequestQueue
        // only on a miss, storing the decoded bitmap back into the same cache.
        gImageLoader = new ImageLoader(gRequestQueue, gImageMemCache);
    }
    
    /**
     * Sets the base, download and upload roots that ApiUrl uses to build URLs; the sub-server root
     * is left as ApiUrl currently holds it.
     */
    public static void setServerUrl(String baseServerUrl, String fileDownloadServerUrl, String fileUploadServerUrl){
    	ApiUrl.setBaseServerUrl(baseServerUrl);
    	ApiUrl.setFileDownloadServerUrl(fileDownloadServerUrl);
    	ApiUrl.setFileUploadServerUrl(fileUploadServerUrl);
    }
    
    /**
     * Same as the three-argument form but also sets the sub-server root, so use this overload
     * whenever that root must change.
     */
    public static void setServerUrl(String baseServerUrl, String subServerUrl, String fileDownloadServerUrl, String fileUploadServerUrl){
		ApiUrl.setBaseServerUrl(baseServerUrl);
		ApiUrl.setSubServerUrl(subServerUrl);
    	ApiUrl.setFileDownloadServerUrl(fileDownloadServerUrl);
    	ApiUrl.setFileUploadServerUrl(fileUploadServerUrl);
    }
    
    /**
     * 删除指定键值的图片缓存数据
     * @param key
     */
    public static void delImageCache(String key){
    	// The key is expanded with ApiUrl.getPicUrl, the same transform loadImage and
    	// loadIconImage apply, so callers can pass the same short form they give to the image
    	// loaders.
    	key = ApiUrl.getPicUrl(key);
    	// No CacheResponse is supplied, so the caller gets no notice when the removal completes;
    	// only the disk cache is targeted, and bitmaps already held in gImageMemCache are not
    	// touched by this call.
    	removeCache(key,null);
    }
    /**
     * 预加载图片
     * @param url
     */
    public static void preCacheImage(String url) {
        // Bounds of 0 × 0 tell Volley's ImageRequest to decode at the image's full size.
        preCacheImage(url, 0,0);
    }
    
    /**
     * 预加载图片
     * @param url
     * @param maxWidth
     * @param maxHeight
     */
    public static void preCacheImage(String url, int maxWidth, int maxHeight) {
        // With a null listener the decoded bitmap is discarded, so the effect is the download
        // itself and whatever Volley stores from it in the disk cache; gImageMemCache is not
        // filled because loadImage does not go through gImageLoader.
        loadImage(url,maxWidth,maxHeight, null);

    }
    
    /**
     * 加载图片
     * @param url
     * @param maxWidth
     * @param maxHeight
     * @param listener
     */
    public static void loadImage(String url,int maxWidth,int maxHeight, final ImageResponseListener listener) {
    	// The raw argument is expanded by ApiUrl.getPicUrl before use; unlike the ImageView
    	// variants, this path has no check for an empty result.
    	url = ApiUrl.getPicUrl(url);
        // The request is built directly and added to the queue, not sent through gImageLoader, so
        // no memory cache is consulted; FIT_CENTER keeps the aspect ratio within the bounds and
        // RGB_565 decodes at 2 bytes per pixel, half of ARGB_8888.
        ImageRequest request = new ImageRequest(url, 
                                                 new Listener<Bitmap>() {
                                                     @Override
                                                     public void onResponse(Bitmap response) {
                                                         // Both callbacks test for null so preCacheImage can
                                                         // reuse this path with no listener at all.
                                                         if (listener != null) {
                                                             listener.onResponse(response);
                                                         }
                                                     }
                                                 }, 
                                                 maxWidth, 
                                                 maxHeight, 
                                                 ScaleType.FIT_CENTER, 
                                                 Bitmap.Config.RGB_565, 
                                                 new Response.ErrorListener() {
                                                     @Override
                                                     public void onErrorResponse(VolleyError error) {
                                                         if (listener != null) {
                                                             listener.onError(error);
                                                         }
                                                     }
                                                });
        // With the two-argument RequestQueue constructor used in init, Volley delivers these
        // callbacks on the main thread.
        gRequestQueue.add(request);
    }

    /**
     * 加载图标
     * 
     * @param url 图片地址
     * @param view 图片控件
     */
    public static void loadIconImage(String url, final ImageView view, final ProgressBar pb) {
    	// The emptiness test runs on the value returned by getPicUrl, so it rejects only a null or
    	// blank expanded URL and then leaves the view and progress bar unchanged.
    	url = ApiUrl.getPicUrl(url);
        if (url==null||url.trim().length()==0) {
        	return;
        }
        
        // Measured size is 0 until the view has been laid out, and a 0 bound tells ImageLoader not
        // to limit that axis, so an early call decodes the full image.
        int width = view.getWidth();
        int height = view.getHeight();
        // The view's scale type is passed through so the decoded size matches how the view will
        // draw the bitmap, for example covering both bounds under CENTER_CROP.
        ScaleType scaleType = view.getScaleType();
        // 是否使用原始大小
        boolean isFullWidth = false;
        boolean isFullHeight = false;
        // Layout params can be null for a view not yet attached to a parent; both axes then stay
        // bounded by the measured size alone.
        if (view.getLayoutParams() != null) {
        	// WRAP_CONTENT lets the view size itself from the image, so that axis is loaded with a
        	// 0 bound, meaning unlimited.
        	isFullWidth = view.getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            isFullHeight = view.getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }
        // 如果不是原始大小，那么就需要根据视图大小加载图片
        int maxWidth = isFullWidth ? 0 : width;
        // Example: a laid-out 120 × 120 view with fixed layout params gives 120 × 120, while width
        // WRAP_CONTENT and height 120 gives 0 × 120, so only the height limits the decode.
        int maxHeight = isFullHeight? 0:height;

        // The tag records the URL this view currently wants; when a list row is reused for another
        // item its tag is overwritten, and the listener below compares against it so late
        // responses for the old URL are ignored.
        view.setTag(url);
        // ImageLoader calls onResponse once immediately, with a null bitmap unless the image is
        // already in memory, and again when the network result arrives, or onErrorResponse on
        // failure.
        ImageListener listener = new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	// On failure only the progress bar is hidden; the view keeps what it last showed,
            	// which for this method is the placeholder set by the immediate callback.
            	if (pb!=null) {
					pb.setVisibility(View.GONE);
				}
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
            	// The tag is read inside the callback rather than using the captured url, which is
            	// what lets a later call on the same view override this one.
            	Object obj = view.getTag(); 
                if (obj != null && obj instanceof String) {
                	String url = (String) obj;
                	// getRequestUrl returns the URL that was passed to get, so equality means this
                	// response still belongs to the view's current request.
                	if (response.getRequestUrl().equals(url)) {
                    	if (response.getBitmap() != null) {
                    		// A non-null bitmap, whether from memory on the immediate call or from
                    		// the network, replaces the placeholder, and only then is the progress
                    		// bar hidden.
                    		view.setImageBitmap(response.getBitmap());
                    		if (pb!=null) {
            					pb.setVisibility(View.GONE);
            				}
                        } else {
                        	// A null bitmap here is the immediate in-progress callback on a cache
                        	// miss, so the default icon serves as a placeholder while the progress
                        	// bar keeps showing until the real result or an error.
                        	view.setImageDrawable(gContext.getResources().getDrawable(R.drawable.default_icon1));
                        }
				}
                }
            }
        };

        // The progress bar is shown before get because get can call the listener synchronously on
        // a memory hit, and that callback must be able to hide it again.
        if (pb!=null) {
			pb.setVisibility(View.VISIBLE);
		}
        // The returned ImageContainer is not kept, so the request is never cancelled explicitly;
        // stale results are filtered only by the tag check.
        gImageLoader.get(url, listener, maxWidth, maxHeight, scaleType);
       
	 }
    /**
     * 加载图片
     * 
     * @param url 图片地址
     * @param view 图片控件
     */
    public static void loadImage(String url, final ImageView view, final ProgressBar pb) {
        // Same flow as loadIconImage, except that the immediate null-bitmap callback leaves the
        // view as it was instead of showing a placeholder.
        url = ApiUrl.getPicUrl(url);
        if (url==null||url.trim().length()==0) {
        	return;
        }
        // Unlaid-out views report 0 here, which the ImageLoader treats as no limit on that axis.
        int width = view.getWidth();
        int height = view.getHeight();
        ScaleType scaleType = view.getScaleType();
        // 是否使用原始大小
        boolean isFullWidth = false;
        boolean isFullHeight = false;
        // Without layout params both axes use the measured size, including a 0 that means
        // unlimited.
        if (view.getLayoutParams() != null) {
        	isFullWidth = view.getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            isFullHeight = view.getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }
        // 如果不是原始大小，那么就需要根据视图大小加载图片
        int maxWidth = isFullWidth ? 0 : width;
        int maxHeight = isFullHeight? 0:height;

        // The tag is set before get so a synchronous memory-hit callback already sees this URL.
        view.setTag(url);
        ImageListener listener = new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	// Errors hide the progress bar and leave the previous image in place.
            	if (pb!=null) {
					pb.setVisibility(View.GONE);
				}
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
            	// Comparing with the current tag drops responses meant for an earlier URL on a
            	// reused view.
            	Object obj = view.getTag(); 
                if (obj != null && obj instanceof String) {
                	String url = (String) obj;
                	if (response.getRequestUrl().equals(url)) {
                    	// On the first immediate callback of a cache miss the bitmap is null, so
                    	// nothing changes and the progress bar keeps spinning until the network
                    	// answer arrives.
                    	if (response.getBitmap() != null) {
                    		view.setImageBitmap(response.getBitmap());
                    		if (pb!=null) {
                				pb.setVisibility(View.GONE);
                			}
                        }
                	}
                }
            }
        };

        // Shown before get for the same reason as in loadIconImage: a memory hit calls the
        // listener synchronously and hides it.
        if (pb!=null) {
			pb.setVisibility(View.VISIBLE);
		}
        // Cancellation is not tracked here either; a newer call on the same view simply changes
        // the tag.
        gImageLoader.get(url, listener, maxWidth, maxHeight, scaleType);
       
	 }
    
    /**
     * 加载图片
     * 
     * @param file 图片文件
     * @param view 图片控件
     */
    public static void loadImage(File file, final ImageView view,final ProgressBar pb) {
    	//根据视图的大小确定调整到的图片尺寸
    	int width = view.getWidth();
    	// Unlike the URL variants, a 0 measured size is not left as unlimited; the steps below
    	// derive a bound from layout params, the parent or the screen.
    	int height = view.getHeight();
    	LayoutParams layoutParams = view.getLayoutParams();
    	// Example: an unmeasured view whose layout width is 300 px gets width 300; with
    	// MATCH_PARENT it takes the parent's current width instead.
    	if (width==0&&layoutParams!=null) {
			if (layoutParams.width==LayoutParams.MATCH_PARENT) {
				// The parent is cast to View, and its width can itself be 0 before layout, in
				// which case the screen-size fallback below applies.
				width = ((View)view.getParent()).getWidth();
			}else {
				// The layout width may be a negative constant such as WRAP_CONTENT (-2); any such
				// value ends up replaced by the screen width further down.
				width=layoutParams.width;
			}
		}

    	// Height follows the same rules as width: layout height when unmeasured, the parent's
    	// height for MATCH_PARENT.
    	if (height==0&&layoutParams!=null) {
			if (layoutParams.height==LayoutParams.MATCH_PARENT) {
				height = ((View)view.getParent()).getHeight();
			}else {
				height=layoutParams.height;
			}
		}
        // 是否使用原始大小
        boolean isFullWidth = false;
        boolean isFullHeight = false;
        if (layoutParams!=null) {
        	// WRAP_CONTENT forces a 0 bound here, which the next step turns into the screen size,
        	// so a wrap-content view is bounded by the screen rather than by the file's full size.
        	isFullWidth = layoutParams.width == LayoutParams.WRAP_CONTENT;
            isFullHeight = layoutParams.height == LayoutParams.WRAP_CONTENT;
        }
        // 如果不是原始大小，那么就需要根据视图大小加载图片
        int maxWidth = isFullWidth ? 0 : width;
        int maxHeight = isFullHeight? 0:height;
        // Any bound still 0 or negative becomes the screen size. Example: on a 1080 × 1920 screen,
        // a view with WRAP_CONTENT width and a fixed 400 px height gets a 1080 × 400 bound.
        if (maxWidth<=0) {
			maxWidth = mScreenWidth;
		}
        if (maxHeight<=0) {
        	maxHeight = mScreenHeight;
		}
        // Both bounds passed here come from the view, its parent, its layout params or the screen
        // size captured in init.
        loadImage(file,view, maxWidth, maxHeight, pb);
    }
    
    /**
     * 加载图片
     * 
     * @param file 图片文件
     * @param view 图片控件
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     */
    public static void loadImage(File file, final ImageView view, int maxWidth, int maxHeight, final ProgressBar pb) {
        // Only the both-zero case is rejected, leaving view and progress bar untouched; a single 0
        // bound is allowed and getResizedDimension then derives that axis from the other one.
        if (maxWidth == 0 && maxHeight == 0) {
            return;
        }
        // The scale type affects both the target size and the memory cache key, so the same file
        // shown under different scale types is decoded and cached separately.
        ScaleType scaleType = view.getScaleType();
        // Tagging with the File lets the check after decoding tell a file-backed load from a
        // URL-backed one that set a String tag on the same view.
        view.setTag(file);
        if (pb!=null) {
            pb.setVisibility(View.VISIBLE);
        }
        Bitmap bitmap = null;
        // Decoding runs synchronously on the calling thread, which must be the main thread because
        // the view is changed here, so a cache miss on a large file holds the UI until it
        // finishes.
        try {
            bitmap = getBitmap(file, maxWidth, maxHeight, scaleType);
        }catch (Exception e) {
            // Any Exception, for example a NullPointerException from a null file, is printed and
            // leaves bitmap null.
            e.printStackTrace();
        }
        // On a null bitmap the view keeps its previous image and only the progress bar is hidden.
        if (bitmap != null) {
            Object obj = view.getTag(); 
            // A tag that is not a File means another kind of load now owns the view, so the bitmap
            // is not applied and the method returns before hiding the progress bar.
            if (obj == null || !(obj instanceof File)) {
            	return;
            }
            view.setImageBitmap(bitmap);
        }
        // Reached after a successful set or a failed decode, so the indicator shown above is
        // cleared in both cases.
        if (pb!=null) {
            pb.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns the file decoded to fit the bounds, looked up first in gImageMemCache under a key
     * built from bounds, scale type and absolute path, and stored there after a successful decode.
     */
    private static Bitmap getBitmap(File file,int maxWidth,int maxHeight,ScaleType scaleType){
        String filePath  = file.getAbsolutePath();
        // Example key for 480 × 800 bounds and /sdcard/a.jpg: "#W480#H800#S" followed by the scale
        // type's ordinal and then "/sdcard/a.jpg"; the builder capacity is only an initial size
        // hint and grows as needed.
        String cachekey = new StringBuilder(filePath.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(filePath).toString();
        // A hit returns the cached bitmap and skips both decode passes below.
        Bitmap bitmap = gImageMemCache.get(cachekey);
        if(bitmap == null){
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // First pass reads only the header: with inJustDecodeBounds set, decodeFile allocates
            // no pixels and fills outWidth and outHeight.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(),decodeOptions);
            // If the file cannot be decoded these stay at their unset value rather than real
            // dimensions, and the second decode below returns null.
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            // Primary and secondary arguments are swapped for the height call, so the same helper
            // gives both dimensions of the target.
            int desiredWidth = getResizedDimension(maxWidth,maxHeight,  actualWidth, actualHeight, scaleType);
            int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth,  scaleType);
            
            // The same Options object is reused, so the flag must be cleared or the second decode
            // would again return no pixels.
            decodeOptions.inJustDecodeBounds = false;
            // Sampling by a power of two cuts memory during the decode itself, before any exact
            // resize; see findBestSampleSize.
            decodeOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),decodeOptions);
            // inSampleSize only shrinks by powers of two, so the result can still exceed the
            // target and is then scaled exactly, with the intermediate recycled. Example: 4000 ×
            // 3000 with a 1333 × 1000 target samples by 2 to 2000 × 1500, then scales to 1333 ×
            // 1000.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                // Images already within the target, including ones smaller than the bounds, are
                // used as decoded; tempBitmap is null when decoding fails.
                bitmap = tempBitmap;
            }
            
            // Only successful decodes are cached, so a missing or corrupt file is read again on
            // every call.
            if(bitmap != null){
                gImageMemCache.put(cachekey, bitmap);
            }
        }
        return bitmap;
    }

    /** 
     * 对图片尺寸进行缩放
     * @param maxPrimary 期望的最大主边
     * @param maxSecondary 期望的最大辅边
     * @param actualPrimary 实际的主边
     * @param actualSecondary 实际的辅边
     * @param scaleType 缩放类型
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ScaleType scaleType) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            // With no bounds at all the actual size is kept; loadImage(File, ImageView, int, int,
            // ProgressBar) returns before decoding when both bounds are 0, so that path never
            // reaches this case.
            return actualPrimary;
        }
        // 如果缩放到与视图一样大小
        if (scaleType == ScaleType.FIT_XY) {
            // FIT_XY stretches to the view, so the bound is returned as is without keeping the
            // aspect ratio; an unbounded axis keeps its actual size.
            if (maxPrimary == 0) {
                return actualPrimary;
            }
            return maxPrimary;
        }
        // 只对主边进行调整
        if (maxPrimary == 0) {
            // Only the other axis is bounded, so this axis follows the aspect ratio: actual 400 ×
            // 300 with the other bound at 150 gives ratio 150 / 300 = 0.5 and a result of 400 ×
            // 0.5 = 200.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }
        // 只对辅边进行调整
        if (maxSecondary == 0) {
            // Only this axis is bounded, so the bound is used directly and the call for the other
            // axis scales it from the aspect ratio.
            return maxPrimary;
        }
        // 计算辅边与主边的比例
        double ratio = (double) actualSecondary / (double) actualPrimary;
        // Starts from this axis's bound, then checks what the aspect ratio implies for the other
        // axis against its bound.
        int resized = maxPrimary;
        // 下面的代码，对最大边按照比例调整
        if (scaleType == ScaleType.CENTER_CROP) {
            // CENTER_CROP must cover both bounds, so this axis grows when the other would fall
            // short. Example: actual 400 × 300 in a 200 × 100 box keeps width 200 (200 × 0.75 =
            // 150 ≥ 100) and gives height 150 (100 × 1.333 = 133 < 200, so 200 / 1.333 = 150).
            if ((resized * ratio) < maxSecondary) {
                resized = (int) (maxSecondary / ratio);
            }
            return resized;
        }
        // 调节最大边的值以匹配期望的结果
        if ((resized * ratio) > maxSecondary) {
            // Other scale types must fit inside both bounds, so this axis shrinks when the other
            // would overflow. Example: actual 400 × 300 in a 200 × 100 box gives width 133 (200 ×
            // 0.75 = 150 > 100, so 100 / 0.75 = 133) and height 100.
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * 根据实际尺寸与期望的尺寸计算缩放系数
     */
    private static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Ratio of actual to desired size on each axis, computed in double so fractions are kept.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        // The smaller ratio is used so the sampled image stays at least as large as the target on
        // both axes, leaving the final exact resize to shrink it.
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        // Finds the largest power of two not above the ratio: 3.0 gives 2, 5.9 gives 4, and any
        // ratio below 2, including images smaller than the target, gives 1, meaning no
        // subsampling.
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }
    
    
    
//缓存请求-----------------------------------------------------------start    
    /**
     * 删除指定键值对应的缓存数据
     * @param key 缓存键值
     * @param cacheResponse 缓存响应监听器
     */
    public static void removeCache(String key,final CacheResponse cacheResponse){
    	// Runs on gCacheRequestQueue against the same disk cache gRequestQueue reads;
    	// cacheResponse may be null when the caller needs no completion notice, as delImageCache
    	// does.
    	CacheRequest request = CacheRequest.newRemoveRequest(key, cacheResponse);
    	gCacheRequestQueue.add(request);
    }

    /**
     * 删除指定键值对应的缓存数据
     * @param prefix 缓存键值
     * @param cacheResponse 缓存响应监听器
     */
    public static void removePrefixCache(String prefix,final CacheResponse cacheResponse){
    	// Queued on the same cache queue as removeCache, with a key prefix in place of a full key.
    	CacheRequest request = CacheRequest.newRemovePrefixRequest(prefix, cacheResponse);
    	gCacheRequestQueue.add(request);
    }
    
    /**
     * 清除缓存数据
     * @param cacheResponse 缓存响应监听器
     */
    @SuppressWarnings("unused")
	private static void clearCache(final CacheResponse cacheResponse){
    	// Private, so the only way in is the public no-argument clearCache, which passes no
    	// listener.
    	CacheRequest request = CacheRequest.newClearRequest(cacheResponse);
    	gCacheRequestQueue.add(request);
    }
    
    /**
     * 清除所有数据
     */
    public static void clearCache(){
    	// Fire-and-forget: with a null listener the caller cannot tell when clearing has finished.
    	clearCache(null);
    }
    
//缓存请求----------------------------------------------------------------end
 

//网络请求------------------------------------------------------------start
    
    /**
     * 执行指定的URL的GET请求
     * 
     * @param url 请求的URL
     * @param apiCb 未优化数据之前的接口回调
     */
    private static void get(String url,  IApiCallback apiCb) {
        get(url,true,apiCb);
    }
    
    /**
     * 执行指定的URL的GET请求
     * 
     * @param url 请求的URL
     * @param shouldCache 是否缓存
     * @param apiCb IApiCallback
     */
    private static void get(String url,boolean shouldCache, IApiCallback apiCb) {  
        // Params are null, so any request data must already be in the URL built by ApiUrl; the
        // listener is an ApiResponse that receives both the URL and the caller's apiCb.
        ApiRequest request = new ApiRequest(Request.Method.GET, url, null,  
                new ApiResponse(url,apiCb));  
        // With shouldCache false Volley neither reads the disk cache nor stores the response, so
        // the call always goes to the network.
        request.setShouldCache(shouldCache);
        // The result is delivered later to ApiResponse; nothing is returned to the caller here.
        gRequestQueue.add(request);  

    }  
    /**
     * 执行指定的URL的GET请求，刷新缓存
     * @param url 执行的URL
     * @param apiCb IApiCallback
     */
    private static void refresh(String url,  IApiCallback apiCb){
    	// Soft expiry (false) keeps the entry but marks it stale, so Volley may hand the cached
    	// copy to ApiResponse first and then fetch from the network; the invalidation must come
    	// before get adds the request, and with no entry for url it changes nothing and a normal
    	// cached GET follows.
    	gRequestQueue.getCache().invalidate(url, false);
    	get(url, apiCb);
    }
    
    /**
     * 执行指定的URL的POST请求
     * 
     * @param url 请求的URL
     * @param apiCb IApiCallback
     */
    private static void post(String url, ApiInputParams params, IApiCallback apiCb){
        //注意：这里将缓存设置为false！！！
        //POST的方法总是不需要缓存的，只有GET才需要缓存
    	ApiRequest request = new ApiRequest(Request.Method.POST, url, params, new ApiResponse(url,apiCb));
    	// Set explicitly so a POST result never enters the disk cache, where a later GET or
    	// refresh for the same URL could pick it up.
    	request.setShouldCache(false);
        gRequestQueue.add(request);  

    }  
    //open api
    
    /**
     * 账号登录
     * @param params
     * @param apiCb IApiCallback
     */
    public static void login(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.getAccountLoginUrl();
    	// Posted, so nothing from this call is written to the disk cache.
    	post(ApiUrl.getAccountLoginUrl(), params, apiCb);
    }

    /**
     * 账号注销
     * @param apiCb IApiCallback
     */
    public static void logout( IApiCallback apiCb){
    	// Sent with null params, so the request carries no form fields.
    	post(ApiUrl.getAccountLogoutUrl(), null, apiCb);
    }

    /**
     * 账号注册
     * @param params
     * @param apiCb IApiCallback
     */
    public static void register(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.getAccountRegistertUrl();
    	// Register goes through post like login, so repeated calls always reach the server.
    	post(ApiUrl.getAccountRegistertUrl(), params, apiCb);
    }
    

    /**
     * 更新字典表
     * @param apiCb IApiCallback
     */
    public static void updateCommonDict(IApiCallback apiCb){
    	get(ApiUrl.getCommonDictUrl(), false,apiCb);
    }
    
    /**
     * 商家小区、区域初始化
     * @param apiCb IApiCallback
     */
    public static void getAllArea(IApiCallback apiCb){
    	// Uses get with caching off, so every call fetches from the network.
    	ApiUrl.getALLAreaUrl();
        get(ApiUrl.getALLAreaUrl(), false, apiCb);
    }
    
    /**
     * 出售房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMySaleHouse(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	// Pattern shared by the list and detail fetchers below: refresh true soft-expires the
    	// cached copy and refetches, while false lets Volley answer from a cached entry that has
    	// not expired and otherwise fetches.
    	String url = ApiUrl.getMySaleHouseUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}        
    }
    
    /**
     * 出售门铺
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getMySaleShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
		// The request carries no params itself, so values from params reach the server only
		// through the URL that ApiUrl builds.
		String url = ApiUrl.getMySaleShopUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}        
    }
	
    /**
     * 出售写字楼
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getMySaleOffice(ApiInputParams params,boolean refresh, IApiCallback apiCb){
		// Cached and refreshed per URL string, so each distinct set of params gives its own entry.
		String url = ApiUrl.getMySaleOfficeUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    
    /**
     * 出售房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllSaleHouse(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	// Same refresh-or-cached choice as the other list fetchers.
    	String url = ApiUrl.getAllSaleHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 出售门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllSaleShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAllSaleShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 出售写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllSaleOffice(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAllSaleOfficeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 出租房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyRentHouse(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	// A refresh on one URL leaves entries for other params untouched.
    	String url = ApiUrl.getMyRentHouseUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
    	}else {
    		get(url, apiCb);
    	}
    }
    
    /**
     * 出租房源审核状态列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getTradingFlowList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// The refresh flag picks between a soft-expired refetch and a possibly cached GET.
    	String url = ApiUrl.getTradingFlowList(params);
    	if (refresh) {
    		refresh(url, apiCb);
    	}else {
    		get(url, apiCb);
    	}
    }
    
    /**
     * 销售需求处理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyTradingDispose(ApiInputParams params, IApiCallback apiCb) {
    	// Here params are passed both to the URL builder and as the POST body.
    	String url = ApiUrl.SyTradingDispose(params);
    	post(url,params,apiCb);
    }
    /**
     * 查看 步骤线
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSyGetStepLine(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// With refresh false a cached step line for the same URL can be returned without a server
    	// call.
    	String url = ApiUrl.getSyGetStepLine(params);
    	if (refresh) {
    		refresh(url, apiCb);
    	}else {
    		get(url, apiCb);
    	}
    }
    
    /**
     * 出租门铺
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getMyRentShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
		// Follows the same cache rules as the sale-side fetchers above.
		String url = ApiUrl.getMyRentShopUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
	
    /**
     * 出租写字楼
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getMyRentOffice(ApiInputParams params,boolean refresh, IApiCallback apiCb){
		String url = ApiUrl.getMyRentOfficeUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    /**
     * 出租房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllRentHouse(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Soft expiry on refresh means the callback may see the cached list before the fresh one.
    	String url = ApiUrl.getAllRentHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 出租门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllRentShop(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAllRentShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 出租写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllRentOffice(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getAllRentOfficeUrl(params);
		if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    
    /**
     * 求购房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToBuyHouse(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// URL-keyed caching applies as for the other list fetchers.
    	String url = ApiUrl.getMyToBuyHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 求购门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToBuyShop(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getMyToBuyShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 求购写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToBuyOffice(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getMyToBuyOfficeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    
    /**
     * 求购房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToBuyHouse(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Same cached GET or refresh choice.
    	String url = ApiUrl.getAllToBuyHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 求购门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToBuyShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAllToBuyShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 求购写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToBuyOffice(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getAllToBuyOfficeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 求租房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToRentHouse(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// refresh false may answer entirely from the disk cache.
    	String url = ApiUrl.getMyToRentHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 求租门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToRentShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getMyToRentShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 求租写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyToRentOffice(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getMyToRentOfficeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 求租房源
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToRentHouse(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// Distinct params produce distinct URLs and thus separate cache entries.
    	String url = ApiUrl.getAllToRentHouseUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 求租门铺
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToRentShop(ApiInputParams params,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAllToRentShopUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 求租写字楼
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAllToRentOffice(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getAllToRentOfficeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看出售需求详情
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void viewSaleDemandDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Detail fetches use the same refresh rule as the lists.
    	String url = ApiUrl.viewSaleDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看出租需求详情
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void viewRentDemandDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.viewRentDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看临时需求板块
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void viewDemandExtend(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Cached by the URL built from params.
    	String url = ApiUrl.viewDemandExtendUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看求购需求详情
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void viewToBuyDemandDetail(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.viewToBuyDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看求租需求详情
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void viewToRentDemandDetail(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.viewToRentDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 查看需求详情
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void getSingleDemandDetail(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// With refresh true the stored copy is only soft-expired, not removed.
    	String url = ApiUrl.getSingleDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看推荐给我的求购需求列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSmartRecommendBuyDemand(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Recommendation lists follow the same cache rules as the other GET fetchers.
    	String url = ApiUrl.getRecommendBuyDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看推荐给我的出售需求列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSmartRecommendSaleDemand(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getRecommendSaleDemandUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
 
    /**
     * 查看房源仓库当前数量
     * @param params
     * @param apiCb IApiCallback
     */    	
    public static void getHouseRepository(ApiInputParams params, IApiCallback apiCb){
    	// Caching is off, so the count always comes from the network.
    	ApiUrl.getHouseRepositoryUrl(params);
    	get(ApiUrl.getHouseRepositoryUrl(params), false, apiCb);
    }    
    
    
    
              
    /**
     * 查看房源学校周围配套
     * @param params
     * @param apiCb IApiCallback
     */    	
    public static void getHouseSchool(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getHouseSchoolUrl(params), false, apiCb);
    }    
    
    /**
     * 通过成交码查找到需求code
     * @param params
     * @param apiCb IApiCallback
     */    	
    public static void getDemandByIndent(ApiInputParams params, IApiCallback apiCb) {
    	
    	get(ApiUrl.getDemandByIndent(params), false, apiCb);
    }

    /**
     * 需求收藏/取消收藏
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void favoriteDemand(ApiInputParams params, IApiCallback apiCb) {
    	// POST, so nothing is cached, and there is no client-side guard against sending the same
    	// params twice.
    	post(ApiUrl.favoriteDemandUrl(), params, apiCb);
    }

    /**
     * 设置需求等级
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void setDemandLevel(ApiInputParams params, IApiCallback apiCb) {
    	// The level change is posted, never cached.
    	post(ApiUrl.setDemandLevelUrl(), params, apiCb);    	
    }

    /**
     * 获取广播信息
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void getGuangBoInfo(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// The caller chooses between the possibly cached copy and a soft-expired refetch.
    	String getFollowInfoUrl = ApiUrl.getGuangBoInfoUrl(params);
    	if (refresh) {
    		refresh(getFollowInfoUrl, apiCb);
		}else {
			get(getFollowInfoUrl, apiCb);
		}
    }
    
    /**
     * 获取广播列表
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void getGuangBoList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getGuangBoListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    /**
     * 幸福号->获取所有公告列表
     * @param params
     * @param refresh
     * @param apiCb
     */
    public static void GetALLHappyNewsPaperList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// The list URL is built from params and then fetched like the other lists.
    	String url = ApiUrl.GetALLHappyNewsPaperList(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 幸福号->获取最新公告列表
     * @param params
     * @param refresh
     * @param apiCb
     */
    public static void GetTodayHappyNewspaperListView(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Same refresh-or-cached fetch.
    	String url = ApiUrl.GetTodayHappyNewspaperListView(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    	
    }
	
	/**
	 * 幸福号->获取单个公告详情
	 * @param params
	 * @param refresh
	 * @param apiCb
	 */
    public static void GetHappyNewspaperList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.GetHappyNewspaperList(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    	    	
    }
    /**
     * 幸福号->获取阅读状态
     * @param params
     * @param refresh
     * @param apiCb
     */
    public static void GetHappyNewspaperStatus(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	String url = ApiUrl.GetHappyNewspaperStatus(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    	    	
    }
    
    
    /**
     * 获取通告通报列表
     * @param params
     * @param refresh
     * @param apiCb
     */
    public static void getBulletinList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// Cached per URL; refresh forces a network round trip after any cached copy.
    	String url = ApiUrl.getBulletinListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 获取通告通报详情
     * @param params
     * @param refresh
     * @param apiCb
     */
    public static void getBulletinInfo(ApiInputParams params ,boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getBulletinInfoUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 添加广播
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void addGuangBo(ApiInputParams params, IApiCallback apiCb){
    	// Adding a broadcast is a POST, so the result is not cached.
    	post(ApiUrl.addGuangBoUrl(), params, apiCb);
    }

    /**
     * 广播需求
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void guangboDemand(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.guangboDemandUrl(), params, apiCb);
    }

    /**
     * 添加跟进(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void followDemand(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.followDemandUrl();
    	// The second ApiUrl call supplies the URL actually posted to.
    	post(ApiUrl.followDemandUrl(), params, apiCb);
    }
    
    /**
     * 带看提醒(需求配置 高级，具备跟进权限才可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void AddTakeLook(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.AddTakeLook();
    	// Posts to the URL from the second ApiUrl.AddTakeLook call.
    	post(ApiUrl.AddTakeLook(), params, apiCb);
    } 
    
    /**
     * 添加说明(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void addFollowReview(ApiInputParams params, IApiCallback apiCb){
    	// POST with caller params, never cached.
    	post(ApiUrl.addFollowReviewUrl(), params, apiCb);
    }
    
    /**
     * 添加批示(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void addFollowDecide(ApiInputParams params, IApiCallback apiCb){
    	post(ApiUrl.addFollowDecideUrl(), params, apiCb);        	
    }

    /**
     * 获取跟进信息(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void getFollowInfo(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Same refresh-or-cached choice as getGuangBoInfo.
    	String getFollowInfoUrl = ApiUrl.getFollowInfoUrl(params);
    	if (refresh) {
    		refresh(getFollowInfoUrl, apiCb);
		}else {
			get(getFollowInfoUrl, apiCb);
		}
    }
    
    /**
     * 获取需求跟进列表(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */   
    public static void getDemandFollowList(ApiInputParams params,boolean refresh,IApiCallback apiCb){
    	// Cached per URL built from params.
    	String url = ApiUrl.getDemandFollowListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    /**
     * 获取广播收开转战等字段操作记录列表
     * @param params
     * @param apiCb IApiCallback
     */     
    public static void getGuangBoReviewList(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	String url = ApiUrl.getGuangBoReviewListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 获取跟进操作记录列表(跟进 以上级别可见)
     * @param params
     * @param apiCb IApiCallback
     */     
    public static void getFollowReviewList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getFollowReviewListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 获取需求下的广播、跟进、看房   动态列表(新)
     * @param params
     * @param apiCb IApiCallback
     */     
    public static void getFollowList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// Soft-expiry refresh can deliver the cached copy before the fresh one.
    	String url = ApiUrl.getFollowListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 获取与经纪人(手机号)相关的需求基本信息,不包含已居住房源信息，求购需求信息，跟进信息
     * @param params
     * @param apiCb IApiCallback
     */     
    public static void getMyFollowList(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String url = ApiUrl.getMyFollowListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    } 
    
    
    /**
     * 获取与经纪人(手机号)相关的需求基本信息,不包含已居住房源信息，求购需求信息，广播信息
     * @param params
     * @param apiCb IApiCallback
     */     
    public static void getMyGuangBoList(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Cached GET unless refresh is requested.
    	String url = ApiUrl.getMyGuangBoListUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    /**
     * 上传需求图片(单张[1]/多张[3])
     * @param params
     * @param apiCb IApiCallback
     */
    public static void uploadDemandImage(ApiInputParams params,File[] images, IApiCallback apiCb){
        // Files are added under keys file_1, file_2, … in array order, so three images become
        // file_1 to file_3; a null or empty array posts params unchanged, and params must be
        // non-null whenever files are given.
        if (images != null && images.length > 0) {
            for (int i = 0; i < images.length; i++) {
                params.put(String.format("file_%d", i + 1), images[i]);
            }
        }
    	// Files and fields go in one POST, never cached.
    	post(ApiUrl.uploadDemandImageUrl(), params, apiCb);
    }

    /**
     * 上传经纪人认证照片
     * @param params
     * @param apiCb IApiCallback
     */
    public static void uploadRelatedPhoto(ApiInputParams params,File[] litx, IApiCallback apiCb){
        // Same file_N numbering as uploadDemandImage, starting at file_1.
        if (litx != null && litx.length > 0) {
            for (int i = 0; i < litx.length; i++) {
                params.put(String.format("file_%d", i + 1), litx[i]);
            }
        }
        // Logs the upload URL at info level under the tag "TAG" before posting.
        Log.i("TAG", ""+ApiUrl.uploadRelatedPhotoUrl());
    	post(ApiUrl.uploadRelatedPhotoUrl(), params, apiCb);
    }
    /**
     * app 上传经纪人认证照片
     * @param params
     * @param apiCb IApiCallback
     */
    public static void AppUploadRelatedPhoto(ApiInputParams params,File litx, IApiCallback apiCb){
    	// A single file goes under file_1, the same first key the array variant uses.
    	params.put(String.format("file_%d", 1), litx);
    	Log.i("TAG", ""+ApiUrl.uploadRelatedPhotoUrl());
    	post(ApiUrl.uploadRelatedPhotoUrl(), params, apiCb);
    }
    /**
     * 上传聊天图片
     * @param params
     * @param apiCb IApiCallback
     */
    public static void uploadChatImage(ApiInputParams params, File img, IApiCallback apiCb){
        // The image is sent under the key "chatimg"; params must be non-null.
        params.put("chatimg", img);
    	post(ApiUrl.uploadChatImageUrl(), params, apiCb);
    }

    /**
     * 上传头像
     * @param params
     * @param apiCb IApiCallback
     */
    public static void uploadIcon(ApiInputParams params, File img, IApiCallback apiCb){
        // Sent under the key "icon"; the URL is taken from the second uploadIconUrl call.
        params.put("icon", img);
        ApiUrl.uploadIconUrl();
    	post(ApiUrl.uploadIconUrl(), params, apiCb);
    }
    
    /**
     * 上传App日志
     * @param params
     * @param log
     * @param apiCb
     */
    public static void uploadAppLog(ApiInputParams params, File log, IApiCallback apiCb){
    	params.put("log", log);
    	// Logs the URL under the tag "TAG", then posts the file under the key "log".
    	Log.i("TAG", "Url"+ApiUrl.uploadAppLogUrl());
    	post(ApiUrl.uploadAppLogUrl(), params, apiCb);
    }

    /**
     * Blocking variant: returns the parsed result instead of using a callback.
     */
    public static ApiBaseReturn uploadAppLog(ApiInputParams params, File log) {
    	params.put("log", log);
        String url = ApiUrl.uploadAppLogUrl();

        // RequestFuture serves as both listener and error listener, so get() returns the
        // ApiBaseReturn or throws ExecutionException on a Volley error.
        RequestFuture<ApiBaseReturn> future = RequestFuture.newFuture();
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params, future, future);
        // Not cached, like every POST in this class.
        request.setShouldCache(false);
        gRequestQueue.add(request);

        ApiBaseReturn result = null;
        try {
            // Blocks with no timeout; this queue delivers results on the main thread, so calling
            // from the main thread would never return and the method must run on a background
            // thread.
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Null on interruption or request failure, so callers must check it.
        return result;
    }

    /**
     * 查看被保护手机号
     * @param params
     * @param apiCb IApiCallback
     */
    public static void setViewPhone(ApiInputParams params, IApiCallback apiCb){
    	// Posted, so each call reaches the server.
    	post(ApiUrl.getViewPhoneUrl(), params, apiCb);
    }


	public static void getRelatedMe(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	// Cached per URL unless refresh is requested.
    	String url = ApiUrl.getRelatedMeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }

    
    
    /**
     * 获取设置界面的下载二维码
     * @param params 输入参数
     * @param refresh 是否从服务器返回最新的数据
     * @param apiCb
     */
    public static void GetAppQRCodeUrl(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// With refresh true a stale cached copy may be delivered before the network result.
    	String url = ApiUrl.GetAppQRCodeUrl(params);
    	if (refresh) {
			refresh(url, apiCb);
		} else {
			get(url, apiCb);
		}
    }
    
    
    public static void getMessageRemind( IApiCallback apiCb) {
        // Always takes the refresh path, so any cached reminder data is only a first, stale answer
        // before the network result.
        refresh(ApiUrl.getMessageRemindUrl(),apiCb);
    }

    public static void getRelatedMeUnread(boolean refresh, IApiCallback apiCb) {
        // The URL takes no params, so there is a single cache entry for it.
        String url = ApiUrl.getRelatedMeUnreadUrl();
        if (refresh) {
            refresh(url, apiCb);
        } else {
            get(url, apiCb);
        }
    }

    /**
     * Caching is off, so the message list always comes from the network.
     */
    public static void getChatMessageList(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getChatMessageListUrl(params), false, apiCb);
    }

    /**
     * Sending a message is a POST, never cached.
     */
    public static void sendChatMessage(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.sendChatMessageUrl(), params, apiCb);
    }

    /**
     * Uncached GET, so every call returns server data.
     */
    public static void getUserChatMessageList(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getUserChatMessageListUrl(params), false, apiCb);
    }
    
    /**
     * Posted even though it only reads, which keeps the answer out of the cache.
     */
    public static void getBrokerOnline(ApiInputParams params, IApiCallback apiCb){
    	post(ApiUrl.getBrokerOnlineUrl(), params, apiCb);
    }

    /**
     * POST, so no cached copy is ever used.
     */
    public static void getBrokerInfo(ApiInputParams params, IApiCallback apiCb){
    	post(ApiUrl.getBrokerInfoUrl(), params, apiCb);
    }

    /**
     * Uncached GET of the URL built without params.
     */
    public static void getAddressBook(IApiCallback apiCb){
		get(ApiUrl.getAddressBookUrl(), false, apiCb);
	}
    
    /**
     * Logs at verbose level under tag "net" before an uncached GET.
     */
    public static void getAddressBook(ApiInputParams params, IApiCallback apiCb){
		Log.v("net", "addressBook");
		get(ApiUrl.getAddressBookUrl(params), false, apiCb);
	}

    /**
     * Cached per department URL unless refresh is requested.
     */
    public static void getDepartmentAddressBook(ApiInputParams params, boolean refresh, IApiCallback apiCb){
	    	String url = ApiUrl.getDepartmentAddressBookUrl(params);
	    	if (refresh) {
				refresh(url, apiCb);
			} else {
				get(url, apiCb);
			}
    }

    /**
     * Uncached, so the upgrade check always asks the server.
     */
    public static void getAppUpgrade(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.getAppUpgradeUrl(params);
    	get(ApiUrl.getAppUpgradeUrl(params), false, apiCb);
    }
    /**
     * TV内存升级
     * @param params
     * @param apiCb
     */
    public static void getTvAppUpgrade(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getTvAppUpgradeUrl(params), false, apiCb);
    }

    /**
     * Caching is off for these info fetches, so each returns server data.
     */
    public static void getCustomerInfo(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getCustomerInfoUrl(params), false, apiCb);
    }
    
    /**
     * Uncached GET.
     */
    public static void getSaleDemandInfo(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getSaleDemandInfoUrl(params), false, apiCb);
    }
    public static void getRentDemandInfo(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getRentDemandInfoUrl(params), false, apiCb);
    }
    public static void getToBuyDemandInfo(ApiInputParams params, IApiCallback apiCb){
    	get(ApiUrl.getToBuyDemandInfoUrl(params), false, apiCb);
    }

    /**
     * Uncached GET of the URL built from params.
     */
    public static void GetMyInfo(ApiInputParams params, IApiCallback apiCb) {
    	get(ApiUrl.GetMyInfo(params), false, apiCb);
                
    }
    public static void GetMyInfoApproveList(ApiInputParams params, IApiCallback apiCb) {
    	get(ApiUrl.GetMyInfoApproveList(params), false, apiCb);
                
    }
    public static void getToRentDemandInfo(ApiInputParams params, IApiCallback apiCb) {
    	get(ApiUrl.getToRentDemandInfoUrl(params), false, apiCb);
                
    }

    

    /**
     * Image lists are fetched uncached.
     */
    public static void getDemandImages(ApiInputParams params, IApiCallback apiCb) {
        get(ApiUrl.getDemandImagesUrl(params), false, apiCb);
    }


    /**
     * Saving is a POST of params to a URL without params.
     */
    public static void saveCustomerInfo(ApiInputParams params, IApiCallback apiCb) {
        post(ApiUrl.saveCustomerInfoUrl(), params, apiCb);
    }
    /**
     * 编辑保护手机号，客户姓名需求编辑信息，
     * @param params
     * @param apiCb
     */
    public static void EditHidingTelDemandCustomerInfo(ApiInputParams params, IApiCallback apiCb) {
        // POST of params, never cached.
        post(ApiUrl.EditHidingTelDemandCustomerInfo(), params, apiCb);
    }
    
    /**
     * DAU保护手机号功能（新建出售需求，输入的客户手机号码为被保护号码的处理）
     * @param params
     * @param apiCb
     */
    public static void AddNewHouseSalesDemandByCustomerPhone(ApiInputParams params, IApiCallback apiCb) {
        // POST; the URL takes no params.
        post(ApiUrl.AddNewHouseSalesDemandByCustomerPhone(), params, apiCb);
    }
    
    /**
     * DAU保护手机号功能（编辑出售需求，输入的客户手机号码为被保护号码的处理）
     * @param params
     * @param apiCb
     */
    public static void EditNewHouseSalesDemand(ApiInputParams params, IApiCallback apiCb) {
        post(ApiUrl.EditNewHouseSalesDemand(), params, apiCb);
    }
    
    
    /**
     * 楼盘销售-约看-需求到访录入(确认录单)
     * @param params
     * @param apiCb
     */
    public static void AddNHArriveVisit(ApiInputParams params, IApiCallback apiCb) {
        // Recording a visit is posted, not cached.
        post(ApiUrl.AddNHArriveVisit(), params, apiCb);
    }
    
    /**
     * 申请到访
     * @param params
     * @param apiCb
     */
    public static void ApplyNHArriveVisit(ApiInputParams params, IApiCallback apiCb) {
        post(ApiUrl.ApplyNHArriveVisit(), params, apiCb);
    }
    
    
    /**
     * POST, so repeated calls each reach the server.
     */
    public static void saveSaleDemandInfo(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.saveSaleDemandInfoUrl(), params, apiCb);
    }
    
    public static void saveRentDemandInfo(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.saveRentDemandInfoUrl(), params, apiCb);
    }
    
    
    public static void saveToBuyDemandInfo(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.saveToBuyDemandInfoUrl(), params, apiCb);
    }
    

    public static void saveToRentDemandInfo(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.saveToRentDemandInfoUrl(), params, apiCb);
    }
    

    /**
     * POST, never cached.
     */
    public static void deleteDemandPhoto(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.deleteDemandPhotoUrl(), params, apiCb);
    }
    

    public static void setDemandPhotoType(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.setDemandPhotoTypeUrl(), params, apiCb);
    }
    

    /**
     * POST to the URL from addDemandImgUrl.
     */
    public static void addDemandPhoto(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.addDemandImgUrl(), params, apiCb);
    }

    /**
     * Posted, so each check reaches the server.
     */
    public static void checkHouseRepeat(ApiInputParams params, IApiCallback apiCb){
    	post(ApiUrl.checkHouseRepeatUrl(), params, apiCb);
    }

    /**
     * POST of params.
     */
    public static void setShareHouse(ApiInputParams params, IApiCallback apiCb){
    	post(ApiUrl.setShareHouseUrl(), params, apiCb);
    }
    
    /**
     * FOR TV 获取设备首页信息
     * @param params
     * @param apiCb
     */
    public static void getTvShowData(ApiInputParams params,IApiCallback apiCb){
    	// The second builder call supplies the URL; caching is off.
    	ApiUrl.getTvShowDataUrl(params);
    	get(ApiUrl.getTvShowDataUrl(params), false,apiCb);
    }
    
    /**
     * 楼盘销售-约看【—— 约看需求列表
     * @param params
     * @param apiCb
     */
    public static void GetNewHouseALLDemandNewList(ApiInputParams params, IApiCallback apiCb) {
    	// Uncached GET using the second builder call's URL.
    	ApiUrl.GetNewHouseALLDemandNewList(params);
    	get(ApiUrl.GetNewHouseALLDemandNewList(params), false, apiCb);
    }
    
    /**
     * 获取订单信息
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb
     */
    public static void getWorkGroupList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Cached per URL unless refresh is requested.
    	String workGroupListUrl = ApiUrl.getWorkGroupListUrl(params);
    	if (refresh) {
    		refresh(workGroupListUrl, apiCb);
		}else {
			get(workGroupListUrl, apiCb);
		}
    }
    
    /**
     * 获取订单信息
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb
     */
    public static void getWorkGroupDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String workGroupDetailUrl = ApiUrl.getWorkGroupDetailUrl(params);
    	if (refresh) {
    		refresh(workGroupDetailUrl, apiCb);
		}else {
			get(workGroupDetailUrl, apiCb);
		}
    }
    
    /**
     * 获取订单信息
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb
     */
    public static void getWorkGroupGuangBoList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String workGroupGuangBoListUrl = ApiUrl.getWorkGroupGuangBoListUrl(params);
    	if (refresh) {
    		refresh(workGroupGuangBoListUrl, apiCb);
		}else {
			get(workGroupGuangBoListUrl, apiCb);
		}
    }
    
    /**
     * 获取访问订单的权限
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb
     */
    public static void getWorkGroupPermission(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String workGroupPermissionUrl = ApiUrl.getWorkGroupPermissionUrl(params);
    	if (refresh) {
    		refresh(workGroupPermissionUrl, apiCb);
		}else {
			get(workGroupPermissionUrl, apiCb);
		}
    }
    
    /**
     * 获取组内成员
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb
     */
    public static void getWorkGroupMembers(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String workGroupMembersUrl = ApiUrl.getWorkGroupMembersUrl(params);
    	if (refresh) {
    		refresh(workGroupMembersUrl, apiCb);
		}else {
			get(workGroupMembersUrl, apiCb);
		}
    }
    
    /**
     * 申请订单组员
     * @param params
     * @param apiCb
     */
    public static void applyJointWorkGroup(ApiInputParams params, IApiCallback apiCb) {
    	// POST, never cached.
    	post(ApiUrl.getWorkGroupApplyJointUrl(), params, apiCb);
    }
    
    /**
     * 邀请订单组员
     * @param params
     * @param apiCb
     */
    public static void inviteWorkGroup(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.getWorkGroupInviteUrl(), params, apiCb);
    }
    
    /**
     * 获取工单处理综合状态信息
     * @param params
     * @param apiCb
     */
    public static void getWorkGroupDisposeView(ApiInputParams params, IApiCallback apiCb) {
    	get(ApiUrl.getWorkGroupDisposeViewUrl(params), false, apiCb);
    }
    
    /**
     * 工单处理
     * @param params 输入参数
     * @param apiCb 过程回调
     */
    public static void disposeWorkGroup(ApiInputParams params, IApiCallback apiCb) {
    	// Posted, so nothing is cached.
    	post(ApiUrl.getWorkGroupDisposeUrl(), params, apiCb);
    }
    
    /**
     * 移除小组成员
     * @param params 输入参数
     * @param apiCb 过程回调
     */
    public static void removeWorkGroupMember(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.getWorkGroupRemoveMemberUrl(), params, apiCb);
    }
    
    /**
     * 设置管理员
     * @param params 输入参数
     * @param apiCb 过程回调
     */
    public static void updateWorkGroupAdmin(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.getWorkGroupUpdateAdminUrl(), params, apiCb);
    }
    
    /**
     * 设置小组
     * @param params 输入参数
     * @param apiCb 过程回调
     */
    public static void saveWorkGroup(ApiInputParams params, IApiCallback apiCb) {
    	post(ApiUrl.getWorkGroupSaveUrl(), params, apiCb);
    }
    
    
    /**
     * 修改手机号
     * @param params
     * @param apiCb IApiCallback
     */
    public static void editPhone(ApiInputParams params, IApiCallback apiCb){
    	// POST of params.
    	post(ApiUrl.getEditPhoneUrl(), params, apiCb);
    }
    
    /**
     * 编辑密码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void editPassword(ApiInputParams params, IApiCallback apiCb){
    	// POST, never cached.
    	post(ApiUrl.getEditPasswordUrl(), params, apiCb);
    }
    
    
    /**
     * 查询佣金（新楼盘销售）
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetNewHouseCommissionList(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.GetNewHouseCommissionList();
    	// Posted to the URL returned by the second builder call.
    	post(ApiUrl.GetNewHouseCommissionList(), params, apiCb);
    }

    /**
     * 楼盘列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Cached per URL built from params.
    	String newHouseListUrl = ApiUrl.getNewHouseListUrl(params);
    	if (refresh ) {
    		refresh(newHouseListUrl, apiCb);
		}else {
			get(newHouseListUrl, apiCb);
		}
    	
    }
    public static void PinControlTableNewHouseList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String newHouseListUrl = ApiUrl.PinControlTableNewHouseList(params);
    	if (refresh ) {
    		refresh(newHouseListUrl, apiCb);
		}else {
			get(newHouseListUrl, apiCb);
		}
    	
    }
    public static void GetAllProjectName(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String newHouseListUrl = ApiUrl.GetAllProjectName(params);
    	if (refresh ) {
    		refresh(newHouseListUrl, apiCb);
		}else {
			get(newHouseListUrl, apiCb);
		}
    	
    }

    /**
     * 楼盘详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseInfo(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Detail fetch with the usual refresh rule.
    	String newHouseInfoUrl = ApiUrl.getNewHouseInfoUrl(params);
    	
    	if (refresh) {
    		refresh(newHouseInfoUrl, apiCb);
		}else {
			get(newHouseInfoUrl, apiCb);
		}
    }

    /**
     * 添加新楼盘需求（楼盘销售）
     * @param params
     * @param apiCb IApiCallback
     */    
    public static void addNewHouseDemand(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.getAddNewHouseDemandUrl(params);
    	// The URL is built with null params, so the fields in params travel only in the POST body.
    	post(ApiUrl.getAddNewHouseDemandUrl(null), params, apiCb);
    }
    
    /**
     * 获取我的成交
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyNewHouseDemand(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// In the else branch refresh is false, so get runs with caching off: the non-refresh path
    	// always hits the network, while the refresh path uses a cacheable GET after soft expiry.
    	String myNewHouseDemandUrl = ApiUrl.getMyNewHouseDemandUrl(params);
    	if (refresh) {
    		refresh(myNewHouseDemandUrl, apiCb);
		}else {
			get(myNewHouseDemandUrl, refresh, apiCb);
		}
    	
    }
    
    /**
     * 经纪人选择意向客户，推荐楼盘的列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NewHouseIntentionList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Same branching as getMyNewHouseDemand: the false branch issues an uncached GET.
    	String url = ApiUrl.NewHouseIntentionList(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, refresh, apiCb);
		}
    	
    }

    /**
     * 楼盘销售-首页-我的到访-全部到访
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetDemandArriveVisitList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// The false branch passes refresh (false) as shouldCache, so it bypasses the cache.
    	String url = ApiUrl.GetDemandArriveVisitList(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, refresh, apiCb);
		}
    	
    }
    
    

    /**
     * 编辑需求界面展示已有的意向楼盘
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseDemandManagerListUrl(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Uncached GET when refresh is false, cacheable refresh otherwise.
    	String url = ApiUrl.getNewHouseDemandManagerListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, refresh, apiCb);
		}
    }

    
    /**
     * 管理员获取下级楼盘需求列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSubordinateNewHouseDemand(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Standard refresh-or-cached fetch.
    	String url = ApiUrl.getSubordinateNewHouseDemandUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    
    

    
    /**
     * 楼盘颁布信息
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getTakeLookForViewUrl(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Cached per URL built from params.
    	String url = ApiUrl.getTakeLookForViewUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看客户的带看信息
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetCustomerTakeLookList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String getCustomerTakeLookListUrl = ApiUrl.GetCustomerTakeLookList(params);
    	if (refresh) {
    		refresh(getCustomerTakeLookListUrl, apiCb);
		}else {
			get(getCustomerTakeLookListUrl, apiCb);
		}
    }
    
    /**
     * 获取我的+下级的楼盘意向列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseDemandManagerList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Uses the same ApiUrl builder as getNewHouseDemandManagerListUrl but allows the cache on
    	// the non-refresh path.
    	String url = ApiUrl.getNewHouseDemandManagerListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 获取资讯列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseDemandNewlList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String newHouseDemandNewlListUrl = ApiUrl.getNewHouseDemandNewlListUrl(params);
    	if (refresh) {
    		refresh(newHouseDemandNewlListUrl, apiCb);
		}else {
			get(newHouseDemandNewlListUrl, apiCb);
		}
    }

    /**
     * 获取下级楼盘需求管理列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getHomeSubordinateNewHouseDemandManagerList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getHomeSubordinateNewHouseDemandManagerListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 获取已报备的待成交、未完成、已成交、已退房、已失效列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyDauBanFragment(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Cached unless refresh is requested.
    	String getMyDauBanFragmentUrl = ApiUrl.getMyDauBanFragmentUrl(params);
    	if (refresh) {
    		refresh(getMyDauBanFragmentUrl, apiCb);
		}else {
			get(getMyDauBanFragmentUrl, apiCb);
		}
    }
    
    /**
     * 客户考试
     * @param params
     * @param apiCb
     */
    public static void SubmitExamResult(ApiInputParams params, IApiCallback apiCb) {
    	// Params go to both the URL builder and the POST body.
    	String url = ApiUrl.SubmitExamResult(params);
    	
    	
    	post(url, params, apiCb);
    }
    /**
     * 修改带看时间
     * @param params
     * @param apiCb
     */
    public static void UpdateTakeLookTime(ApiInputParams params, IApiCallback apiCb) {
    	// POST with params in URL builder and body.
    	String url = ApiUrl.UpdateTakeLookTime(params);
    	post(url, params, apiCb);
    }
    
    public static void EditHidingPhoneToOpen(ApiInputParams params, IApiCallback apiCb) {
    	// Params feed both the URL and the body.
    	String url = ApiUrl.EditHidingPhoneToOpen(params);
    	post(url, params, apiCb);
    }
    

    /**
     * 查看单条楼盘需求详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseDemandInfo(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// Usual refresh-or-cached detail fetch.
    	String newHouseDemandInfoUrl = ApiUrl.getNewHouseDemandInfoUrl(params);
    	if(refresh){
    		refresh(newHouseDemandInfoUrl, apiCb);
    	}else{
    		get(newHouseDemandInfoUrl, apiCb);
    	}
    }
    
    
    /**
     * 查看单条楼盘PIN盘详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getPinControlDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getPinControlDetail(params);
    	if(refresh){
    		refresh(url, apiCb);
    	}else{
    		get(url, apiCb);
    	}
    }

    /**
     * 查看单条楼盘需求跟进
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseFollowList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getNewHouseFollowListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    /**
     * 查看单条楼盘需求跟进详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getNewHouseFollowInfo(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getNewHouseFollowInfoUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    /**
     * 编辑楼盘需求
     * @param params
     * @param apiCb IApiCallback
     */
    public static void editNewHouseDemand(ApiInputParams params, IApiCallback apiCb){
    	ApiUrl.editNewHouseDemandUrl();
    	// Posts to the URL from the second editNewHouseDemandUrl call.
    	post(ApiUrl.editNewHouseDemandUrl(), params, apiCb);
    }
    
    
    /**
     * 获取协议列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAgreementList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAgreementListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }

    /**
     * 获取协议详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAgreementDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAgreementDetailUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }

    /**
     * 获取我的签字列表
     * @param apiCb IApiCallback
     */
    public static void getMyAgreement(boolean refresh, IApiCallback apiCb){
    	// The URL takes no params, so one cache entry holds this list.
    	String url = ApiUrl.getMyAgreementUrl();
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }

    

    /**
     * 获取积分首页的积分,rank
     * @param apiCb IApiCallback
     */
    public static void getIntegralIndex(boolean refresh, IApiCallback apiCb){
    	// Single-URL cache entry, refreshed on request.
    	String url = ApiUrl.getIntegralIndexUrl();
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 获取积分明细
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getIntegralList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getIntegralListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 给粉丝积分
     * @param params
     * @param apiCb IApiCallback
     */
    public static void transmitGetIntegral(ApiInputParams params, IApiCallback apiCb){
    	// POST, never cached.
    	post(ApiUrl.getTransmitIntegralUrl(), params, apiCb);
    }
    

    /**
     * 获取个人积分统计
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getIntegralStatistic(ApiInputParams params, boolean refresh,IApiCallback apiCb){
    	String getIntegralStatisticUrl = ApiUrl.getIntegralStatisticUrl(params);
    	if (refresh) {
    		refresh(getIntegralStatisticUrl, apiCb);
		}else {
			get(getIntegralStatisticUrl, apiCb);
		}
    }
    
    

    /**
     * 获取首页 广告
     * @param apiCb IApiCallback
     */
    public static void getIndexAd(boolean refresh, IApiCallback apiCb){
    	// A cached copy of the ad data can be served when refresh is false.
    	String url = ApiUrl.getIndexAdUrl();
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 获取帮助列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getHelpList(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getHelpListUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    

    /**
     * 获取某个帮助的详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getHelpDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getHelpDetailUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    

    /**
     * 获取我的动态数据
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getMyScheduleDynamic(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getMyScheduleDynamicUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    
    /**
     * 获取设置界面的联络电话&关于app
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAppInfo(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getAppInfoUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
			get(url, apiCb);
		}
    }
    
    

    /**
     * 获取经纪人打卡任务
     * @param apiCb IApiCallback
     */
    public static void getAttendanceTask(boolean refresh, IApiCallback apiCb) {
    	// Always an uncached GET.
    	String url = ApiUrl.getBrokerAttendanceTaskUrl();
    	get(url, false, apiCb);
        
    }

    /**
     * 获取经纪人打卡任务
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getAttendanceTask(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	get(ApiUrl.getBrokerAttendanceTaskUrl(params), false, apiCb);
    }


    /**
     * 获取打卡任务状态
     */
    public static void getPunchCardState(ApiInputParams params, boolean refresh, IApiCallback apiCb){
		// Posted, so the state is fetched fresh every time.
		String url = ApiUrl.getPunchCardStateUrl();
		post(url, params, apiCb);
    }

    /**
     * 打卡
     */
    public static void upLoadAttendance(ApiInputParams params, boolean refresh, IApiCallback apiCb){
		// POST of the attendance params.
		String url = ApiUrl.getupLoadAttendanceUrl();
		post(url, params, apiCb);
    }

    
    /**
     * Uncached GET of the config URL.
     */
    public static void getBrokerAttendanceConfig(IApiCallback apiCb) {
    	String url = ApiUrl.getBrokerAttendanceConfigUrl();
    	get(url,false ,  apiCb);
    }
    
    
    /**
     * 获取自己的客户列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getCustomerList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Cached per URL built from params.
    	String url = ApiUrl.getCustomerList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * 销售交易管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void TradingManageList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.TradingManageList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
 
    /**
     * 添加认购单
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyAddHouseOrder(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Params feed both the URL builder and the POST body.
    	String url = ApiUrl.SyAddHouseOrder(params);
    	post(url, params, apiCb);
    }
    
    
    /**
     * 添加约看单
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyAddAppointment(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.SyAddAppointment(params);
    	post(url, params, apiCb);
    }
    
    /**
     * 编辑/添加网签
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyEditNetSign(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.SyEditNetSign(params);
    	post(url, params, apiCb);
    }
    
    /**
     * 添加售后的代办信息 
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyEditAfterSale(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.SyEditAfterSale(params);
    	post(url, params, apiCb);
    }
    
    /**
     * 编辑人员信息
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyEditTradingPersons(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.SyEditTradingPersons(params);
    	post(url, params, apiCb);
    }
    
    /**
     * 销售交易查看
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyViewTradingManage(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Cached per URL unless refresh is requested.
    	String url = ApiUrl.SyViewTradingManage(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * 销售交易添加
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SyAddTradingManage(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Sent as a GET like the list methods, so with refresh false a cached response for the
    	// same URL can be returned instead of a new server call.
    	String url = ApiUrl.SyAddTradingManage(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * (销售)我的单子-约看单管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void AppointmentList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Standard refresh-or-cached fetch.
    	String url = ApiUrl.AppointmentList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * (销售)我的单子-认购单管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void HouseOrderList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.HouseOrderList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
 
    /**
     * (销售)我的单子-网签管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NetSignList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NetSignList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * (销售)我的单子-备案管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void AgreementList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.AgreementList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * （销售）我的单子-按揭管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NHMortgageList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NHMortgageList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * (销售)我的单子-一次性付款管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NHOneOffPaymentList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NHOneOffPaymentList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * (销售)我的单子-贷款管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NHHirePurchaseList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NHHirePurchaseList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * (销售)我的单子-付款管理
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NHTicketFiling(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NHTicketFiling(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    
    /**
     * 新增楼盘销售需求
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetNewHouseSalesDemandList(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	// Cached GET, refreshed on request.
    	String url = ApiUrl.GetNewHouseSalesDemandList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }

    
    
    /**
     * 获取规划楼盘列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getPlanningModeling(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.getPlanningModeling(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * 获取多元PIN图
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getPinControlView(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.getPinControlView(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }

    /**
     * 获取自己的客户详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getCustomerDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.getCustomerDetailUrl(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     *(楼盘销售)查询带看单的状态
     * @param params
     * @param apiCb IApiCallback
     */
    public static void NewHouseSalesDemandDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.NewHouseSalesDemandDetail(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    

    /**
     * 楼盘-待报备客户详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getCustomerDeta(ApiInputParams params, boolean refresh, IApiCallback apiCb) {
    	String url = ApiUrl.getCustomerDetaUrl(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }

    /**
     * 推荐扫码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void postTuiJianSao(ApiInputParams params,IApiCallback apiCb) {
    	// POST of params, never cached.
    	String url = ApiUrl.getTuiJianSaoMaUrl();
    	post(url, params, apiCb);
    }
    /**
     * 首页扫码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void postSouYeSao(ApiInputParams params,IApiCallback apiCb) {
    	String url = ApiUrl.getShouYeSaoMaUrl();
    	post(url, params, apiCb);
    }
    
    /**
     * 判断推荐经纪人输入的手机号有无 注册
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getUserNameOrTel(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Posted, so each check reaches the server.
    	String url = ApiUrl.getUserNameOrTelUrl();
    	post(url, params, apiCb);
    }
    /**
     * 判断经纪人输入的手机号有无 注册
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetBrokerNameOrTel(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// POST, never cached.
    	String url = ApiUrl.GetBrokerNameOrTel();
    	post(url, params, apiCb);
    }
    
    public static void addNewHouseDemandReAgain(ApiInputParams params,IApiCallback apiCb) {
    	
    	// POST to a URL built without params.
    	post(ApiUrl.getAddNewHouseDemandReAgainUrl(), params, apiCb);
    }

    
    public static void checkNewHouseDemand(ApiInputParams params,IApiCallback apiCb) {
    	ApiUrl.getCheckNewHouseDemandUrl();
    	// Posts to the URL from the second builder call.
    	post(ApiUrl.getCheckNewHouseDemandUrl(), params, apiCb);
    }
    
    public static void IsCanAddDemand(ApiInputParams params,IApiCallback apiCb) {
    	ApiUrl.IsCanAddDemand();
    	// POST using the second builder call's URL.
    	post(ApiUrl.IsCanAddDemand(), params, apiCb);
    }
    
    
    public static void getHomeNewHouseDemandPublicList(ApiInputParams params, boolean refresh,IApiCallback apiCb) {
    	// Cached per URL unless refresh is requested.
    	String url = ApiUrl.getHomeNewHouseDemandPublicListUrl(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    
    /**
     * 获取带看审批列表
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetTakeLookApprovalList(ApiInputParams params,boolean refresh,IApiCallback apiCb) {
    	String url = ApiUrl.GetTakeLookApprovalList(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    

    /**
     * 获取喜刻营销列表
     * @param apiCb IApiCallback
     */
    public static void getXiKeList(boolean refresh,IApiCallback apiCb){
    	// The URL takes no params, so one cache entry holds this list.
    	String url = ApiUrl.getXiKeListUrl();
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    
    /**
     * 获取喜刻营销详情
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getXiKeDetail(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.getXiKeDetailUrl(params);
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * 获取协议&须知
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetRegisterNoticeAgreement(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	// The URL is built without params, so every caller shares one cache entry.
    	String url = ApiUrl.GetRegisterNoticeAgreement();
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    
    /**
     * 获取注册条款约定
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetRegisterTiaoKuanAgreement(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.GetRegisterTiaoKuanAgreement(params);
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * 获取注册服务协议
     * @param params
     * @param apiCb IApiCallback
     */
    public static void AppRegisterSignerTkPdf(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.AppRegisterSignerTkPdf(params);
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    /**
     * Cached per URL built from params.
     */
    public static void GetMyRegisterContract(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.GetMyRegisterContract(params);
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    /**
     * One shared cache entry, since the URL takes no params.
     */
    public static void GetAppOperatioGuide(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.GetAppOperatioGuide();
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
     /**
     * 注册步骤二，选择行业
     * @param params
     * @param apiCb IApiCallback
     */
    public static void GetRegisterIndustry(ApiInputParams params, boolean refresh, IApiCallback apiCb){
    	String url = ApiUrl.GetRegisterIndustry();
    	
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
    }
    
    
    /**
     * 需求入库
     * @param params
     * @param apiCb IApiCallback
     */
    public static void postXiKeDemand(ApiInputParams params,IApiCallback apiCb){
    	ApiUrl.postXiKeDemandUrl();
    	// Posts to the URL from the second builder call.
    	post(ApiUrl.postXiKeDemandUrl(), params, apiCb);
    }
    
    /**
     * 需求跟进
     * @param params
     * @param apiCb IApiCallback
     */
    public static void followXiKeDemand(ApiInputParams params,IApiCallback apiCb){
    	ApiUrl.followXiKeDemandUrl();
    	post(ApiUrl.followXiKeDemandUrl(), params, apiCb);
    }
    
    
    /**
     * 发送短信验证码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSendSmsVerfiyCode(ApiInputParams params, IApiCallback apiCb){
    	// POST, so each call reaches the server.
    	String url = ApiUrl.getAccountSendSmsVerfiyCode();
    	post(url,params,apiCb);
    }
    
    /**
     * 检查短信验证码是否正确
     * @param params
     * @param apiCb IApiCallback
     */
    public static void checkSmsVerfiyCode(ApiInputParams params,IApiCallback apiCb){
    	// POST of params.
    	String url = ApiUrl.checkSmsVerfiyCodeUrl();
    	post(url, params,apiCb);
    }

    /**
     * 重置密码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void resetPassword(ApiInputParams params,IApiCallback apiCb){
    	// POST, never cached.
    	String url = ApiUrl.resetPasswordUrl();
    	post(url, params,apiCb);	
    }
    
    /**
     * 获取验证码
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getVerification(ApiInputParams params,IApiCallback apiCb){
    	String url = ApiUrl.getVerificationUrl();
    	post(url, params,apiCb);	
    }
   
    
    /**
     * 注册步骤三，加入企业
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getJoinCompany(ApiInputParams params,IApiCallback apiCb){
    	// POST of params.
    	String url = ApiUrl.getJoinCompanyUrl();
    	post(url, params,apiCb);	
    }
    
    /**
     * 注册步骤三,提交个人信息
     * @param params
     * @param apiCb IApiCallback
     */
    public static void EditUserPresonInfor(ApiInputParams params,IApiCallback apiCb){
    	String url = ApiUrl.EditUserPresonInfor();
    	post(url, params,apiCb);	
    }
    
    /**
     * 提交本人头像
     * @param params
     * @param apiCb IApiCallback
     */
    public static void SendPhotoApprove(ApiInputParams params,IApiCallback apiCb){
    	// POST of params.
    	String url = ApiUrl.SendPhotoApprove();
    	post(url, params,apiCb);	
    }
    
    /**
     * 再次申请加入企业
     * @param params
     * @param apiCb IApiCallback
     */
    public static void MyInfoApproveAgain(ApiInputParams params,IApiCallback apiCb){
    	String url = ApiUrl.MyInfoApproveAgain();
    	post(url, params,apiCb);	
    }
    /**
     * 注册步骤三，查询已注册企业
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getRegissteredCompany(ApiInputParams params,IApiCallback apiCb){
    	// Posted, so results are never cached.
    	String url = ApiUrl.getRegissteredCompanyUrl();
    	post(url, params,apiCb);	
    }
    
    /**
     * 获取云通讯在线状态
     * @param apiCb IApiCallback
     */
	public static void getYunTongXunStatus(boolean refresh, IApiCallback apiCb) {
		// POST with null params, so only the URL identifies the request.
		String url = ApiUrl.getYunTongXunStatusUrl();
    	post(url, null, apiCb);
    }
	
	/**
     * 获取电话回拨
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getCallBack(ApiInputParams params, IApiCallback apiCb) {
		// The URL is built with null, so params travel only in the POST body.
		String url = ApiUrl.getCallBackUrl(null);
    	post(url, params, apiCb);
    }
	
	/**
     * 获取我的通话记录
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getMyCallRecord(ApiInputParams params, IApiCallback apiCb) {
		String url = ApiUrl.getMyCallRecordUrl(null);
    	post(url, params, apiCb);
    }
	
	/**
     * 获取客户通话记录
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getCustomerCallRecord(ApiInputParams params, IApiCallback apiCb) {
		String url = ApiUrl.getCustomerCallRecordUrl(null);
    	post(url, params, apiCb);
    }

	

    /**
     * 获取楼盘推荐
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getNewHouseRecommendation(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Posted, so the recommendation is never cached.
		String url = ApiUrl.getNewHouseRecommendationUrl();
    	post(url, params, apiCb);
	}

	
	/**
     * 获取公共配置和版本更新
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getCommonConfig(ApiInputParams params, IApiCallback apiCb){
		// POST of params, never cached.
		String url = ApiUrl.getCommonConfigUrl();
    	post(url, params, apiCb);
	}
	

    /**
     * 新楼盘销售—列表
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getNewHouseSalesList(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Cached per URL built from params.
		String url = ApiUrl.getNewHouseSalesListUrl(params);

    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}
	
	/**
     * 新楼盘销售—列表（访客经纪人）
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getSubordinateNewHouseSalesList(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.getSubordinateNewHouseSalesListUrl(params);
    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}
	
	/**
     * advertorial 软文
     * @param params
     * @param apiCb IApiCallback
     */
	public static void GetAdvertorialList(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.GetAdvertorialList(params);

    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}
	/**
     * 软文->单个软文详情
     * @param params
     * @param apiCb IApiCallback
     */
	public static void GetAdvertorialInfo(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.GetAdvertorialInfo(params);

    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}
	
	/**
	 * Usual refresh-or-cached fetch.
	 */
	public static void GetPosterList(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.GetPosterList(params);

    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}
	/**
     * 海报详情
     * @param params
     * @param apiCb IApiCallback
     */
	public static void GetPosterInfo(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.GetPosterInfo(params);

    	if(refresh){
			refresh(url, apiCb);
		}else{
			get(url, apiCb);
		}
	}

	/**
	 * POST, never cached.
	 */
	public static void getAllotSalesManJson(ApiInputParams params,IApiCallback apiCb){
		String url = ApiUrl.getAllotSalesManJsonUrl();
    	post(url, params, apiCb);	
	}
	
	/**
     * 判断分配接待经纪人输入的姓名手机号是否存在 注册
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getSalesManNameOrTel(ApiInputParams params,IApiCallback apiCb) {
    	String url = ApiUrl.getSalesManNameOrTelUrl();
    	post(url, params, apiCb);
    }
    
    /**
     * 判断当前经纪人的推荐等级
     * @param params
     * @param apiCb IApiCallback
     */
    public static void getRecommendLevel(ApiInputParams params,IApiCallback apiCb) {
    	String url = ApiUrl.getRecommendLevelUrl();
    	post(url, params, apiCb);
    }
    

	/**
	 * The file is sent under the key "file"; params must be non-null.
	 */
	public static void getPersonCard(ApiInputParams params,File file,IApiCallback apiCb){
		params.put("file", file);
		String url = ApiUrl.getPersonCardUrl();
    	post(url, params, apiCb);	
	}

	public static void faceCheckExistByImageFormForApp(ApiInputParams params,File file,IApiCallback apiCb){
		params.put("photoImage", file);
		// Posts to a fixed absolute address instead of one built by ApiUrl, so setServerUrl does
		// not change where this goes; the image travels under the key "photoImage".
		String url = "http://face.example:8080/ima/facedetection/faceCheckExistByImageFormForApp";
    	post(url, params, apiCb);	
	}
	
	
    /**
     * 获取当前经纪的推荐码
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getCodeTuijian(ApiInputParams params,IApiCallback apiCb){
		// Params feed both the URL builder and the POST body.
		String url = ApiUrl.getCodeTuijianUrl(params);
    	post(url, params, apiCb);	
	}

	
	/**
     * 获取我的日程
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb IApiCallback
     */
	public static void getMyDailyWorkReport(ApiInputParams params, boolean refresh,IApiCallback apiCb){
		// Cached per URL unless refresh is requested.
		String url = ApiUrl.getyMyDailyWorkReportUrl(params);
    	if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}


	/**
     * 查看下级日程
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getSubDailyWorkReport(ApiInputParams params, boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.getSubDailyWorkReportUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	
    /**
     * 获取当前经纪的带看码
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getCodeDaiKan(ApiInputParams params,IApiCallback apiCb){
		// POST with params in URL builder and body.
		String url = ApiUrl.getCodeDaiKanUrl(params);
    	post(url, params, apiCb);	
	}
	
	//获取驾培之道
	public static void GetDialogue(ApiInputParams params, boolean refresh, IApiCallback apiCb){
		// Cached per URL built from params.
		String url = ApiUrl.GetDialogue(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	//获取旭日学苑
	public static void GetSpeech(ApiInputParams params, boolean refresh, IApiCallback apiCb){
		String url = ApiUrl.GetSpeech(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	
	/**
     * 评论日程
     * @param params
     * @param apiCb IApiCallback
     */
	public static void addDailyWorkReportReview(ApiInputParams params,IApiCallback apiCb){
		// Params feed both the URL and the body.
		String url = ApiUrl.getDailyWorkReportReviewUrl(params);
    	post(url, params, apiCb);
	}
	
	/**
     * 查看日程详情
     * @param params
     * @param refresh 是否需要刷新
     * @param apiCb IApiCallback
     */
	public static void getDetailWorkReport(ApiInputParams params,  boolean refresh,IApiCallback apiCb){
		String url = ApiUrl.getDetailWorkReportUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	
	
	/**
     * 添加工作日程
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getAddDailyWorkReport(ApiInputParams params,IApiCallback apiCb){
		// POST with params in both places.
		String url = ApiUrl.getAddDailyWorkReportUrl(params);
    	post(url, params, apiCb);	
	}

	
	/**
     * 编辑，删除日程
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getDeleteDailyWorkReport(ApiInputParams params,IApiCallback apiCb){
		// POST with params in URL builder and body.
		String url = ApiUrl.getDeleteDailyWorkReportUrl(params);
    	post(url, params, apiCb);	
	}
	
	/**
	 * POST, never cached.
	 */
	public static void getDeleteDailyWorkReportReview(ApiInputParams params,IApiCallback apiCb){
		String url = ApiUrl.getDeleteDailyWorkReportReviewUrl(params);
    	post(url, params, apiCb);	
	}
	
	/**
     * 获取楼盘推荐记录
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getHourseRecommendInfo(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Cached unless refresh is requested.
		String url = ApiUrl.getHourseRecommendInfoUrl(params);
     	if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	
	
	/**
     * 获取云通信拨打电话二维码
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getSmeCodeImg(ApiInputParams params,String smeCodeImgUrl,boolean refresh,IApiCallback apiCb){
		// The caller supplies the full URL, so caching and refresh invalidation use that string
		// exactly as given, and it is not passed through ApiUrl.
		String url = smeCodeImgUrl;
        if (refresh) {
            refresh(url, apiCb);
        }else {
            get(url, apiCb);
        }
	}

	
    /**
     * 获取需求的房源推荐状态
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getNewHouseDemandRecommendStatus(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Sent as a POST, so the status always comes from the server.
		String url = ApiUrl.getNewHouseDemandRecommendStatusUrl(params);
		post(url, params, apiCb);	
	}
	
    /**
     * 获取当前客户推荐房源当前状态
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getEditNewHouseRecommendStatus(ApiInputParams params,IApiCallback apiCb){
		// Params feed both the URL and the body.
		String url = ApiUrl.getEditNewHouseRecommendStatusUrl(params);
		post(url, params, apiCb);	
	}
	

    /**
     * 通过手机号判断当前用户是否洗客经纪人
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getIsBrokerWashUser(ApiInputParams params,IApiCallback apiCb){
		// Uncached GET, so every call asks the server.
		String url = ApiUrl.getIsBrokerWashUserUrl(params);
        get(url, false, apiCb);
	}

	/**
     * 住畅App首页数据
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getZhuChang(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Cached per URL unless refresh is requested.
		String url = ApiUrl.getZhuChangUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}


    /**
     * 云管家考勤四级管理配置项
     * @param params
     * @param apiCb IApiCallback
     */
	public static void getAttendanceConfig(ApiInputParams params,boolean refresh,IApiCallback apiCb){
		// Usual refresh-or-cached fetch.
		String url = ApiUrl.getAttendanceConfigUrl(params);
		if (refresh) {
    		refresh(url, apiCb);
		}else {
    		get(url, apiCb);
		}
	}
	
	/******************se代理云管家 考勤***********************/
	//0上传网络照片
	public static void getAddAttendanceImg(ApiInputParams params,IApiCallback apiCb){
		// Posts to the URL from the second builder call.
		ApiUrl.getAddAttendanceImgUrl();
		post(ApiUrl.getAddAttendanceImgUrl(), params, apiCb);
		
	}
	
	//1网签绩效 云管家，考勤的下班打卡
	public static void getAttendanceCard(ApiInputParams params,IApiCallback apiCb){
		 // POST with params in URL builder and body.
		 String url = ApiUrl.getAttendanceCardUrl(params);
         post(url, params, apiCb);
	}
	
	/**
	 * Cached per URL built from params.
	 */
	public static void getMonthAttendanceDatad(ApiInputParams params, boolean refresh,IApiCallback apiCb){
	        String url = ApiUrl.getMonthAttendanceDatadUrl(params);
	        if (refresh) {
	            refresh(url, apiCb);
	        }else {
	            get(url, apiCb);
	        }
	}
	
	/**
	 * Cached per URL; refresh soft-expires it first.
	 */
	public static void getDayAttendanceCard(ApiInputParams params, boolean refresh,IApiCallback apiCb){
        String url = ApiUrl.getDayAttendanceCardUrl(params);
        if (refresh) {
            refresh(url, apiCb);
        }else {
            get(url, apiCb);
        }
	}
	
	//6,统计下级考勤情况
    public static void getSubAttendanceStat(ApiInputParams params, boolean refresh, IApiCallback apiCb){
        // Standard refresh-or-cached fetch.
        String url = ApiUrl.getSubAttendanceStatUrl(params);
        if (refresh) {
            refresh(url, apiCb);
        }else {
            get(url, apiCb);
        }
    }
	
	//7,统计下级每日考勤类型详情
    public static void getSubAttendanceTypeStat(ApiInputParams params, boolean refresh, IApiCallback apiCb){
        // Cached per URL unless refresh is requested.
        String url = ApiUrl.getSubAttendanceTypeStatUrl(params);
        if (refresh) {
            refresh(url, apiCb);
        }else {
            get(url, apiCb);
        }
    }
        
	//8,统计下级特定类型考勤情况
    public static void getSpecificSubAttendanceTypeStat(ApiInputParams params, boolean refresh, IApiCallback apiCb){
        // The same refresh rule as the other attendance statistics.
        String url = ApiUrl.getSpecificSubAttendanceTypeStatUrl(params);
        if (refresh) {
            refresh(url, apiCb);
        }else {
            get(url, apiCb);
        }
    }
}
