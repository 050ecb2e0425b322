package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable;

/**
 * An entry of an index-sorted list: it gives the text to index by and takes back that text and
 * its pinyin from the indexer.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
