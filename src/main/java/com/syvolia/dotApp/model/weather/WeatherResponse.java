/*
 * Gson fills the private fields by name from the JSON, so each class mirrors one level of nesting.
 * When a key is missing, its getter returns null.
 */
package com.syvolia.dotApp.model.weather;

/**
 * Answer to the weather.forecast query: {"query": {"results": {"channel": {...}}}}.
 */
public class WeatherResponse {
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
        private WeatherResult channel;

        public WeatherResult getChannel() {
            return channel;
        }
    }
}
