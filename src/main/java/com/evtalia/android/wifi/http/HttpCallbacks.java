package com.evtalia.android.wifi.http;

public interface HttpCallbacks {

    /**
     * requestType is the type given to HttpRequest, so one callback can tell its requests apart.
     */
    interface ResponseCallback {
        /**
         * Called on the main thread with the response body, or "" when the request failed.
         */
        void onResponse(String responseData, int requestType) throws Exception;
    }
}
