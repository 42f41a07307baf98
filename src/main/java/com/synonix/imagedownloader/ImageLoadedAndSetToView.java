package com.synonix.imagedownloader;

public interface ImageLoadedAndSetToView {
    void imageDownloadedAndSetToView(Object identifier, boolean imageLoaded, boolean isFromATask);
    // isFromATask is for whether this picture requested from asyncTask or from cache
}
