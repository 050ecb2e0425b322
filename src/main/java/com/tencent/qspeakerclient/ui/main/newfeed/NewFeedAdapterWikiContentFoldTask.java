package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

class NewFeedAdapterWikiContentFoldTask implements Runnable {
  final NewFeedAdapter adapter;
  final NewFeedAdapter.WikiViewHolder wikiHolder;

  NewFeedAdapterWikiContentFoldTask(NewFeedAdapter paramNewFeedAdapter, NewFeedAdapter.WikiViewHolder paramWikiViewHolder) {
    this.adapter = paramNewFeedAdapter;
    this.wikiHolder = paramWikiViewHolder;
  }
  
  @Override
  public void run() {
    if (this.wikiHolder.returnContent.getLineCount() > 3) {
      this.wikiHolder.returnContent.setMaxLines(3);
      this.wikiHolder.clickToShowMore.setVisibility(0);
      this.wikiHolder.clickToShowMore.setTag(this.wikiHolder);
      this.wikiHolder.clickToShowMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
          if ((NewFeedAdapterWikiContentFoldTask.this.wikiHolder != null) && (NewFeedAdapterWikiContentFoldTask.this.wikiHolder.clickToShowMore != null)) {
            NewFeedAdapterWikiContentFoldTask.this.wikiHolder.clickToShowMore.setVisibility(8);
            NewFeedAdapterWikiContentFoldTask.this.wikiHolder.returnContent.setMaxLines(Integer.MAX_VALUE);
          }
        }
      });
      return;
    }
    this.wikiHolder.clickToShowMore.setVisibility(8);
  }
}
