/*
 * Each nested class mirrors one JSON object, so getQuery().getResults().getPlace() walks down to
 * the GeoResult; a missing key leaves that level unset.
 */
package com.syvolia.dotApp.model.geo;

/**
 * Answer to the geo.places query: {"query": {"results": {"place": {...}}}}.
 */
public class GeoResponse {
    private Query query;

    public Query getQuery() {
        return query;
    }

    public static class Query {
        private Results results;

        public Results getResults() {
            return results;
        }
    }

    public static class Results {
        private GeoResult place;

        public GeoResult getPlace() {
            return place;
        }
    }
}
