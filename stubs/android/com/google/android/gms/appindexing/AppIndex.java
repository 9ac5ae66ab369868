// Plain stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (outside service): only the API key.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();

    private AppIndex() {
    }
}
