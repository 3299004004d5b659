/*
 * Loads images into ImageViews asynchronously through three levels: a memory map of soft
 * references, files in a folder on external storage, and a network download. Every public
 * loadImage overload funnels into one private method. That method builds a Param, picks a source
 * mode from the URL's entry in imageState and from Config, and passes it to an ImageTask. The task
 * checks memory on the caller's thread and otherwise shows placeholders and runs doInBackground,
 * which reads the file, downloads, saves and caches. onPostExecute applies the result only if the
 * view's tag still equals the URL, and progress updates record per-URL states that later loads
 * read.
 */
package com.mivilor.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mivilor.main.Config;
import com.mivilor.util.Util;
import com.prinevo.thelib.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片
 */
public class ImageLoaderUtil {

    /**
     * Keyed by image URL and filled in doInBackground, while load and getImageByUrl read it; the
     * synchronized wrapper guards each single get or put. Because values are soft references, a
     * key can still be present after its drawable has been collected.
     */
    private final Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Holds one IMG_* value per URL, written by onProgressUpdate and the touch listener and read
     * by loadImage, load and onPostExecute. A missing key means no network load has been published
     * for that URL.
     */
    private final HashMap<String, Integer> imageState = new HashMap<String, Integer>(); // 0touch  1loading  2loaded  3error

    /**
     * These values match the codes listed on imageState and are compared against its entries in
     * the NET_ONLY branch and in onPostExecute.
     */
    public static final int IMG_TOUCH = 0;
    public static final int IMG_LOADING = IMG_TOUCH+1;
    public static final int IMG_LOADED = IMG_LOADING+1;
    public static final int IMG_LOAD_FAIL = IMG_LOADED+1;

    /**
     * Only choose which placeholder and loading animation size is shown; a null type is handled
     * like PIC_TYPE_160x160.
     */
    public static final int PIC_TYPE_160x160 = 1;
    public static final int PIC_TYPE_180x120 = PIC_TYPE_160x160+1;
    public static final int PIC_TYPE_90x90 = PIC_TYPE_180x120+1;

    private static final String NO_MEDIA = ".nomedia";
    /**
     * Appended after the URL's own extension in every cache file name, so a URL ending in .png
     * maps to a name ending in .png.cache.
     */
    private static final String EXT_FILE_NAME = ".cache";
    /**
     * Computed once when the class loads: a folder named after the package under the external
     * storage root.
     */
    private static final File CACHE_ROOT_DIR = new File(Environment
            .getExternalStorageDirectory(), Config.getPackageName());

    /**
     * Defaults to saving to storage and playing the animation, with no picture type, so the
     * request resolves to SDCARD_ELSE_NET.
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        loadImage(imageUrl, true, imageView);
    }

    /**
     * The sizes are widened to Float and forwarded as the task's execute parameters.
     */
    public void loadImage(String imageUrl, ImageView imageView, int width, int height) {
        loadImage(imageUrl, imageView, true, false, null, null, width * 1.0f, height * 1.0f);
    }

    /**
     * Keeps saving on and passes no picture type.
     */
    public void loadImage(String imageUrl, ImageView imageView, boolean isPlayAnimation) {
        loadImage(imageUrl, true, imageView, isPlayAnimation, null);
    }

    /**
     * Plays the animation and passes no picture type.
     */
    public void loadImage(String imageUrl, boolean isSaveImage,
                          ImageView imageView) {
        loadImage(imageUrl, isSaveImage, imageView, true, null);
    }

    /**
     * Passing a non-null type is what allows SDCARD_ONLY or NET_ONLY modes when
     * Config.isDownloadImg() is false.
     */
    public void loadImage(String imageUrl, ImageView imageView, Integer type) {
        loadImage(imageUrl, true, imageView, type);
    }

