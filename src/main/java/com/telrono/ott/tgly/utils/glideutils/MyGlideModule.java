/*
 * Configures Glide's disk cache to live in an app-internal folder named image_catch, capped at 50
 * * 1000 * 1000 = 50,000,000 bytes; no components are registered.
 */
package com.telrono.ott.tgly.utils.glideutils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //修改默认磁盘缓存路径:这里将目标文件夹名字改为image_catch（除了这种方式，Glide还提供了外部缓存和内部缓存，可根据需求进行选择）
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_catch", 50 * 1000 * 1000));//磁盘缓存上限50M
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
