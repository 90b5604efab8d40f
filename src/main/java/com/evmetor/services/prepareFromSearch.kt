package com.evmetor.services

suspend fun FenomenMediaService.prepareFromSearch(query: String) {
        val search = try { query.substringBefore("on ")} catch (e:Exception) { query } // only the part before "on " is searched
        // Empty query, or one starting with "on ", falls back to this default term.
        var searchQuery = if (search.isEmpty()) "radyo fenomen" else search
        search(searchQuery)
    }
