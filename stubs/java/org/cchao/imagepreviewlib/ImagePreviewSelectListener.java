// Stand-in for imagepreviewlib's ImagePreviewSelectListener: the page shown in the preview.
package org.cchao.imagepreviewlib;

public interface ImagePreviewSelectListener {
    void onPageSelect(int position);
}
