/*
 * Adapts the banner slider's image-loading hook to Picasso's shared instance, which loads a URL or
 * a resource into the given ImageView.
 */
package com.zalmerex.app.service;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicasoLoadingService implements ImageLoadingService {

    /**
     * The context is not kept, because Picasso.get() supplies the instance.
     */
    public PicasoLoadingService(Context context) {
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        Picasso.get().load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        // The placeholder shows while the image loads, and the error drawable shows if the load
        // fails.
        Picasso.get().load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
