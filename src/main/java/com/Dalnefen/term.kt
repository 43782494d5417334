/*
 * Row shape for both terms and articles: id, title, parent id.
 */
package com.Dalnefen

data class term(var id: String, var title: String, var parent: String)
