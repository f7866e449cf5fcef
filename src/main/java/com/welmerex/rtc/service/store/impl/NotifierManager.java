/*
 * Fans IM store events out to registered StoreListener objects. Most events call each listener
 * directly in registration order, catching each listener's exception so the rest still run. New
 * messages, online-status changes and group changes are instead posted to a NotifierHandler. The
 * posted Message has a DelayCode ordinal as what and a task holding this manager and the data as
 * obj, delivered 100 ms later.
 */
package com.welmerex.rtc.service.store.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.rtc.SystemConfig;
import com.welmerex.rtc.service.store.StoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NotifierManager
{
    /**
     * Plain ArrayList with no locking; addListener keeps it free of duplicates.
     */
    List                                                 listeners = new ArrayList();
    Context                                              context;
    public Handler                                       handler   = new NotifierHandler( this );

    public NotifierManager( Context context )
    {
        this.context = context;
    }

    void notifyKickedOff()
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            // The try sits inside the loop, so a throwing listener is logged and the next one is
            // still called.
            try
            {
                l.onKickedOff();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public void notifyOnlineStatusChanged()
    {
        Message message = Message.obtain();
        // Message.obtain takes a pooled Message; what here is the ordinal 2.
        message.what = DelayCode.notifyOnlineStatusChanged.ordinal();
        message.obj = new NotifyFlushTask( this );
        handler.sendMessageDelayed( message, 100 );
    }

    public void notifyGroupChanged( long id )
    {
        Message message = Message.obtain();
        // Ordinal 4 identifies this as a group change to the handler.
        message.what = DelayCode.notifyGroupChanged.ordinal();
        message.obj = new NotifyLongTask( this, id );
        handler.sendMessageDelayed( message, 100 );

    }

    public void notifyNewMessage( ChatMessage msg )
    {
        Message message = Message.obtain();
        // what is ordinal 0; the task carries the chat message.
        message.what = DelayCode.notifyNewMsg.ordinal();
        message.obj = new NotifyMessageTask( this, msg );

        handler.sendMessageDelayed( message, 100 );
    }

    public void notifyMessageSaved( ChatMessage msg, int tag, String userData )
    {
        // Writes this message's id to SystemConfig whenever it is nonzero, without comparing it to
        // the stored value.
        if ( StringUtils.isNotEmpty( msg.msgId + "" ) && !"0".equals( msg.msgId + "" ) )
        {
            SystemConfig.getInstance().set( SystemConfig.SysCfgItems.LOCMAX_MESSAGEID, msg.msgId + "" );
        }
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onMessageStatusText( msg, tag, userData );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public void notifyProgress( ChatMessage msg, String filePath, long total, long current )
    {
        // Integer percent, computed once before the loop: current 512 of total 2048 gives 25.
        // total must be nonzero, since long division by zero throws before any listener runs.
        int progress = ( int ) ( current * 100 / total );

        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onMessageStatus( msg, progress );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public void addListener( StoreListener l )
    {
        // Duplicates are judged by equals, so adding the same listener twice still calls it once
        // per event.
        if( !listeners.contains( l ) )
        {
            listeners.add( l );
        }
    }

    public void notifyMessagesLoaded( List l )
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener m = ( StoreListener ) it.next();
            try
            {
                // Every listener gets the same list object.
                m.onMessages( l );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    void notifyConnectResult( boolean succ )
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onConnectResult( succ );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    void notifyDisconnected()
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onDisconnected();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public void notifyUserStatus( int userId, int status )
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onUserStatus( userId, status );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    public void notifyOnlineCount( int pcOnline, int mobileOnline )
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onOnlineCount( pcOnline, mobileOnline );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    void notifyConnecting()
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onConnecting();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    void notifyLoginResult( int result, String msg )
    {
        for( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            StoreListener l = ( StoreListener ) it.next();
            try
            {
                l.onLoginResult( result, msg );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the ordinal travels as Message.what, so reordering these constants changes the codes
     * the handler receives.
     */
    enum DelayCode
      {
             notifyNewMsg, notifyDialogChanged, notifyOnlineStatusChanged, notifyMsgReadedChanged, notifyGroupChanged
      }
}
