package com.welmerex.mobiark.mdm.util;

import android.content.Context;

import java.util.HashMap;

public class VpnUtils {
    public static void addVpninfo(Context mcontext, HashMap vpnclient) {
    }
}
