/*
 * Immutable value that holds a help section's numeric id, title, description and list of articles.
 * The constructor rejects a null title, description or articles list through Kotlin null checks,
 * and each getter returns its field. The list is stored by reference, so later changes the caller
 * makes to it show through getArticles.
 */
package app.core;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HelpSection {
    public final long sectionId;
    public final String title;
    public final String description;
    public final List articles;

    public HelpSection(long sectionId, String title, String description, List articles) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(articles, "articles");
        this.sectionId = sectionId;
        this.title = title;
        this.description = description;
        this.articles = articles;
    }

    public final List getArticles() {
        return this.articles;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getSectionId() {
        return this.sectionId;
    }

    public final String getTitle() {
        return this.title;
    }
}
