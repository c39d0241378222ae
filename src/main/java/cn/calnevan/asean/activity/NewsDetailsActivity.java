/*
 * Shows one news item, putting the "title" and "content" intent extras, the keys NewsActivity
 * fills, into the screen title and text view.
 */
package cn.calnevan.asean.activity;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;

/**
 * 新闻详细
 */

public class NewsDetailsActivity extends BaseHardActivity {
    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void init() {
        setTitle(mIntent.getStringExtra("title"));
        setText(R.id.text, mIntent.getStringExtra("content"));
    }

}
