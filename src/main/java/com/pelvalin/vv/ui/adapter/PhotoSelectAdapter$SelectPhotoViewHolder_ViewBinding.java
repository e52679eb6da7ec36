/*
 * Binds the selected-photo view holder's two images, the photo and its delete icon, from the item
 * view, and later releases them. The constructor keeps the holder so that unbind can null both
 * fields once; a repeated unbind throws.
 */
package com.pelvalin.vv.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class PhotoSelectAdapter$SelectPhotoViewHolder_ViewBinding implements Unbinder {
    private PhotoSelectAdapter.SelectPhotoViewHolder target;

    @UiThread
    public PhotoSelectAdapter$SelectPhotoViewHolder_ViewBinding(PhotoSelectAdapter.SelectPhotoViewHolder target,
            View source) {
        this.target = target;

        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        // The delete icon's id comes from the com.chicseven.vv.R class, the same id the adapter
        // uses for the delete tag and for click dispatch.
        target.ivDelete = Utils.findRequiredViewAsType(source, com.chicseven.vv.R.id.iv_delete, "field 'ivDelete'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoSelectAdapter.SelectPhotoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPhoto = null;
        target.ivDelete = null;
    }
}
