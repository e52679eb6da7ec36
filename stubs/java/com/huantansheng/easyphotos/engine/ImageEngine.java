// Stand-in for EasyPhotos' ImageEngine: the engine the album would draw its thumbnails with; the stand-in album has no screen, so it asks nothing of it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
