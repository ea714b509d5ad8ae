// Stand-in for the Facebook SDK's ShareLinkContent: an empty link share.
package com.facebook.share.model;

public class ShareLinkContent {
    public static class Builder {
        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
