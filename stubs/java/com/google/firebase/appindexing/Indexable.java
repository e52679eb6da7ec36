// Stand-in for Firebase App Indexing's Indexable: a page's name and URL.
package com.google.firebase.appindexing;

/**
 * build makes an Indexable whose toString is name, space, URL.
 */
public interface Indexable {
    class Builder {
        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            String text = name + " " + url;
            return new Indexable() {
                @Override
                public String toString() {
                    return text;
                }
            };
        }
    }
}
