// Plain stand-in for Google Play services' com.google.android.gms.common.api.Api: an API key handed to GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
