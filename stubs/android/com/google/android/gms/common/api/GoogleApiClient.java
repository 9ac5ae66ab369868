// Plain stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (outside service):
// builds an object that never connects anywhere.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    GoogleApiClient() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignored here; the real builder registers the api for connecting.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
