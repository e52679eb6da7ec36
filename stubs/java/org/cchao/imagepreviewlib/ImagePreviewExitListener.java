// Stand-in for imagepreviewlib's ImagePreviewExitListener: the view the preview would shrink back into (the stand-in has no exit transition).
package org.cchao.imagepreviewlib;

import android.view.View;

public interface ImagePreviewExitListener {
    View exitView(int position);
}
