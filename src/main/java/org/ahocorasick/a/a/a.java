/*
 * Collector that appends every reported Emit to one list, which a() returns directly rather than
 * as a copy.
 */
package org.ahocorasick.a.a;

import java.util.ArrayList;
import java.util.List;

import org.ahocorasick.trie.Emit;

/**
 * 存储结果到数组
 *
 */
public class a implements b
{

    private List<Emit> a = new ArrayList<Emit>();

    @Override
    public void a(Emit emit)
    {
        a.add(emit);
    }

    public List<Emit> a()
    {
        return a;
    }
}
