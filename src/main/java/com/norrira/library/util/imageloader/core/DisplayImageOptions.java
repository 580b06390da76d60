/*
 * The Builder collects three flags, each false unless set, and build copies them into a new
 * immutable instance, so changing the builder afterwards leaves options already built unchanged.
 */
package com.norrira.library.util.imageloader.core;

/**
 * How images are requested: whether EXIF orientation is honoured and whether the memory and disk
 * caches are used. Made with its Builder.
 */
public final class DisplayImageOptions {

    private final boolean considerExifParams;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;

    private DisplayImageOptions(Builder builder) {
        considerExifParams = builder.considerExifParams;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
    }

    public static class Builder {
        private boolean considerExifParams;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        /**
         * Each setter returns the same builder so calls can be chained before build.
         */
        public Builder considerExifParams(boolean considerExifParams) {
            this.considerExifParams = considerExifParams;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate instance with the builder's
         * current flags.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
