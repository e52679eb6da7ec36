/*
 * Connects a SelectGalleryViewHolder to its row view. The constructor looks up the photo and
 * delete ImageViews by id and stores them in the holder. unbind nulls both fields so the holder no
 * longer refers to the views, and a second unbind throws.
 */
package com.pelvalin.vv.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

/** Binds SelectGalleryViewHolder.ivPhoto and ivDelete, as ButterKnife's processor would. */
public final class GallerySelectAdapter$SelectGalleryViewHolder_ViewBinding implements Unbinder {
    private GallerySelectAdapter.SelectGalleryViewHolder target;

    @UiThread
    public GallerySelectAdapter$SelectGalleryViewHolder_ViewBinding(GallerySelectAdapter.SelectGalleryViewHolder target, View source) {
        this.target = target;
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        // Both lookups are required, so a layout lacking either id fails here, at binding time,
        // rather than later when the field is used.
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        GallerySelectAdapter.SelectGalleryViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivPhoto = null;
        target.ivDelete = null;
    }
}
