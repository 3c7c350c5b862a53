/*
 * Stand-in for the Places client library (see com.google.android.libraries.places.api.Places).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String mQuery;
    private final TypeFilter mTypeFilter;

    private FindAutocompletePredictionsRequest(String query, TypeFilter typeFilter) {
        mQuery = query;
        mTypeFilter = typeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    public TypeFilter getTypeFilter() {
        return mTypeFilter;
    }

    public static final class Builder {
        private String mQuery;
        private TypeFilter mTypeFilter;

        private Builder() {
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            mTypeFilter = typeFilter;
            return this;
        }

        /** The stand-in's server keeps no sessions. */
        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            // The token is dropped, so the built request holds none, unlike the library's request,
            // whose getSessionToken returns the token that was set.
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(mQuery, mTypeFilter);
        }
    }
}
