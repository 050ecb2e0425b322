/*
 * Folds a wiki answer longer than three lines: it caps the text at three lines and shows a control
 * that, when clicked, hides itself and removes the cap. Shorter text hides the control.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.view.View;

class NewFeedAdapterWikiContentFoldTask implements Runnable {
  final NewFeedAdapter adapter;
  final NewFeedAdapter.WikiViewHolder wikiHolder;

  NewFeedAdapterWikiContentFoldTask(NewFeedAdapter adapter, NewFeedAdapter.WikiViewHolder wikiHolder) {
    this.adapter = adapter;
    this.wikiHolder = wikiHolder;
  }
  
  @Override
  public void run() {
    // getLineCount reports 0 until the TextView has been laid out, so a run before layout always
    // takes the short-text branch.
    if (this.wikiHolder.returnContent.getLineCount() > 3) {
      this.wikiHolder.returnContent.setMaxLines(3);
      this.wikiHolder.clickToShowMore.setVisibility(View.VISIBLE);
      this.wikiHolder.clickToShowMore.setTag(this.wikiHolder);
      this.wikiHolder.clickToShowMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if ((wikiHolder != null) && (wikiHolder.clickToShowMore != null)) {
            wikiHolder.clickToShowMore.setVisibility(View.GONE);
            wikiHolder.returnContent.setMaxLines(Integer.MAX_VALUE);
          }
        }
      });
      return;
    }
    this.wikiHolder.clickToShowMore.setVisibility(View.GONE);
  }
}
