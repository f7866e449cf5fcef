package com.welmerex.im.iminfo;

/**
 * The constructor does not check that start is at most end.
 */
public class IndexRange {
    public int end;
    public int start;

    private IndexRange(){}

    public IndexRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }
}
