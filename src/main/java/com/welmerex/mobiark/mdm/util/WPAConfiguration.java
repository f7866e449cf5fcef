package com.welmerex.mobiark.mdm.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiConfiguration.Protocol;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WPAConfiguration {
    private final static String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";

    private final static String INT_IDENTITY = "identity";
    private final static String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
    private final static String INT_PASSWORD = "password";
    private final static String INT_CLIENT_CERT = "client_cert";
    private final static String INT_CA_CERT = "ca_cert";
    private final static String INT_PRIVATE_KEY = "private_key";
    private final static String INT_PHASE2 = "phase2";
    private final static String INT_EAP = "eap";
    private final static String INT_PROXY_SETTINGS = "proxySettings";
    private final static String INT_IP_ASSIGNMENT = "ipAssignment";
    private final static String ENTERPRISE_EAP = "TLS";

    /**
     * Fills config for a WPA-EAP / IEEE 802.1X network and returns the same object. When the
     * nested EnterpriseField class exists, enterprise values are written through its setValue.
     * Otherwise they are written straight into the same-named fields. On any reflection failure
     * the error is logged, and config is returned with only the key management, cipher and
     * protocol settings applied.
     */
    public static WifiConfiguration setWifiConfigurations(WifiConfiguration config, String ssidString, String eapmethod, String phase2auth, String identity, String password, String anonymousIdentity, String caCertificate, String clientCertificate) {
        config.SSID = ssidString;
        config.priority = 0;
        config.hiddenSSID = false;

        // allowedKeyManagement is not cleared first, so any bits already set on config are kept
        // alongside these two.
        config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(KeyMgmt.IEEE8021X);

        config.allowedGroupCiphers.clear();
        config.allowedGroupCiphers.clear();
        // Group ciphers allow TKIP, WEP104, WEP40 and CCMP. Below, pairwise ciphers allow TKIP and
        // CCMP, and protocols allow RSN and WPA.
        config.allowedGroupCiphers.set(GroupCipher.TKIP);
        config.allowedGroupCiphers.set(GroupCipher.WEP104);
        config.allowedGroupCiphers.set(GroupCipher.WEP40);
        config.allowedGroupCiphers.set(GroupCipher.CCMP);

        config.allowedPairwiseCiphers.clear();
        config.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);

        config.allowedProtocols.clear();
        config.allowedProtocols.set(Protocol.RSN);
        config.allowedProtocols.set(Protocol.WPA);
        try {
            Class enterpriseFieldClass = null;
            Class ipAssignmentClass = null;
            Class proxyClass = null;
            // getClasses lists public member classes under their binary names. That is why the
            // EnterpriseField match uses the full "WifiConfiguration$EnterpriseField" form.
            for (Class wcClass : WifiConfiguration.class.getClasses()) {
                if (wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
                    enterpriseFieldClass = wcClass;
                } else if (wcClass.getName().equals(INT_IP_ASSIGNMENT)) {
                    ipAssignmentClass = wcClass;
                } else if (wcClass.getName().equals(INT_PROXY_SETTINGS)) {
                    proxyClass = wcClass;
                }
            }

            // isUpdate is true only when the EnterpriseField class exists. It selects the setValue
            // path over direct field writes below.
            boolean isUpdate = true;
            if (enterpriseFieldClass == null) {
                isUpdate = false;
            }
            boolean isIpAssignment = true;
            if (ipAssignmentClass == null) {
                isIpAssignment = false;
            }
            boolean isProxy = true;
            if (proxyClass == null) {
                isProxy = false;
            }

            Field eapMethod = null;
            Field identityField = null;
            Field anonymousIdentityField = null;
            Field passwordField = null;
            Field clientCertField = null;
            Field caCertField = null;
            Field phase2Field = null;

            Log.d("Enterprise Setting", "Getting Fields ");
            // Matches public fields by exact name. Any field that is not found stays null.
            for (Field wcField : WifiConfiguration.class.getFields()) {
                if (wcField.getName().equals(INT_ANONYMOUS_IDENTITY)) {
                    anonymousIdentityField = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_CA_CERT)) {
                    caCertField = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_CLIENT_CERT)) {
                    clientCertField = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_EAP)) {
                    eapMethod = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_IDENTITY)) {
                    identityField = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_PASSWORD)) {
                    passwordField = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_PHASE2)) {
                    phase2Field = wcField;
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_PRIVATE_KEY)) {
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_IP_ASSIGNMENT)) {
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else if (wcField.getName().equals(INT_PROXY_SETTINGS)) {
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                } else {
                    Log.d("Enterprise Setting", "Getting Field: " + wcField);
                }
            }

            Method setEnterpriseValue = null;
            if (isUpdate) {
                // Takes the first public method named setValue.
                for (Method wcMethod : enterpriseFieldClass.getMethods()) {
                    Log.d("Get Methods", "Enterprise Method: " + wcMethod);
                    if (wcMethod.getName().trim().equals("setValue")) {
                        setEnterpriseValue = wcMethod;
                        break;
                    }
                }
            }
            if (isIpAssignment) {
                for (Method wcMethod : ipAssignmentClass.getMethods()) {
                    Log.d("Get Methods", "IP Method: " + wcMethod);
                    if (wcMethod.getName().trim().equals("setName")) {
                        break;
                    }
                }
            }

            if (isProxy) {
                for (Method wcMethod : proxyClass.getMethods()) {
                    Log.d("Get Methods", "Proxy Method: " + wcMethod);
                    if (wcMethod.getName().trim().equals("setName")) {
                        break;
                    }
                }
            }

            // eap method - set
            if (isUpdate) {
                setEnterpriseValue.invoke(eapMethod.get(config), eapmethod);
                Log.d("Enterprise Setting", "Setting " + eapmethod);
            } else {
                eapMethod.set(config, eapmethod);
            }

            // phase2 - set
            if (!phase2auth.equals("") && isUpdate) {
                setEnterpriseValue.invoke(phase2Field.get(config), phase2auth);
                Log.d("Enterprise Setting", "Setting " + phase2auth);
            }

            // identity - set
            if (isUpdate && !identity.equals("")) {
                setEnterpriseValue.invoke(identityField.get(config), identity);
                Log.d("Enterprise Setting", "Setting " + identity);
            } else if (!isUpdate) {
                identityField.set(config, identity);
            }

            // password - set
            if (isUpdate && !password.equals("")) {
                setEnterpriseValue.invoke(passwordField.get(config), password);
                Log.d("Enterprise Setting", "Setting password");
            } else if (!isUpdate) {
                passwordField.set(config, password);
            }

            // anon - set
            if (!anonymousIdentity.equals("") && isUpdate) {
                setEnterpriseValue.invoke(anonymousIdentityField.get(config), anonymousIdentity);
                Log.d("Enterprise Setting", "Setting " + anonymousIdentity);
            }

            // caCertificate - set
            if (isUpdate && !"0".equals(caCertificate)) {
                setEnterpriseValue.invoke(caCertField.get(config), "keystore://CACERT_" + caCertificate);
                Log.d("Enterprise Setting", "Setting " + caCertificate);
            }

            // usrCertificate - set
            if (isUpdate && !"0".equals(clientCertificate)) {
                setEnterpriseValue.invoke(clientCertField.get(config), "keystore://USRCERT_"
                        + clientCertificate);
                Log.d("Enterprise Setting", "Setting " + clientCertificate);
            }

        } catch (Exception e) {
            Log.e("ERROR!!!", "Error: " + e);
        }

        return config;
    }


}
