// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

public final class GameRequestContent {
    private String title, message;

    public String getTitle() { return title; }
    public String getMessage() { return message; }

    public static final class Builder {
        private final GameRequestContent c = new GameRequestContent();

        public Builder setTitle(String t) { c.title = t; return this; }
        public Builder setMessage(String m) { c.message = m; return this; }
        /**
         * Returns the builder's own instance, so later setters change content already built.
         */
        public GameRequestContent build() { return c; }
    }
}
