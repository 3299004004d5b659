package com.mivilor.net;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HTTP client of the shop-server calls (DBHelper); timeouts come with each request.
 */
public class TheStoreHttpClient extends DefaultHttpClient {
}
