/*
 * Declares the checked exception that parsers throw to reject a search, for example a query that
 * is too short.
 */
package com.zalvovio.torrentsearch.SearchTorrent.exception;

public interface SearchErrors {

    class SearchException extends Exception {
        public SearchException(String message) {
            super(message);
        }
    }
}
