package app.cache.config;

/**
 * Cache configuration options.
 * <p>
 * Immutable configuration object for caching behavior.
 *
 * <p><b>Builder Pattern:</b> Use {@link Builder} to construct instances.
 *
 * <p><b>Builder Default Values:</b>
 * <ul>
 *     <li>Compression: enabled</li>
 *     <li>Encryption: enabled</li>
 *     <li>Memory Cache: enabled</li>
 *     <li>Disk Cache: disabled</li>
 *     <li>Prefetch: enabled</li>
 *     <li>Logging: enabled</li>
 * </ul>
 *
 */
public final class CacheOptions {
    private final boolean encryptionEnabled;
    private final boolean diskCacheEnabled;

    /**
     * Private constructor for Builder pattern.
     *
     * @param builder The builder to copy configuration from
     */
    private CacheOptions(Builder builder) {
        // Both flags are copied when the constructor runs, so changing the builder afterwards
        // never alters an instance already built.
        this.encryptionEnabled = builder.encryptionEnabled;
        this.diskCacheEnabled = builder.diskCacheEnabled;
    }

    /**
     * Check if encryption is enabled.
     *
     * @return true if encryption is enabled
     */
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * Check if disk cache tier is enabled.
     *
     * @return true if disk caching is enabled
     */
    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    /**
     * Builder for {@link CacheOptions}.
     *
     * <p>Use the builder pattern to construct cache configurations:
     * <pre>
     * {@code
     * CacheOptions options = new CacheOptions.Builder()
     *     .disableMemoryCache()
     *     .setDiskCacheEnabled(true)
     *     .build();
     * }
     * </pre>
     */
    public static final class Builder {
        private boolean compressionEnabled = true;
        /**
         * No builder method changes this flag, so every built instance reports encryption enabled.
         */
        private boolean encryptionEnabled = true;
        private boolean memoryCacheEnabled = true;
        /**
         * The disk tier stays off unless setDiskCacheEnabled(true) is called before build().
         */
        private boolean diskCacheEnabled = false; // opt-in
        private boolean prefetchEnabled = true;
        private boolean loggingEnabled = true;


        /**
         * Disable in-memory cache tier.
         *
         * @return Builder instance for chaining
         */
        public Builder disableMemoryCache() {
            this.memoryCacheEnabled = false;
            return this;
        }

        /**
         * Enable or disable disk cache tier.
         *
         * @param enable true to enable disk caching
         * @return Builder instance for chaining
         */
        public Builder setDiskCacheEnabled(boolean enable) {
            // The last call before build() wins, and passing false restores the default.
            this.diskCacheEnabled = enable;
            return this;
        }

        /**
         * Disable logging.
         *
         * @return Builder instance for chaining
         */
        public Builder disableLogging() {
            this.loggingEnabled = false;
            return this;
        }

        /**
         * Build the immutable {@link CacheOptions} instance.
         *
         * @return New CacheOptions instance with configured values
         */
        public CacheOptions build() {
            // Each call returns a separate instance from the builder's current state, so one
            // builder can produce several configurations.
            return new CacheOptions(this);
        }
    }
}
