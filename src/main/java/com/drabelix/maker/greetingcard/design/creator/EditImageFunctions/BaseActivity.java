/*
 * Sets up the shared Universal Image Loader singleton with a memory cache sized from the heap and
 * an unlimited disk cache in the app's cache directory. Subclasses call initImageLoaderIfNeeded,
 * which checks the singleton's isInited flag and builds the configuration through the private
 * initImageLoader only once. Once initialised, the configuration is global to every activity that
 * uses ImageLoader.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    private void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // maxMemory is the heap limit in bytes, and one fifth of it becomes the LRU capacity. For
        // example, a 256 MB limit (268435456) gives 53687091 bytes, about 51 MB.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();
        // 设置缓存大小为可用内存的1/5
        memoryCacheSize /= 5;

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Decoded images are capped at 480x800 in memory and on disk, loaded by three worker
        // threads in FIFO order, and stored in memory at only one size per image. Disk file names
        // come from hash codes.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayImageOptions(options)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Initialising the singleton here makes this configuration apply to every later
        // ImageLoader.getInstance() call in the process.
        ImageLoader.getInstance().init(configuration);
    }

    protected void initImageLoaderIfNeeded() {
        // Configuration is skipped when isInited() is true, so calls from several activities do not
        // rebuild the shared loader.
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader();
        }
    }
}
