package org.ahocorasick.a.a;

import java.util.ArrayList;
import java.util.List;

import org.ahocorasick.a.a_2;

/**
 * 存储结果到数组
 *
 */
public class a implements b
{

    /**
     * Every collected emit is kept in arrival order, and duplicates are kept too.
     */
    private List<a_2> a = new ArrayList<a_2>();

    @Override
    public void a(a_2 emit)
    {
        a.add(emit);
    }

    /**
     * Returns the live list, so later emits still show up in a list already handed out.
     */
    public List<a_2> a()
    {
        return a;
    }
}
