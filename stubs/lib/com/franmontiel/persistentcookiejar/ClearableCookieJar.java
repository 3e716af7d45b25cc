package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Stand-in for PersistentCookieJar's ClearableCookieJar: the okhttp CookieJar type the app keeps
 * its PersistentCookieJar as.
 */
public interface ClearableCookieJar extends CookieJar {
}
