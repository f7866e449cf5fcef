package com.welmerex.mobileark.pad.fragment.more;

import com.sangfor.ssl.SangforAuth;
import com.welmerex.mobileark.model.Global;
import com.gzcentaline.mcoaark.R;

/**
 * Runs after the server settings changed: closes a running VPN session when the VPN section is
 * shown and VPN is now on, so the next login goes through the new settings.
 */
class CheckOrgThread extends Thread {
    final ServerPadFragment fragment;

    CheckOrgThread(ServerPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if ("false".equalsIgnoreCase(fragment.activity.getResources().getString(
                    R.string.vpn_ishidden))
                    && "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())) {
                SangforAuth.getInstance().vpnLogout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
