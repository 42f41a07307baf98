package com.synonix.imagedownloader;

public interface ImageLoadedAndSetToView {
    void imageDownloadedAndSetToView(Object pos, boolean isFromATask, boolean imageLoaded);
    // isFromATask is for whether this picture requested from asyncTask or from cache
}
