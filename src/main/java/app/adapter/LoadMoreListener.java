/*
 * A one-method interface, so a lambda can implement it.
 */
package app.adapter;

/**
 * Called by a paged list when it is scrolled near its end and the next page is wanted.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
