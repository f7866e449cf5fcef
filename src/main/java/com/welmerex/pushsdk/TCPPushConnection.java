/*
 * Manages one TCP socket to the push server and frames messages on it. Each frame is a two-byte
 * big-endian length that includes the three header bytes, then one command byte, then a body
 * encrypted through KAesUtil. On receipt the body is left plain when the command is "A".
 * buildConnection takes host:port from Services.pushPnsTCPUrl, reloading it from shared
 * preferences when empty, then connects, opens both streams and sends the client ID with command
 * "F". receiveMsg and sendMsg report failure by calling release and sending empty message 2 to the
 * parent Handler. Because release nulls the socket and both streams, islive and the null checks
 * then treat the link as down.
 */
package com.welmerex.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.pushsdk.utils.Common;
import com.welmerex.pushsdk.utils.KAesUtil;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Services;
import com.welmerex.pushsdk.utils.Utils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * TCP长连接操作类
 * 
 * @ClassName TCPPushConnection
 */
public class TCPPushConnection {

    /**
     * Null before buildConnection succeeds and again after release.
     */
    private Socket mSocket;

    private OutputStream mOutputStream;
    public InputStream mInputStream;

    /**
     * Receives empty message 2 whenever a read, a send or a pre-read check fails.
     */
    Handler mParent;

