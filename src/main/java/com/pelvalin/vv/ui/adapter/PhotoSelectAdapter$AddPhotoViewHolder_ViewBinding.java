/*
 * Binds the add-photo view holder's image to the iv_add_photo view inside its item view, and later
 * releases that reference. The constructor stores the holder and fills its field, and unbind
 * clears both.
 */
package com.pelvalin.vv.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class PhotoSelectAdapter$AddPhotoViewHolder_ViewBinding implements Unbinder {
    private PhotoSelectAdapter.AddPhotoViewHolder target;

    @UiThread
    public PhotoSelectAdapter$AddPhotoViewHolder_ViewBinding(PhotoSelectAdapter.AddPhotoViewHolder target,
            View source) {
        this.target = target;

        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'ivPhoto'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoSelectAdapter.AddPhotoViewHolder target = this.target;
        // The stored holder is nulled on the first unbind, so a second call fails here instead of
        // passing unnoticed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPhoto = null;
    }
}