    /**
     * The processor runs in doInBackground after any download has already been saved. As a result,
     * the storage file keeps the plain image, while the memory cache and the view get the
     * reflected copy.
     */
    public void loadReflectedImage(String imageUrl, ImageView imageView) {
        ProcessDrawable pd = new ProcessDrawable() {
            public Drawable process(Drawable drawable) {
                if (drawable == null) {
                    return null;
                }

                // Expects a BitmapDrawable; any other drawable type fails this cast.
                BitmapDrawable d = ((BitmapDrawable) drawable);
                Bitmap bitmap = d.getBitmap();
                if (bitmap == null) {
                    return null;
                }
                return new BitmapDrawable(Util.createReflectedImage(bitmap));
            }
        };
        loadImage(imageUrl, imageView, true, false, null, pd, null, null);
    }

    private void loadImage(String imageUrl, boolean isSaveImage,
                           ImageView imageView, Integer type) {
        loadImage(imageUrl, isSaveImage, imageView, true, type);
    }

    private void loadImage(String imageUrl, boolean isSaveImage,
                           ImageView imageView, boolean isPlayAnimation, Integer type) {
        loadImage(imageUrl, imageView, isSaveImage, isPlayAnimation, type,
                null, null, null);
    }

    /**
     * Passes isRemovePreImg as true, so the view is reset to the default image before a background
     * load starts.
     */
    private void loadImage(String imageUrl, ImageView imageView, boolean isSaveImage,
                           boolean isPlayAnimation, Integer type, ProcessDrawable pd, Float width, Float height) {
        loadImage(imageUrl, imageView, isSaveImage, isPlayAnimation, type,
                pd, width, height, true);
    }

    private void loadImage(String imageUrl, ImageView imageView, boolean isSaveImage,
                           boolean isPlayAnimation, Integer type, ProcessDrawable pd,
                           Float width, Float height, boolean isRemovePreImg) {
        // A view without a tag is ignored. Results are applied only when the tag equals the URL,
        // so callers must tag the view with the URL first.
        if (TextUtils.isEmpty(imageUrl) || imageView.getTag() == null) {
            return;
        }

        Param p = new Param();
        p.imageView = imageView;
        p.imageUrl = imageUrl;
        p.isSaveImage = isSaveImage;
        p.imageType = type;
        p.isPlayAnimation = isPlayAnimation;
        p.processDrawable = pd;
        p.isRemovePreImg = isRemovePreImg;

        // This branch needs a URL that another task is already downloading (state 1 is
        // IMG_LOADING), a picture type, and automatic download turned off. NET_ONLY then makes
        // load show the loading animation without starting a second download, since it executes
        // only for IMG_TOUCH.
        if(imageState.get(p.imageUrl)!=null && imageState.get(p.imageUrl)==1 && type!=null && !Config.isDownloadImg()){
            p.imgSrcType = Param.NET_ONLY;
        } else {
            // No type, or download allowed, reads the file and then the net. Otherwise, for
            // example type PIC_TYPE_90x90 with download off, the view shows a tap placeholder
            // unless the file already exists.
            p.imgSrcType = (type==null || Config.isDownloadImg())?Param.SDCARD_ELSE_NET:Param.SDCARD_ONLY;

        }

        ImageTask task = new ImageTask(p);
        task.load(width, height);
    }

    /**
     * 清楚IMAGECACHE， 由于存的对象都是SOFTREFERENCE，不怕内存不足
     */
    public void clearMemoryCache() {
        // Only the memory map is emptied; files under CACHE_ROOT_DIR stay and are found again by
        // later loads.
        imageCache.clear();
    }


