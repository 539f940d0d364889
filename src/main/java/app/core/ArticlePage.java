/*
 * Holds one page of an article listing as read by Moshi, with a plain getter and setter per field.
 * Every number is a boxed Long, so a value missing from the input is null rather than zero.
 */
package app.core;

import com.squareup.moshi.Json;

public final class ArticlePage {
    private Article[] articles;
    private Long count;
    /**
     * Moshi maps this field and totalCount to the hyphenated keys last-page and total-count; the
     * other fields use their own names.
     */
    @Json(name = "last-page")
    private Long lastPage;
    private Long page;
    @Json(name = "total-count")
    private Long totalCount;

    public final Article[] getArticles() {
        return this.articles;
    }

    public final Long getCount() {
        return this.count;
    }

    public final Long getLastPage() {
        return this.lastPage;
    }

    public final Long getPage() {
        return this.page;
    }

    public final Long getTotalCount() {
        return this.totalCount;
    }

    public final void setArticles(Article[] articles) {
        this.articles = articles;
    }

    public final void setCount(Long count) {
        this.count = count;
    }

    public final void setLastPage(Long lastPage) {
        this.lastPage = lastPage;
    }

    public final void setPage(Long page) {
        this.page = page;
    }

    public final void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }
}
