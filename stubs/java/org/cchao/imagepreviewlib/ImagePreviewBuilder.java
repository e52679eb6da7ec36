// Stand-in for imagepreviewlib's ImagePreviewBuilder: shows the images full screen in a dialog built in code (a ViewPager of Glide-loaded ImageViews, a tap closes it) and reports page changes; without a preview activity there is no shared-element transition, so the pair view, the exit listener and onActivityReenter have nothing to do.
package org.cchao.imagepreviewlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

public final class ImagePreviewBuilder {
    private final Activity activity;
    private int initPosition;
    private List<String> urls;
    private ImagePreviewSelectListener selectListener;

    private ImagePreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ImagePreviewBuilder from(Activity activity) {
        return new ImagePreviewBuilder(activity);
    }

    public static void onActivityReenter(Activity activity, int resultCode, Intent data) {
    }

    public ImagePreviewBuilder setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        return this;
    }

    public ImagePreviewBuilder setImageUrlArray(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public ImagePreviewBuilder setPairView(View pairView) {
        return this;
    }

    public ImagePreviewBuilder setImagePreviewExitListener(ImagePreviewExitListener listener) {
        return this;
    }

    public ImagePreviewBuilder setImagePreviewSelectListener(ImagePreviewSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public void startActivity() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(activity).load(urls.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(initPosition, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (selectListener != null) selectListener.onPageSelect(position);
            }
        });
        dialog.setContentView(pager);
        dialog.show();
    }
}
