// Stand-in for the AQuery library written for this project: ajax(url) builds a plain HTTP GET (see QueryNetwork).
package com.aquery;

import android.content.Context;

import com.aquery.query.QueryNetwork;

public class AQuery {
    private final Context context;

    public AQuery(Context context) {
        this.context = context;
    }

    public QueryNetwork ajax(String url) {
        return new QueryNetwork(context, url);
    }
}
