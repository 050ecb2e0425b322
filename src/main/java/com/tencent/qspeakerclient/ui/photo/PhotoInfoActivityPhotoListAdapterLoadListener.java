/*
 * Glide request listener for the image loads of PhotoInfoActivity's photo list adapter: a failed
 * load is logged with its URL and the exception.
 */
package com.tencent.qspeakerclient.ui.photo;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qspeakerclient.util.LogUtil;

class PhotoInfoActivityPhotoListAdapterLoadListener implements RequestListener<String, GlideDrawable> {
    final PhotoInfoActivity.PhotoListAdapter adapter;

    PhotoInfoActivityPhotoListAdapterLoadListener(final PhotoInfoActivity.PhotoListAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public boolean onException(final Exception e, final String url, final Target<GlideDrawable> target, final boolean isFirstResource) {
        LogUtil.log("PhotoListAdapter", "onException() > " + url, e);
        // Returning false leaves the failure to Glide, so the target still gets its failed-load
        // handling.
        return false;
    }

    @Override
    public boolean onResourceReady(final GlideDrawable resource, final String url, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
        // Returning false lets Glide put the ready image into the target as usual.
        return false;
    }
}
