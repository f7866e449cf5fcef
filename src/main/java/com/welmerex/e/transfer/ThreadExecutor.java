/*
 * Runs each submitted command on a newly started thread and always returns true.
 */
package com.welmerex.e.transfer;

public class ThreadExecutor
{
    ThreadExecutor()
    {
    }

    public boolean execute(Runnable command)
    {
        new Thread(command).start();
        return true;
    }
}
