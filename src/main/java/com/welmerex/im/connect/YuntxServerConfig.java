/*
 * Chooses the IM server addresses and registers them with the SDK. initServer starts from the
 * default GlobalSet connector, LVS and file-server hosts and ports. It switches all six to their
 * _vpn counterparts when the VPN is shown and the settings enable it. It then passes them to init,
 * which writes them into a ServerAddr XML document and hands that to ECDevice.initServer.
 */
package com.welmerex.im.connect;

import android.content.Context;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECDevice;

public class YuntxServerConfig {
    private static final String TAG = null;

    /**
     * Returns false only for a null context. Otherwise it returns whatever ECDevice.initServer
     * reports.
     */
    public static boolean initServer(Context context) {
        if (context == null) {
            return false;
        }

        String im_ipaddress = GlobalSet.im_ipaddress;
        String im_port = GlobalSet.im_port;
        String im_lvsipaddr = GlobalSet.im_lvsipaddr;
        String im_lvsport = GlobalSet.im_lvsport;
        String im_fileipaddr = GlobalSet.im_fileipaddr;
        String im_fileport = GlobalSet.im_fileport;

        OaSetInfo settinfo = Global.getInstance().getSettinfo();
        boolean vpnishidden = false;
        String value = Global.getInstance().getContext().getResources().getString(R.string.vpn_ishidden);
        // Only the resource value "false", compared case-insensitively, shows the VPN. For
        // example, "FALSE" shows it, while "no" or an empty string hides it.
        if ("false".equalsIgnoreCase(value)) {// false:显示
            vpnishidden = false;
        } else {
            vpnishidden = true;
        }
        boolean vpnlogin = false;
        // The settings flag must be exactly "true" and is compared case-sensitively, so "TRUE"
        // leaves the default addresses in place.
        if (!vpnishidden && "true".equals(settinfo.getVpnsangforis())) {
            vpnlogin = true;
        } else {
            vpnlogin = false;
        }
        // All six values are swapped together, so the connector, LVS and file server always come
        // from the same set.
        if (!vpnishidden && vpnlogin) {
            im_ipaddress = GlobalSet.im_ipaddress_vpn;
            im_port = GlobalSet.im_port_vpn;
            im_lvsipaddr = GlobalSet.im_lvsipaddr_vpn;
            im_lvsport = GlobalSet.im_lvsport_vpn;
            im_fileipaddr = GlobalSet.im_fileipaddr_vpn;
            im_fileport = GlobalSet.im_fileport_vpn;
        }
        return init(context, im_ipaddress, im_port, im_lvsipaddr, im_lvsport, im_fileipaddr, im_fileport);
    }

    /*
     * 设置IM平台参数
     */
    private static boolean init(Context context, String ip, String port, String lvsHost, String lvsPort,
                                String fileHost, String filePort) {
        // The document has a version 2 ServerAddr root containing Connector, LVS and FileServer.
        // Each of these holds one server with a host and port, and the values are appended as
        // given.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<ServerAddr version=\"2\">");
        sb.append("<Connector>");
        sb.append("<server>");
        sb.append("<host>");
        sb.append(ip);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(port);
        sb.append("</port>");
        sb.append("</server>");
        sb.append("</Connector>");
        sb.append("<LVS>");
        sb.append("<server>");
        sb.append("<host>");
        sb.append(lvsHost);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(lvsPort);
        sb.append("</port>");
        sb.append("</server>");
        sb.append("</LVS>");
        sb.append("<FileServer>");
        sb.append("<server>");
        sb.append("<host>");
        sb.append(fileHost);
        sb.append("</host>");
        sb.append("<port>");
        sb.append(filePort);
        sb.append("</port>");
        sb.append("</server>");
        sb.append("</FileServer>");
        sb.append("</ServerAddr>");
        String serverAddrInfo = sb.toString();
        LogUtil.print(TAG + ":" + serverAddrInfo);
        //设置平台参数（主要设置服务器IP和端口号）
        return ECDevice.initServer(context.getApplicationContext(), serverAddrInfo);
    }
}
