// Replacement for okhttputils' com.zhy.http.okhttp.cookie.store.MemoryCookieStore: only its constructor is called.
package com.zhy.http.okhttp.cookie.store;

/**
 * Keeps no cookies, unlike okhttputils' in-memory CookieStore.
 */
public class MemoryCookieStore {
}