    /**
     * 需要域名解析的方法 <br>
     * 域名解析
     * @param hostname
     * @return String
     */
    private String parseIP(String hostname) {
        // If the lookup fails, the hostname is returned unchanged, and InetSocketAddress tries to
        // resolve it again.
        String ipAddress = hostname;
        try {
            InetAddress addr = InetAddress.getByName(hostname);
            ipAddress = addr.getHostAddress();
            System.out.println(ipAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    TCPPushConnection(Handler parent) {
        mParent = parent;
    }

    /**
     * 
     * @Title: MessageConfirm
     * @Description: 消息回执
     * @param msg
     * @return boolean 返回类型
     */
    public boolean MessageConfirm(String msg) {
        // Sends msg with a "$" prefix under command "C". Returns false when there is no output
        // stream, when encryption returns null or throws, or when the write fails. Unlike sendMsg,
        // a failed write here neither releases the socket nor notifies mParent.
        boolean sendOK = false;
        if (null != mOutputStream) {
            byte[] line;
            String oringinline = "$" + msg;
            try {
                line = KAesUtil.encrypt("YOUR_AES_KEY_16B".getBytes("UTF-8"),
                        oringinline.getBytes("UTF-8"));
                if (null == line) {
                    return sendOK;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return sendOK;
            } catch (Exception e) {
                e.printStackTrace();
                return sendOK;
            }
            try {
                // The length includes the three header bytes. Example: 32 encrypted bytes give 35,
                // sent as bytes 0x00 and 0x23.
                byte[] bufferLength = int2Byte(line.length + 3);
                byte[] buffercmd = "C".getBytes();
                byte[] buffer = new byte[line.length + 3];
                buffer[0] = bufferLength[0];
                buffer[1] = bufferLength[1];
                buffer[2] = buffercmd[0];
                for (int i = 3; i < buffer.length; i++) {

                    buffer[i] = line[i - 3];

                }
                Log.debugMessagePush("pushSDK---TCPPUSH===MessageConfirm====" + oringinline);

                mOutputStream.write(buffer);
                mOutputStream.flush();
                sendOK = true;
            } catch (Exception e) {
                return sendOK;
            }
        }

        return sendOK;

    }

    public boolean buildConnection(Context context) {
        boolean sendOK = false;
        try {
            // 获取服务器地址
            String mServiceDomain = Common.getTCPPushPNSHost(context);
            // 获取服务器端口
            int mServicePort = TCPPushConfig.PORT;
            // 地址判断
            if (Services.pushPnsTCPUrl == null || Services.pushPnsTCPUrl.length() <= 0) {
                // MODE_MULTI_PROCESS re-reads the preference file, so a value saved by another
                // process is picked up.
                Services.pushPnsTCPUrl = context.getSharedPreferences(context.getPackageName(),
                        Context.MODE_MULTI_PROCESS).getString("pushPnsTCPUrl", "");
            }
            // 地址判断
            if (Services.pushPnsTCPUrl == null || Services.pushPnsTCPUrl.trim().length() <= 0) {
                Log.debugMessagePush("pushSDK---TCPPUSH===buildConnection,connect fail==2==TCP 设置读取失败！");
                return sendOK;
            }
            String[] urls = Services.pushPnsTCPUrl.split(":");
            mServiceDomain = urls[0];
            // If the parse fails, 8002 is passed as the fallback port. A stored value with no
            // colon makes urls[1] throw, which the generic catch below turns into false.
            mServicePort = Utils.parseToInt(urls[1], 8002);
            if (TextUtils.isEmpty(mServiceDomain)) {
                Log.debugMessagePush("pushSDK---TCPPUSH===buildConnection,connect fail==1==TCP 设置读取失败！ "
                        + Services.pushPnsTCPUrl);
                return sendOK;
            }
            // 创建Socket对象 ， IP地址解析
            mSocket = new Socket();
            Log.debugMessagePush("pushSDK---TCPPUSH===receiveMsg,buildConnection====" + mServiceDomain + ":"
                    + mServicePort);
            SocketAddress mSocketAddress = null;
            mSocketAddress = new InetSocketAddress(parseIP(mServiceDomain), mServicePort);
            // 连接服务器
            mSocket.connect(mSocketAddress, TCPPushConfig.CONNECT_TIMEOUT);
            mSocket.setReceiveBufferSize(4096);
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();

            String clientID = Common.getTCPPushclientID(context);
            // The client ID is the first frame on a new connection. If sendMsg fails, it releases
            // the socket and notifies mParent, yet this method still returns true.
            sendMsg(clientID, "F");

            sendOK = true;
        } catch (SocketException e) {
            sendOK = false;
            Log.debugMessagePush("pushSDK---TCPPUSH===buildConnection,connect fail====" + e.getMessage());
            // Every failure path releases, so no half-opened socket or stream stays in the fields.
            release();

        } catch (UnknownHostException e) {
            sendOK = false;
            if (mSocket.getInetAddress() != null) {
                Log.debugMessagePush("pushSDK---" + mSocket.getInetAddress().getHostAddress()
                        + " TCPPUSH===buildConnection,connect fail====" + e.getMessage());
            } else {
                Log.debugMessagePush("pushSDK--- TCPPUSH===buildConnection,connect fail====" + e.getMessage());
            }
            release();
        } catch (Exception e) {
            sendOK = false;
            Log.debugMessagePush("pushSDK---TCPPUSH===buildConnection,connect fail " + e.getClass().getName() + "===="
                    + e.getMessage());
            release();
        }

        return sendOK;
    }

    /**
     * 
     * 转换为2字节的byte[]（高位在前）
     * 
     * @param i
     * @return
     */
    public byte[] int2Byte(int i) {
        // Big-endian; only the low 16 bits survive. Example: 300 gives 0x01, 0x2C, and 65536 gives
        // 0x00, 0x00.
        byte[] bRet = new byte[2];
        for (int x = 0; x < bRet.length; x++) {
            bRet[x] = (byte) (i >> (1 - x) * 8 & 255);
        }
        return bRet;
    }

    public byte[] intToNByte(int i, int n) {
        byte[] ret = new byte[n];
        for (int x = 0; x < ret.length; x++) {
            // Little-endian, low byte first. Example: intToNByte(300, 2) gives 0x2C, 0x01.
            ret[x] = (byte) ((i >> 8 * x) & 255);
        }
        return ret;
    }

    /**
     * 判断通道是否连接。<br>
     * 
     * @return boolean
     */
    public boolean islive() {
        // Only the socket's own state is checked, and release sets mSocket to null, so a released
        // connection reports false.
        if (null == mSocket || mSocket.isClosed()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 
     * 接收消息
     * <br>
     * @return 消息内容与命令码，失败时为null
     */
    public String[] receiveMsg() {
        String[] returnmsg = null;

        // When mInputStream is null the later checks are skipped, so a released connection never
        // touches the null mSocket here.
        if (mInputStream == null || mSocket.isClosed() || !mSocket.isConnected()) {
            Log.debugMessagePush("sendMsg mInputStream " + (null == mInputStream) + "  mSocket "
                    + (null == mSocket || mSocket.isClosed()) + " mSocket.isConnected() "
                    + (null != mSocket && mSocket.isConnected()));

            release();
            mParent.sendEmptyMessage(2);
            return returnmsg;
        }

        try {

            // Element 0 holds the body text and element 1 holds the one-character command code.
            returnmsg = new String[2];
            int bodyLen; // 消息长度（含3字节头）

            DataInputStream dis = new DataInputStream(mInputStream);
            // Reads the same big-endian length that int2Byte writes. Example: bytes 0x00 0x23 give
            // 35, which leaves 32 body bytes. A length below 3 makes the array size negative, and
            // the catch below treats that as a failed read.
            bodyLen = dis.readUnsignedShort();

            byte[] headbuffertwo = new byte[1];
            int i = dis.read();
            headbuffertwo[0] = (byte) i;

            byte[] bodyBuffer = new byte[bodyLen - 3];

            // readFully blocks until every body byte arrives, or throws if the stream ends first.
            dis.readFully(bodyBuffer, 0, bodyLen - 3);
            // 命令码为A时消息体未加密
            if ("A".equalsIgnoreCase(new String(headbuffertwo, "UTF-8"))) {
                returnmsg[0] = new String(bodyBuffer, "UTF-8");
                returnmsg[1] = new String(headbuffertwo, "UTF-8");
                Log.debugMessagePush("不解密，服务器端返回过来的是: " + returnmsg[0]);
                Log.debugMessagePush("不解密，服务器端返回命令码: " + new String(headbuffertwo, "UTF-8"));
            } else {
                returnmsg[0] = new String(
                        KAesUtil.decrypt("YOUR_AES_KEY_16B".getBytes("UTF-8"), bodyBuffer), "UTF-8");
                returnmsg[1] = new String(headbuffertwo, "UTF-8");
                Log.debugMessagePush("服务器端返回过来的是: " + returnmsg[0]);
                Log.debugMessagePush("服务器端返回过来的命令码: " + new String(headbuffertwo, "UTF-8"));
            }

        } catch (SocketTimeoutException e) {
            Log.debugMessagePush("pushSDK---TCPPUSH===receiveMsg,Read fail====SocketTimeoutException" + e.getMessage());
            release();
            mParent.sendEmptyMessage(2);
            returnmsg = null;
        } catch (Exception e) {
            Log.debugMessagePush("pushSDK---TCPPUSH===receiveMsg,Read fail " + e.getClass().getName() + "===="
                    + e.getMessage());
            release();
            mParent.sendEmptyMessage(2);
            returnmsg = null;
        }

        return returnmsg;
    }



    // 释放资源
    public void release() {
        // Close errors are ignored. The finally block still nulls all three fields, so every
        // caller sees the link as down.
        try {
            if (mInputStream != null)
                mInputStream.close();
            if (mOutputStream != null)
                mOutputStream.close();
            if (mSocket != null)
                mSocket.close();
        } catch (Exception e) {
        } finally {
            mSocket = null;
            mInputStream = null;
            mOutputStream = null;
        }
    }

    // 加密后按 2字节长度 + 1字节命令码 + 消息体 发送
    public synchronized void sendMsg(String msg, String cmd) {

        byte[] line;
        // Does nothing when not connected.
        if (null != mOutputStream) {
            try {
                line = KAesUtil.encrypt("YOUR_AES_KEY_16B".getBytes("UTF-8"), msg.getBytes("UTF-8"));
                // A null result from encryption is treated as a broken link. An exception thrown
                // by encryption only prints and returns, and the socket stays open.
                if (null == line) {
                    Log.debugMessagePush("sendMsg null == line");
                    release();
                    mParent.sendEmptyMessage(2);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                byte[] bufferLength = int2Byte(line.length + 3);
                // Only the first byte of cmd is sent, so cmd must not be empty.
                byte[] buffercmd = cmd.getBytes();
                byte[] buffer = new byte[line.length + 3];
                buffer[0] = bufferLength[0];
                buffer[1] = bufferLength[1];
                buffer[2] = buffercmd[0];
                for (int i = 3; i < buffer.length; i++) {

                    buffer[i] = line[i - 3];

                }

                mOutputStream.write(buffer);
                mOutputStream.flush();
                Log.debugMessagePush("pushSDK---TCPPUSH===sendMsg,sendMsgCMD====" + cmd);
            } catch (Exception e) {
                Log.debugMessagePush("sendMsg " + e.getMessage());
                release();
                mParent.sendEmptyMessage(2);
            }
        }
    }
}
