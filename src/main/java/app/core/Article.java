package app.core;

/**
 * One knowledge base article of an ArticlePage.
 */
public class Article {
}
