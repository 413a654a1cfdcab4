/*
 * Supplies banner images to the slider library. getItemCount gives the number of slides, and
 * onBindImageSlide passes the path of the banner at the requested index to the slide's view
 * holder, which loads it.
 */
package com.zalmerex.app.adapters;

import com.zalmerex.app.models.Banner;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {
    List<Banner.AdvertiseEntity> arrSlide;

    /**
     * Initial List Slide
     *
     * @param arrSlide instance List Slide
     */
    public MainSliderAdapter(List<Banner.AdvertiseEntity> arrSlide) {
        this.arrSlide = arrSlide;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero slides.
        if (arrSlide != null && arrSlide.size() >= 0) {
            return arrSlide.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindImageSlide(int imagePosition, ImageSlideViewHolder imageSlideViewHolder) {
        // Any exception from reading the entry or binding its path is caught here, and that slide
        // is left without an image.
        try {
            imageSlideViewHolder.bindImageSlide(arrSlide.get(imagePosition).getPath());
        } catch (Exception e) {
        }

    }

}
