// Stand-in for the AQuery library written for this project: the callback of a QueryNetwork request.
package com.aquery.listener;

public interface QueryNetworkListener {
    void response(String response, Throwable error);
}
