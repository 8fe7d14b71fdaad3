/*
 * Lets Picasso load a thumbnail for URIs with the "video" scheme. It builds a mini-kind thumbnail
 * from the URI's file path and reports the result as loaded from disk.
 */
package com.beltatix.dealer.adapters;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

class VideoRequestHandler extends RequestHandler {
    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        // Only URIs whose scheme is exactly "video" are handled; any other scheme is left to other
        // handlers.
        return (SCHEME_VIDEO.equals(scheme));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(),
                MediaStore.Video.Thumbnails.MINI_KIND);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
