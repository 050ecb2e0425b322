package org.ahocorasick.a.a;

import org.ahocorasick.trie.Emit;

/**
 * Collector-收集器
 *
 */
public interface b
{
    /**
     * 处理返回的结果
     * @param emit
     */
    public void a(final Emit emit);

}
