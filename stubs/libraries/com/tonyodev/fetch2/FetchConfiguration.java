// Stand-in for Fetch2 (not served by the registry here): settings of a Fetch instance: app context,
// namespace, how many downloads run at once, logger and storage resolver.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.b;
import com.tonyodev.fetch2core.e_2;
import com.tonyodev.fetch2core.f_2;

public class FetchConfiguration {

    private final Context appContext;
    private final String namespace;
    private final int concurrentLimit;
    private final f_2 logger;
    private final b storageResolver;

    private FetchConfiguration(Builder builder) {
        appContext = builder.context;
        namespace = builder.namespace;
        concurrentLimit = builder.concurrentLimit;
        logger = new f_2(false, "fetch2");
        storageResolver = new b(appContext, e_2.k(appContext));
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public f_2 getLogger() {
        return logger;
    }

    public b getStorageResolver() {
        return storageResolver;
    }

    public static class Builder {

        private final Context context;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** At most limit downloads run at the same time (at least 1). */
        public Builder setDownloadConcurrentLimit(int limit) {
            this.concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
