/*
 * Connects an AddPhotoViewHolder to its inflated view. The constructor finds the ImageView by id
 * and stores it in the holder's field, and unbind clears that field again. A binding can be
 * cleared once only.
 */
package com.pelvalin.vv.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

/** Binds AddPhotoViewHolder.ivPhoto, as ButterKnife's processor would. */
public final class GallerySelectAdapter$AddPhotoViewHolder_ViewBinding implements Unbinder {
    private GallerySelectAdapter.AddPhotoViewHolder target;

    @UiThread
    public GallerySelectAdapter$AddPhotoViewHolder_ViewBinding(GallerySelectAdapter.AddPhotoViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if source lacks the id or the view found is not an
        // ImageView.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'ivPhoto'", ImageView.class);
    }

    @Override
    public void unbind() {
        GallerySelectAdapter.AddPhotoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first, so a second unbind reaches the null check and throws.
        this.target = null;
        target.ivPhoto = null;
    }
}
