package com.ixtenix.gamewall.utils;

import com.ixtenix.funnetworks.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class BackendCommunication {

    private static final String TAG = BackendCommunication.class.getSimpleName();

    /**
     * Requests url and, when followRedirects, follows each redirect while it stays http(s).
     * Returns the last URL (a non-http(s) location such as market://, or the URL that answered
     * 200), or null on failure. tryOnWeb is the caller's choice of opening the result.
     */
    public String resolveDeepLink(String url, boolean followRedirects, boolean tryOnWeb) {
        try {
            while (url.matches("(?i)https?://.*")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (code == HttpURLConnection.HTTP_OK) {
                    return url;
                }
                if (!followRedirects || code / 100 != 3 || location == null) {
                    Logger.debug(TAG, "Stopped at %s with code %d", url, code);
                    return null;
                }
                url = URI.create(url).resolve(location).toString();
            }
            return url;
        } catch (IOException e) {
            Logger.debug(TAG, "Failed to resolve " + url, e);
            return null;
        }
    }
}
