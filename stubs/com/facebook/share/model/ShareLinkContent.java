// Stand-in for the Facebook SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private Uri contentUrl;
    private String quote;

    public Uri getContentUrl() { return contentUrl; }
    public String getQuote() { return quote; }

    public static final class Builder {
        private final ShareLinkContent c = new ShareLinkContent();

        public Builder setContentUrl(Uri u) { c.contentUrl = u; return this; }
        public Builder setQuote(String q) { c.quote = q; return this; }
        /**
         * Hands back the builder's own object, so a later setter also alters this content.
         */
        public ShareLinkContent build() { return c; }
    }
}
