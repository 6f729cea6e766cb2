/*
 * A Glide model loader that turns a relative path string into a URL on AppConfig.serverUrl. It
 * hands that URL to the GlideUrl-to-stream loader, so fetching and caching stay with Glide.
 */
package com.syderex.animal.plant.util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.syderex.animal.plant.ad.AppConfig;

import java.io.InputStream;

/**
 * Loads a relative path such as "thumb-img/cat.jpg" from the app's server (AppConfig.serverUrl);
 * absolute file paths and uris are left to Glide's own loaders.
 */
public class ServerUrlLoader extends BaseGlideUrlLoader<String> {

    private ServerUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(String path, int width, int height, Options options) {
        // serverUrl is read at load time, so a later change applies to new loads; it must end with
        // a slash, because nothing is inserted between it and the path.
        return AppConfig.serverUrl + path;
    }

    @Override
    public boolean handles(String path) {
        return !path.startsWith("/") && !path.contains(":");
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
            return new ServerUrlLoader(factory.build(GlideUrl.class, InputStream.class));
        }

        /**
         * Nothing needs releasing here, because the factory holds no resources of its own.
         */
        @Override
        public void teardown() {
        }
    }
}
