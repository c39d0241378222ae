package cn.calnevan.ybbwidgetlibrary.impl;

/**
 * Hears YbbSearchView: a keyword to search (isFinal when the user confirmed it), or a cleared box.
 */
public interface SearchListener {
    void begainSearch(String keyword, boolean isFinal);

    void showEmptySearchResult();
}
