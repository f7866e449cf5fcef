/*
 * Creates a new ThreadExecutor on each call; release does nothing.
 */
package com.welmerex.e.transfer;

public class ExecutorFactory
{
    public void release()
    {
    }

    synchronized ThreadExecutor newExecutor()
    {
        return new ThreadExecutor();
    }
}