    /**
     * 通过url获取图片，缓存和SDCARD都没有时后台下载
     *
     * @param imageUrl 图片url
     * @return 已缓存的图片，没有则为null
     */
    public Drawable getImageByUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.equals("")) {
            return null;
        }
        Param param = new Param();
        param.imageUrl = imageUrl;
        param.isSaveImage = true;
        param.imageView = null;
        param.imageType = null;
        // Left null; onPostExecute only unboxes it inside its imageView != null branch, which this
        // request never enters.
        param.isPlayAnimation = null;
        param.processDrawable = null;
        param.isRemovePreImg = false;
        //1. load from cache
        Drawable drawable = loadImageFromCache(imageUrl);
        if (drawable != null) {
            return drawable;
        }
        //2. load from sdcard
        drawable = loadImageFromSDCard(imageUrl, null);
        if (drawable != null) {
            return drawable;
        }
        //3. load from net
        ImageTask task = new ImageTask(param);
        task.download();

        return null;
    }


    /**
     * 每次从地址读取图片都会产生的结构信息
     */
    public class Param {
        public static final int SDCARD_ONLY = 1;
        public static final int SDCARD_ELSE_NET = 2;
        public static final int NET_ONLY = 3;
        /**
         * 图像的地址，要求是http地址
         */
        public String imageUrl;
        /**
         * 将要显示图片的view
         */
        public ImageView imageView;
        /**
         * 图像的类型，对应PIC_TYPE_*，为空时按PIC_TYPE_160x160处理
         */
        public Integer imageType;
        /**
         * 是否要保存，所谓保存就是保存到CACHE_ROOT_DIR代表的SDCARD 目录下，可脱机使用，默认保存
         */
        public Boolean isSaveImage = true;
        /**
         * 是否需要播放动画
         */
        public Boolean isPlayAnimation = null;
        /**
         * 处理Drawable
         */
        public ProcessDrawable processDrawable = null;

        /**
         * When true, load replaces the view's image with the default background before executing,
         * so a recycled view does not keep showing its previous picture.
         */
        public Boolean isRemovePreImg = true;

        /**
         * Decides which sources doInBackground tries and which branch load takes. It defaults to
         * SDCARD_ELSE_NET, the mode getImageByUrl relies on.
         */
        public int imgSrcType = SDCARD_ELSE_NET;
    }

    /**
     * Called in doInBackground on a non-null drawable before caching; returning null leaves
     * nothing cached and a null result.
     */
    interface ProcessDrawable {
        public Drawable process(Drawable drawable);
    }

    /**
     * Each load path creates a new ImageTask, including the retry started from the touch listener.
     */
    public class ImageTask extends ImageAsyncTask<Object, Object, Drawable> {
        private Param p;
        private Context ctx;

        public ImageTask(Param param) {
            p = param;
            // Used only to fetch placeholder drawables from resources.
            ctx = Config.app();
        }

        /**
         * Skips the memory check and all view changes, because getImageByUrl calls it with no
         * view.
         */
        public void download(Object... params) {
            this.execute(params);
        }

        /**
         * Changes the view directly before any background work, so it must run where the view may
         * be modified.
         */
        public void load(Object... params) {
            Drawable drawable = loadImageFromCache(p.imageUrl);
            if (drawable != null) {
                // A memory hit is shown only if the tag still matches. Clearing the background and
                // listener removes a tap placeholder left from an earlier SDCARD_ONLY pass.
                if (p.imageView.getTag() != null && p.imageView.getTag().equals(p.imageUrl)) {
                    p.imageView.setImageDrawable(drawable);
                    p.imageView.setBackgroundDrawable(null);
                    p.imageView.setOnTouchListener(null);
                }
            } else {
                switch (p.imgSrcType) {
                    case Param.SDCARD_ELSE_NET:
                        if (p.isRemovePreImg) {
                            p.imageView.setImageDrawable(null);
                            p.imageView.setBackgroundResource(R.drawable.default_image_160x160);
                        }
                        this.execute(params);
                        break;

                    case Param.SDCARD_ONLY:
                        //判断sdcard是否有该图像，有的话加载，否则显示touch标志
                        if (isExistOnSdcard(p.imageUrl)) {
                            if (p.isRemovePreImg) {
                                p.imageView.setImageDrawable(null);
                                p.imageView.setBackgroundResource(R.drawable.default_image_160x160);
                            }
                            this.execute(params);
                        } else {
                            // The image is cleared and the tap placeholder is set as the
                            // background. The listener relies on this, since it only reacts while
                            // getDrawable() is null.
                            p.imageView.setImageDrawable(null);
                            if ((p.imageType == null) || (p.imageType == PIC_TYPE_160x160)) {
                                p.imageView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.default_click_160x160));
                            } else if (p.imageType == PIC_TYPE_180x120) {
                                p.imageView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.default_click_180x120));
                            } else if(p.imageType == PIC_TYPE_90x90){
                                p.imageView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.default_click_90x90));
                            }
                            // On the first press the listener switches this same Param to NET_ONLY
                            // and records IMG_TOUCH. The new task's load then takes the IMG_TOUCH
                            // branch, which shows the animation and downloads. The listener
                            // removes itself and consumes the press.
                            p.imageView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN && p.imageView.getDrawable() == null) {
                                        p.imgSrcType = Param.NET_ONLY;
                                        p.isRemovePreImg = false;
                                        imageState.put(p.imageUrl, 0);
                                        ImageTask task = new ImageTask(p);
                                        task.load();
                                        v.setOnTouchListener(null);

                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                        break;

                    case Param.NET_ONLY:
                        // Never null when reached: loadImage picks NET_ONLY only after finding an
                        // entry, and the touch listener writes one first.
                        Integer state = imageState.get(p.imageUrl);
                        // IMG_LOADING means another task already owns the download, so only the
                        // animation is shown; IMG_TOUCH also starts this task.
                        if (IMG_LOADING == state || state == IMG_TOUCH) {
                            if (p.imageType == null || p.imageType == PIC_TYPE_160x160) {
                                p.imageView.setImageResource(R.drawable.loading_animation_drawable_160x160);
                            } else if (p.imageType == PIC_TYPE_180x120) {
                                p.imageView.setImageResource(R.drawable.loading_animation_drawable_180x120);
                            } else if(p.imageType == PIC_TYPE_90x90){
                                p.imageView.setImageResource(R.drawable.loading_animation_drawable_90x90);
                            }

                            p.imageView.setBackgroundDrawable(null);

                            Drawable drawable1 = p.imageView.getDrawable();
                            // setImageResource with an animation list yields an AnimationDrawable
                            // that does not run until started.
                            if (drawable1 instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable1).start();
                            }

                            p.imageView.setOnTouchListener(null);
                            if (state == IMG_TOUCH) {
                                this.execute(params);
                            }
                        } else if (IMG_LOADED == state) {
                            Drawable drawable1 = p.imageView.getDrawable();
                            if (drawable1 instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable1).stop();
                            }
                            // The file is expected on storage, so the task is rerun as file-only
                            // and does no network access.
                            p.imgSrcType = Param.SDCARD_ONLY;
                            if (p.isRemovePreImg) {
                                p.imageView.setImageDrawable(null);
                                p.imageView.setBackgroundResource(R.drawable.default_image_160x160);
                            }
                            this.execute(params);
                        } else if (IMG_LOAD_FAIL == state) {
                            // After a failed download the view is left empty, with no placeholder
                            // and no listener.
                            Drawable drawable1 = p.imageView.getDrawable();
                            if (drawable1 instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable1).stop();
                            }
                            p.imageView.setImageDrawable(null);
                            p.imageView.setBackgroundDrawable(null);
                            p.imageView.setOnTouchListener(null);
                        }
                        break;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object... obs) {
            // Receives each IMG_* value published by doInBackground, so the state map changes in
            // these callbacks rather than in the background code.
            imageState.put(p.imageUrl, ((Integer) obs[0]).intValue());
        }

        @Override
        protected Drawable doInBackground(Object... params) {
            // The execute parameters are not read. SDCARD_ONLY reads only the file and publishes
            // no state. SDCARD_ELSE_NET falls back to the net, and NET_ONLY skips the file and
            // publishes IMG_LOADING first.
            Drawable drawable = null;
            //sdcard-------------------------------------------------------------
            if (p.imgSrcType != Param.NET_ONLY) {
                drawable = loadImageFromSDCard(p.imageUrl, null);
            } else {
                publishProgress(IMG_LOADING);
            }
            //net----------------------------------------------------------------
            if (drawable == null && p.imgSrcType != Param.SDCARD_ONLY) {
                // Eleven bytes: slot 0 receives the count read and slots 1 to 10 the stream's
                // first bytes, later used to choose PNG or JPEG when saving.
                byte[] imgType = new byte[11];
                //下载
                drawable = loadImageFromNet(p.imageUrl, imgType);
                if (drawable != null) {
                    publishProgress(IMG_LOADED);
                    if (p.isSaveImage) {
                        // Saves the unprocessed download, before processDrawable runs.
                        saveImageToSDCard(drawable, imgType, p.imageUrl);
                    }
                } else {
                    publishProgress(IMG_LOAD_FAIL);
                }
            }
            //cache temp----------------------------------------------------------------
            if (drawable != null) {
                //处理
                if (p.processDrawable != null) {
                    drawable = p.processDrawable.process(drawable);
                }
                //保存
                if (drawable != null && p.isSaveImage) {
                    // Stored under the URL, and only for the processed drawable.
                    imageCache.put(p.imageUrl, new SoftReference<Drawable>(drawable));
                }
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A view reused for another URL while this task ran has a different tag, and this
            // check keeps the stale result off it.
            if (p.imageView != null && !this.isCancelled() &&
                    p.imageView.getTag() != null && p.imageView.getTag().equals(p.imageUrl)) {
                Drawable drawable = p.imageView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                //不下载全网 set error image
                if (imageState.get(p.imageUrl) != null && imageState.get(p.imageUrl) == IMG_LOAD_FAIL
                        && result == null && p.imageType != null && p.imgSrcType != Param.SDCARD_ELSE_NET) {
                    if (p.imageType == null || (p.imageType == PIC_TYPE_160x160)) {
                        p.imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.default_click_160x160));
                    } else if (p.imageType == PIC_TYPE_180x120) {
                        p.imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.default_click_180x120));
                    }else if(p.imageType == PIC_TYPE_90x90){
                        p.imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.default_click_90x90));
                    }
                    p.imageView.setBackgroundDrawable(null);
                } else {
                    // Any other case shows the result; a null result leaves the default image as
                    // background.
                    p.imageView.setImageDrawable(result);
                    if (result == null) {
                        p.imageView.setBackgroundResource(R.drawable.default_image_160x160);
                    } else {
                        p.imageView.setBackgroundDrawable(null);
                    }
                }

                if (p.isPlayAnimation && result != null) {
                }
            }
        }
    }

    /**
     * Returns null both when the URL was never cached and when its soft reference has been
     * cleared.
     */
    private Drawable loadImageFromCache(String imageUrl) {
        Drawable drawable = null;
        SoftReference<Drawable> reference = imageCache.get(imageUrl);

        if (reference != null) {
            drawable = reference.get();
        }

        return drawable;
    }

    private static Drawable loadImageFromSDCard(String imageUrl, Object[] threshold) {
        // The file name is the URL's hashCode plus its extension and ".cache". Save and
        // isExistOnSdcard build the same name, so all three agree on one path per URL.
        File imgSdcard = new File(CACHE_ROOT_DIR, String.valueOf(imageUrl
                .hashCode()) + getFileExtName(imageUrl));

        if (imgSdcard.exists() && imgSdcard.isFile()) {
            Bitmap btp = null;
            // threshold, when given, holds target height then target width as Float.
            if (threshold != null && threshold.length == 2 && threshold[0] != null && threshold[0] != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgSdcard.getAbsolutePath(), options);
                // Example: an 800x600 image with threshold {100f, 100f} gives heightRatio 8 and
                // widthRatio 6, so inSampleSize is 8. When both ratios are 2 or less, the sample
                // size is fixed at 2.
                int heightRatio = (int) Math.ceil(options.outHeight / (float) ((Float)threshold[0]));
                int widthRatio = (int) Math.ceil(options.outWidth / (float) ((Float)threshold[1]));
                if (heightRatio > 2 || widthRatio > 2) {
                    if (heightRatio > widthRatio) {
                        options.inSampleSize = heightRatio;
                    } else {
                        options.inSampleSize = widthRatio;
                    }
                } else {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                btp = BitmapFactory.decodeFile(imgSdcard.getAbsolutePath(), options);
            } else {
                btp = BitmapFactory.decodeFile(imgSdcard.getAbsolutePath());
            }

            // decodeFile returns null for unreadable data, and that is passed on as a miss.
            if(btp != null) {
                return new BitmapDrawable(btp);
            }
        }

        return null;
    }

    /**
     * 从网络加载图片
     *
     * @param imageURL 图片地址
     * @param imgType  长度为11时，[0]存读取的字节数，[1..10]存图片头部字节
     * @return 加载失败时为null
     */
    private static Drawable loadImageFromNet(String imageURL, byte[] imgType) {
        Drawable drawable = null;
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new URL(imageURL).openStream());
            int limit = 10;
            // Up to ten bytes are read after mark and the stream is then reset, so
            // createFromStream still decodes from the first byte. read may return fewer than ten,
            // and that count goes into slot 0.
            if (imgType != null && imgType.length == 11 && stream.markSupported()) {
                stream.mark(limit);
                imgType[0] = (byte) stream.read(imgType, 1, limit);
                stream.reset();
            }
            // The second argument is only a source name for the drawable; the format comes from
            // the bytes.
            drawable = Drawable.createFromStream(stream, "image.jpg");
        } catch (Exception e) {
            // Any failure, such as a bad URL, an I/O error or undecodable data, returns null;
            // logging happens only when Config.isChooseServer() is true.
            if (Config.isChooseServer()) {
                Log.w("ImageLoader", "load image fail: " + imageURL);
            }
            drawable = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return drawable;
    }

    private static void saveImageToSDCard(Drawable drawable, byte[] imgType, String imageUrl) {
        if (drawable == null || imageUrl == null) {
            return;
        }

        // Without mounted external storage nothing is written and the image lives only in memory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return;
        }

        // Errors while creating the folder or the .nomedia file are ignored, and the write below
        // is still attempted.
        try {
            if (!(CACHE_ROOT_DIR.exists() && CACHE_ROOT_DIR.isDirectory())) {
                CACHE_ROOT_DIR.mkdirs();
            }
            // 新建文件 ".nomedia" 为了不让缓存目录下的图片在相册里显示
            File noMediaFile = new File(CACHE_ROOT_DIR, NO_MEDIA);
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (Exception ignore) {
        }

        FileOutputStream out = null;
        try {
            File file = new File(CACHE_ROOT_DIR, String.valueOf(imageUrl
                    .hashCode()) + getFileExtName(imageUrl));

            out = new FileOutputStream(file);
            // Assumes the downloaded drawable is a BitmapDrawable; otherwise the cast fails and
            // the exception is only printed.
            Bitmap bp = ((BitmapDrawable) drawable).getBitmap();
            // PNG is chosen if the header check says .png or the URL's extension contains .png;
            // everything else is re-encoded as JPEG at quality 100. For example, a header matched
            // as .gif is still saved as JPEG.
            if (".png".equalsIgnoreCase(getRealExtName(imgType, ".jpg"))
                    || getFileExtName(imageUrl).contains(".png")) {
                bp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            // 保存最后一次修改时间
            file.setLastModified(new Date().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String getRealExtName(byte[] imgType, String defExt) {
        String realExt = defExt;
        // Tests header bytes only when all ten were read, meaning slot 0 equals 10. If no byte
        // pattern matches, defExt is returned.
        if (imgType != null && imgType.length == 11 && imgType[0] == 10) {
            if (imgType[1] == 71 && imgType[2] == 73 && imgType[3] == 70) {
                realExt = ".gif";
            } else if (imgType[2] == 80 && imgType[3] == 78 && imgType[4] == 71) {
                realExt = ".png";
            } else if (imgType[7] == 74 && imgType[8] == 70 && imgType[9] == 73 && imgType[10] == 70) {
                realExt = ".jpg";
            }
        }

        return realExt;
    }

    // 取url中的扩展名，没有时默认为.jpg
    private static String getFileExtName(String imageUrl) {
        int dotIndex = imageUrl.lastIndexOf(".");
        int maxSperate = Math.max(imageUrl.lastIndexOf("/"), imageUrl.lastIndexOf("\\"));
        return (dotIndex != -1 && maxSperate != -1 && dotIndex > maxSperate) ? imageUrl.substring(dotIndex) + EXT_FILE_NAME : ".jpg" + EXT_FILE_NAME;
    }

    private boolean isExistOnSdcard(String imageUrl) {
        // Uses the same file name as loadImageFromSDCard, so true means a file exists even though
        // it may not decode.
        File imgSdcard = new File(CACHE_ROOT_DIR, String.valueOf(imageUrl.hashCode()) + getFileExtName(imageUrl));
        return imgSdcard.exists() && imgSdcard.isFile();
    }

}
