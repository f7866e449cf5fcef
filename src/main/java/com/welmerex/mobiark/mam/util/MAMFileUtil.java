/*
 * Reads and writes small app files whose paths come from the caller. read and write each start a
 * background thread, wait until the file can be renamed onto itself, then read its text or
 * overwrite it with AES-encrypted XML built from a GesturesInfo. read reports its outcome to the
 * caller's Handler, while write only logs failures. readTime and writeTime run on the calling
 * thread and use a sibling file derived from the same path, which holds a millisecond timestamp as
 * decimal text. None of the four methods creates a file: each gives up if the target does not
 * already exist.
 */
package com.welmerex.mobiark.mam.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobiark.mam.GesturesInfo;
import com.welmerex.mobileark.common.util.Utils;
import com.welmerex.mobiark.sso_v2.util.KAesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class MAMFileUtil {

    /**
     * Sends its result as a Message with what 1001 and arg2 set to flag, so one Handler can tell
     * several requests apart. arg1 is 0 on success with the text in obj, -1 for a missing file or
     * any exception, and -2 on timeout.
     */
    public static void read(final String pathname, final Handler handler, final int flag) {
        // The body runs on its own thread, so the caller is not blocked by the file I/O or the
        // wait for the file.
        new Thread() {

            @Override
            public void run() {
                super.run();

                // Counts milliseconds waited so far, in whole seconds.
                int time = 0;

                Message msg = new Message();
                msg.what = 1001;
                msg.arg2 = flag;

                BufferedReader reader = null;
                File fileData = new File(pathname);
                try {
                    if (!fileData.exists()) {
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                        Log.d("MAMFileUtil", "READ: file not exist");
                        return;
                    }
                    // Renaming a file to itself fails while another process holds it; wait up to 15 seconds
                    while (!fileData.renameTo(fileData)) {
                        // The loop retries once a second. After fifteen failed retries time
                        // reaches 15000, and the next failure sends the timeout message, so the
                        // wait is about 15 seconds.
                        if (time < 1000 * 15) {
                            time += 1000;
                            Thread.sleep(1000);
                        } else {
                            msg.arg1 = -2;
                            handler.sendMessage(msg);
                            Log.d("MAMFileUtil", "READ: time out");
                            return;
                        }
                    }
                    reader = new BufferedReader(new FileReader(fileData));
                    String tempString = "";
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators and the lines are joined with nothing
                        // between them, so "ab\ncd" arrives as "abcd".
                        tempString += line;
                    }
                    // The finally block closes the reader again; a second close of a
                    // BufferedReader has no effect.
                    reader.close();

                    msg.arg1 = 0;
                    msg.obj = tempString;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e("MAMFileUtil", "READ: failed", e);
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                    return;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e2) { }
                    }
                }

            }

        }.start();
    }

    /**
     * Returns null when the derived file is missing, cannot be read, or holds text that
     * Long.valueOf rejects. The NumberFormatException is caught like any other exception.
     */
    public static Long readTime(Context context, String pathname) {
        // Replaces "register.xml" with the Base64 form of the package name plus "/gtemp.ti", so
        // ".../register.xml" becomes ".../<encoded name>/gtemp.ti". A path without "register.xml"
        // is left unchanged and read as it is.
        pathname = pathname.replace("register.xml", Utils.base64Encode(context.getPackageName()) + "/gtemp.ti");
        File fileData = new File(pathname);
        Long ret = null;

        BufferedReader reader = null;
        try {
            if (!fileData.exists()) {
                Log.d("MAMFileUtil", "READ: file not exist");
                return ret;
            }
            reader = new BufferedReader(new FileReader(fileData));
            String tempString = "";
            String line;
            while ((line = reader.readLine()) != null) {
                tempString += line;
            }
            reader.close();

            ret = Long.valueOf(tempString);
            return ret;
        } catch (Exception e) {
            Log.e("MAMFileUtil", "READ: failed", e);
            return ret;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) { }
            }
        }
    }

    /**
     * Fire-and-forget: the caller gets no result, and every failure is only logged or printed. The
     * wait for the file here is up to 30 seconds rather than read's 15.
     */
    public static void write(final String pathname, final GesturesInfo gi, final String securityKey, final String ctx) {

        // Runs on its own thread, as in read.
        new Thread() {

            @Override
            public void run() {
                super.run();

                File fileData = new File(pathname);
                FileOutputStream fos = null;
                try {
                    if (!fileData.exists()) {
                        Log.e("MAMFileUtil", "WRITE: file not exist");
                        return;
                    }
                    // Renaming a file to itself fails while another process holds it; wait up to 30 seconds
                    int time = 0;
                    while (!fileData.renameTo(fileData)) {
                        if (time < 1000 * 30) {
                            time += 1000;
                            Thread.sleep(1000);
                        } else {
                            Log.e("MAMFileUtil", "WRITE: time out");
                            return;
                        }
                    }

                    // Field values are appended as they are, with no escaping, and a null field is
                    // written as the text "null".
                    StringBuffer strbuf = new StringBuffer();
                    strbuf.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
                    strbuf.append("<register>\r\n");
                    strbuf.append("<gesturesKey>").append(gi.gesturesKey).append("</gesturesKey>\r\n");
                    strbuf.append("<waittingTime>").append(gi.waittingTime).append("</waittingTime>\r\n");
                    strbuf.append("<timePause>").append(gi.timePause).append("</timePause>\r\n");
                    strbuf.append("<timeResume>").append(gi.timeResume).append("</timeResume>\r\n");
                    strbuf.append("<activityName>").append(gi.activityName).append("</activityName>\r\n");

                    // If encryption throws, nothing is written and the file keeps its contents.
                    String encryData = "";
                    try {
                        // A KAesUtil instance is obtained for this securityKey and ctx on every
                        // call.
                        encryData = KAesUtil.getInstance(securityKey, ctx).encrypt(strbuf.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Opening a FileOutputStream truncates the file, so the old contents are
                    // replaced entirely by the ciphertext. getBytes uses the platform default
                    // charset.
                    fos = new FileOutputStream(fileData);
                    fos.write(encryData.getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    Log.e("MAMFileUtil", "WRITE: failed", e);
                    return;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }.start();

    }

    /**
     * Writes the current time in milliseconds as decimal text, as readTime parses it, at the same
     * derived path as readTime. Nothing is written if the file does not already exist.
     */
    public static void writeTime(Context context, String pathname) {

        // Uses the same path derivation as readTime, so the two methods address the same file.
        pathname = pathname.replace("register.xml", Utils.base64Encode(context.getPackageName()) + "/gtemp.ti");

        File fileData = new File(pathname);
        FileOutputStream fos = null;
        try {
            if (!fileData.exists()) {
                Log.e("MAMFileUtil", "WRITE: file not exist");
                return;
            }

            // This stream also truncates the file, so only the latest timestamp is kept.
            fos = new FileOutputStream(fileData);
            // Writes the epoch milliseconds as ASCII digits, for example 1234567890123 as 13
            // bytes, with no newline. readTime parses this back with Long.valueOf.
            fos.write(String.valueOf(new Date().getTime()).getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("MAMFileUtil", "WRITE: failed", e);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
