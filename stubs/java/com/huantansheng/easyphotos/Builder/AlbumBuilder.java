// Stand-in for EasyPhotos' AlbumBuilder: start launches an (unresolvable) stand-in album intent for result carrying the count to pick; the answer gives the picked Photos under EasyPhotos.RESULT_PHOTOS. The album's look (camera, menus, language, file provider) is accepted and not kept.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

public class AlbumBuilder {
    public static final String ACTION_ALBUM = "com.huantansheng.easyphotos.standin.ALBUM";

    private final Activity activity;
    private int count = 1;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setLanguage(String language) {
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_ALBUM).putExtra("count", count), requestCode);
    }
}
