// Stand-in for Facebook share: one photo.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    /**
     * Public field here; the real class has getBitmap().
     */
    public final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(bitmap);
        }
    }
}
