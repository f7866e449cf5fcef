/*
 * Reads a whole file as text on a background thread and reports the outcome to the caller through
 * an Android Handler message. Before reading, the worker waits for the file to stop being in use.
 * The message's what is AAuthenticationImplV2.READFILE. Its arg1 carries the status: 0 means
 * success and obj holds the text, -1 means the file is missing or reading failed, and -2 means the
 * wait timed out. read returns at once, so callers get the result only in their Handler, on that
 * Handler's thread.
 */
package com.welmerex.mobileark.crpto.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.crpto.api.AAuthenticationImplV2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CryptoFileUtil
{
    /**
     * Exactly one message is sent per call, on every path, so the handler can rely on always
     * receiving a reply.
     */
    public static void read(final String uri, final Handler handler)
    {
        Thread th = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                BufferedReader reader = null;
                Message m = new Message();
                m.what = AAuthenticationImplV2.READFILE;

                File file = new File(uri);
                String data = "";
                try
                {
                    if (!file.exists())
                    {
                        m.arg1 = -1;
                        handler.sendMessage(m);
                        Log.d("SSOFileUtil", "READ: file not exist");
                        return;
                    }

                    // Wait until the file can be renamed onto itself, i.e. it is no longer in use
                    int time = 0;
                    // The budget allows 15 one-second sleeps: time goes 0, 1000, … 15000, and the
                    // next failed rename then reports -2, roughly 15 seconds after the first
                    // attempt.
                    while (!file.renameTo(file))
                    {
                        if (time < 15000)
                        {
                            time = time + 1000;
                            this.sleep(1000);
                        }
                        else
                        {
                            m.arg1 = -2;
                            handler.sendMessage(m);
                            Log.d("SSOFileUtil", "READ: time out");
                            return;
                        }
                    }

                    reader = new BufferedReader(new FileReader(file));
                    String tempString = null;
                    // readLine strips line terminators, so the lines are joined with no
                    // separators; "a\nb" arrives as "ab".
                    while ((tempString = reader.readLine()) != null)
                    {
                        data += tempString;
                    }

                    reader.close();

                    m.arg1 = 0;
                    m.obj = data;
                    handler.sendMessage(m);

                }
                catch (Exception e)
                {
                    Log.e("SSOFileUtil", "READ: failed", e);
                    m.arg1 = -1;
                    handler.sendMessage(m);
                }
                finally
                {
                    // Covers exceptions thrown mid-read, when the reader is still open; after a
                    // normal read it closes an already closed BufferedReader, which does nothing.
                    if (reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException e)
                        {

                        }
                    }
                }
            }
        };

        th.start();
    }
}
