/*
 * Runs the IM service's connection check. checkConnection reads shared service state (user number,
 * kicked-off flag, connection, context). From that state it logs out, reconnects through
 * service.connectServer, or drives a heartbeat timer. Foreground and background are tracked as a
 * counter that the two app-state callbacks move up and down, along with the time of the last
 * switch. In the background only the idle timeout and heartbeat apply. The heartbeat state is two
 * timestamps: the service resets both after login, and a reply updates one.
 */
package com.welmerex.rtc.service.store.impl;

import android.os.Handler;
import android.util.Log;

import com.welmerex.e.transfer.FileUtils;

public class ConnectivityMonitor
{
    private IMStoreServiceImpl service;

    // 前台计数，大于0 表示前台运行，否则表示后台运行
    private int                heartbeatSeq   = 1;

    // 最后一次前后台切换时间戳
    private long         lastActiveTime = System.currentTimeMillis();

    // 后台不活动时长限制(秒)，默认24小时
    private int                backgroundTimeoutSec = 24 * 60 * 60;

    // 发送心跳包间隔(秒)，默认一分钟
    private int                heartbeatIntervalSec = 60;

    // 收不到服务器心跳回复超时(秒)，默认5秒
    private int                heartbeatTimeoutSec  = 5;

    // 最后心跳发送时间
    private long                lastHeartbeatSent;

    // 最后心跳回复时间
    private long                lastHeartbeatReply;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the monitor.
     */
    Handler                     handler = new Handler();

    ConnectivityMonitor( IMStoreServiceImpl service )
    {
        this.service = service;
    }

    private boolean isBackground()
    {
        return heartbeatSeq <= 0;
    }

    final void checkConnection()
    {
        // While the user number is 0 or the service is kicked off, nothing runs, so no reconnect
        // happens until login or the service's onConnecting changes those fields.
        if( service.myImno == 0 || service.kickedOff )
            return; // in logout/kickedoff state

        if( isBackground() )
        {
            if( service.connection.isOnline() )
            {
                long offtime = System.currentTimeMillis() - lastActiveTime;
                // Whole seconds against a strict limit: with the default 86400, an idle time of
                // 86400999 ms keeps the connection and 86401000 ms logs it out.
                if( offtime / 1000 > backgroundTimeoutSec )
                {
                    Log.d( "ConnectivityMng", "=====background timeout , logout connection" );
                    service.connection.logout();
                }
                else
                {
                    // send heartbeat
                    checkHeartbeat();
                }
            }
        }
        else
        {
            if( !FileUtils.isNetworkAvailable( service.context ) )
            {
                // logout connection when network is not available
                Log.d( "ConnectivityMng", "=====network not available, logout connection" );
                service.connection.logout();
            }
            else if( service.connection.isOnline() )
            {
                checkMsgTimes();

                // send heartbeat
                checkHeartbeat();
            }
            else if( service.connection.isReady() )
            {
                Log.d( "ConnectivityMng", "is connecting" );
            }
            else
            {
                Log.d( "ConnectivityMng", "not connected, connect.." );
                service.connectServer();
            }
        }
    }

    /**
     * Reconnects when something was sent, nothing has arrived since, and at least
     * heartbeatTimeoutSec has passed: with the default 5, a send at t with last activity before t
     * triggers connectServer from t+5000 ms. A send time of 0 means nothing sent yet and skips the
     * check.
     */
    private void checkMsgTimes()
    {
        long send = service.connection.getLastSendTime();
        long receive = service.connection.getLastActivityTime();

        if( send != 0 && receive < send && System.currentTimeMillis() - send >= heartbeatTimeoutSec * 1000 )
        {
            Log.d( "ConnectivityMng", "=====check msg send and receive time, invalid, reconnect" );
            service.connectServer();
        }
    }

    private void checkHeartbeat()
    {
        // A reply older than the last send means a heartbeat is outstanding; otherwise the next
        // one is due heartbeatIntervalSec after the previous send.
        if( lastHeartbeatReply < lastHeartbeatSent )
        {
            long offtimeOfHeard = System.currentTimeMillis() - lastHeartbeatSent;

            // Inclusive whole seconds: with the default 5, 4999 ms keeps waiting and 5000 ms logs
            // out.
            if( offtimeOfHeard / 1000 >= heartbeatTimeoutSec )
            {
                Log.w( "ConnectivityMng", "NOT get heartbeat response, cut connection" );
                service.connection.logout(); // cut disconnected connection
            }
        }
        else
        {
            // With the default 60 this fires once 60000 ms have passed since the last send, or
            // since resetHeartbeat after a login.
            if( System.currentTimeMillis() - lastHeartbeatSent >= heartbeatIntervalSec * 1000 )
            {
                sendHeartbeat();
            }
        }
    }

    private void sendHeartbeat()
    {
        Log.d( "ConnectivityMng", "====send heartbeat" );
        // Stamped first so the next checkHeartbeat sees a reply older than this send and starts
        // the reply timeout.
        lastHeartbeatSent = System.currentTimeMillis();
        service.connection.disconnect();
    }

    void onConnecting()
    {
    }

    /**
     * Equal stamps put checkHeartbeat on its interval branch, so times from an earlier connection
     * cannot cause a reply timeout.
     */
    void resetHeartbeat()
    {
        lastHeartbeatSent = System.currentTimeMillis();
        lastHeartbeatReply = System.currentTimeMillis();
    }

    void checkAll()
    {
        this.checkConnection();
    }

    void onAppBecomeForeground()
    {
        heartbeatSeq++;
        lastActiveTime = System.currentTimeMillis();
        Log.d( "ConnectivityMng", "=========onAppBecomeForeground, now isBackground=" + isBackground() );

        // Runs a DeferredTask built on this monitor 50 ms later on the handler's thread.
        handler.postDelayed( new DeferredTask( this ), 50 );
    }

    void onAppBecomeBackground()
    {
        heartbeatSeq--;
        lastActiveTime = System.currentTimeMillis();
        Log.d( "ConnectivityMng", "=========onAppBecomeBackground, now isBackground=" + isBackground() );
    }

    void onReceiveHeartbeat()
    {
        // Moving the reply time past the send time closes the outstanding heartbeat in
        // checkHeartbeat.
        this.lastHeartbeatReply = System.currentTimeMillis();
        Log.d( "ConnectivityMng", "=========onReceiveHeartbeat" );
    }
}
