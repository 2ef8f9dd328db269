/*
 * Reply body of the ApiService getLanguageList call, read from the JSON key named languages.
 */
package com.syvolia.dotApp.model.dfu;

import java.util.List;

/**
 * The braille languages a firmware version offers, as ISO codes such as "en", "fr", "pt-PT".
 */
public class LanguageListResponse {

    private List<String> languages;

    public List<String> getLanguages() { return languages; }
}
