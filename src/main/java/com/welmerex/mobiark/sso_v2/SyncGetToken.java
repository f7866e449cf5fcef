/*
 * Produces an SSO token for a caller. It reads an AES-encrypted register XML file and decrypts it
 * with hex and pwd. If the stored tokentimeout is more than a minute ahead, it returns the stored
 * token. Otherwise it collects the account fields into registerInfo, reads the server settings
 * XML, and fetches a new token over HTTP on a SyncGetTokenHttpMsgThread while spinning on netLock.
 * It then writes the refreshed register XML back, encrypted with the same key. All state is static
 * and is reset by each public getToken call, so overlapping calls would share and overwrite the
 * same fields.
 */
package com.welmerex.mobiark.sso_v2;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobiark.sso_v2.http.event.GetTokenReq;
import com.welmerex.mobiark.sso_v2.http.event.GetTokenRsp;
import com.welmerex.mobiark.sso_v2.util.DomElement;
import com.welmerex.mobiark.sso_v2.util.DomParser;
import com.welmerex.mobiark.sso_v2.util.KAesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class SyncGetToken
{
    /**
     * Kept together with mPWD so that writeFile encrypts with the same key that getToken used to
     * decrypt.
     */
    private static String mHEX;

    private static String mPWD;

    /**
     * Filled from the register XML when a refresh is needed; read by getTokenNet for the request
     * and by writeFile for the output.
     */
    private static RegisterInfo registerInfo;

    /**
     * Written by the HTTP thread just before it clears netLock; null when the request threw.
     */
    static GetTokenRsp netRsp;

    /**
     * true while a request is outstanding; volatile so that the spinning loop in getTokenNet sees
     * the HTTP thread clear it.
     */
    static volatile boolean netLock;

    private static Context mContext;

    static
    {
        netLock = true;
    }

    /**
     * Returns null when the register file is missing, stays unavailable or fails to decrypt;
     * otherwise returns whatever the private getToken yields.
     */
    public static String getToken(Context context, String registerPath, String settingPath, String hex,
            String pwd)
    {
        String token = null;
        mContext = context;
        // Clears the results of any earlier call before the new request can start.
        netLock = true;
        netRsp = null;
        registerInfo = null;
        mHEX = hex;
        mPWD = pwd;

        String encMsg = readFile(registerPath);

        if (encMsg != null)
        {
            String unencMsg = "";
            try
            {
                unencMsg = KAesUtil.getInstance(hex, pwd).decrypt(encMsg);
            }
            catch (Exception e)
            {
                return token;
            }

            // A parse failure yields null here, and the private getToken treats that as "no
            // token".
            DomElement register = DomParser.parseXmlText(unencMsg);

            token = getToken(register, settingPath, registerPath);
        }
        return token;
    }

    /**
     * Returns null for a null root, the stored token (or "" when no token element exists) while it
     * is still fresh, or else the result of the network refresh. The do/while(false) exists only
     * so that break can skip to the return.
     */
    private static String getToken(DomElement restyle, String settingPath, String registerPath)
    {
        String token = null;

        do
        {
            if (restyle == null)
            {
                break;
            }

            // token
            String token_timeout = "";

            DomElement token_timeoutElement = restyle.selectChildNode("tokentimeout");
            if (token_timeoutElement != null)
            {
                token_timeout = token_timeoutElement.getText();
            }

            // tokentimeout is compared in epoch milliseconds: with now=1,000,000 and
            // timeout=1,030,000 the difference is 30,000, which is below 60,000, so the token is
            // refreshed; a missing or blank timeout also forces a refresh.
            if (token_timeout == null || token_timeout.trim().length() == 0
                    || Long.valueOf(token_timeout.trim()) - new Date().getTime() < 60 * 1000)
            {
                // Only elements present in the XML are copied; absent ones keep RegisterInfo's
                // defaults, and writeFile later writes all fields back.
                registerInfo = new RegisterInfo();

                DomElement accountElement = restyle.selectChildNode("account");
                if (accountElement != null)
                {
                    registerInfo.account = accountElement.getText();
                }

                DomElement passwordElement = restyle.selectChildNode("password");
                if (passwordElement != null)
                {
                    registerInfo.password = passwordElement.getText();
                }

                DomElement esnElement = restyle.selectChildNode("esn");
                if (esnElement != null)
                {
                    registerInfo.esn = esnElement.getText();
                }

                DomElement hidepasswordElement = restyle.selectChildNode("hidepassword");
                if (hidepasswordElement != null)
                {
                    registerInfo.hidepassword = hidepasswordElement.getText();
                }

                DomElement isallowrememberpasswdElement = restyle.selectChildNode("isallowrememberpasswd");
                if (isallowrememberpasswdElement != null)
                {
                    registerInfo.isallowrememberpasswd = isallowrememberpasswdElement.getText();
                }

                DomElement isallowrememberuserElement = restyle.selectChildNode("isallowrememberuser");
                if (isallowrememberuserElement != null)
                {
                    registerInfo.isallowrememberuser = isallowrememberuserElement.getText();
                }

                DomElement isautologinElement = restyle.selectChildNode("isautologin");
                if (isautologinElement != null)
                {
                    registerInfo.isautologin = isautologinElement.getText();
                }

                DomElement clientAutologinValidtimeElement = restyle
                        .selectChildNode("clientAutologinValidtime");
                if (clientAutologinValidtimeElement != null)
                {
                    registerInfo.clientAutologinValidtime = clientAutologinValidtimeElement.getText();
                }

                DomElement lastLoginTimeElement = restyle.selectChildNode("lastLoginTime");
                if (lastLoginTimeElement != null)
                {
                    registerInfo.lastLoginTime = lastLoginTimeElement.getText();
                }

                DomElement cryptokeyElement = restyle.selectChildNode("cryptokey");
                if (cryptokeyElement != null)
                {
                    registerInfo.encrykey = cryptokeyElement.getText();
                }

                DomElement offlineloginElement = restyle.selectChildNode("offlinelogin");
                if (offlineloginElement != null)
                {
                    registerInfo.offlinelogin = offlineloginElement.getText();
                }

                // 网络获取
                token = getTokenNet(settingPath, registerPath);
            }
            else
            {
                // The token is still valid, so the stored value is returned without any network
                // call.
                token = "";
                DomElement tokenElement = restyle.selectChildNode("token");
                if (tokenElement != null)
                {
                    token = tokenElement.getText();
                }

            }

        } while (false);

        return token;
    }

    /**
     * Returns null if the settings file is unreadable or unparsable, if the wait times out, or if
     * the HTTP thread reported no response; on success it persists the new token before returning
     * it.
     */
    private static String getTokenNet(String settingPath, String registerPath)
    {
        String token = null;
        String xmlString = readFile(settingPath);
        if (xmlString != null)
        {
            // A missing ip, port or ec element leaves that setting unset on the request.
            SettingInfo settingInfo = new SettingInfo();
            DomElement restyle = DomParser.parseXmlText(xmlString);
            if (restyle == null)
            {
                return token;
            }
            DomElement ipElement = restyle.selectChildNode("ip");
            if (ipElement != null)
            {
                settingInfo.setIp(ipElement.getText());
            }
            DomElement portElement = restyle.selectChildNode("port");
            if (portElement != null)
            {
                settingInfo.setPort(portElement.getText());
            }
            DomElement ecElement = restyle.selectChildNode("ec");
            if (ecElement != null)
            {
                settingInfo.setEcid(ecElement.getText());
            }

            // The credentials come from the register file parsed in the caller, so registerInfo
            // must already be populated.
            GetTokenReq request = new GetTokenReq(settingInfo, registerInfo.account, registerInfo.password,
                    registerInfo.esn);
            GetTokenRsp response = new GetTokenRsp();

            SyncGetTokenHttpMsgThread messageThread = new SyncGetTokenHttpMsgThread(mContext, request,
                    response);
            messageThread.start();

            // 循环等待
            Long timeCurrent = new Date().getTime();
            // Busy-waits until the HTTP thread clears netLock or 280,000 ms (280 s) pass; on
            // timeout it leaves netLock set and returns null.
            while (true)
            {
                if (!netLock)
                {
                    break;
                }
                if (new Date().getTime() - timeCurrent > 280 * 1000)
                {
                    netLock = true;
                    return token;
                }
            }

            if (netRsp == null)
            {
                return token;
            }
            // The new token and its timeout go into registerInfo first, because writeFile
            // serializes registerInfo rather than netRsp.
            registerInfo.token = netRsp.getSecretToken();
            registerInfo.tokentimeout = netRsp.getTokenTimeout();
            // 写到文件里去
            writeFile(registerPath);
            token = netRsp.getSecretToken();
        }

        return token;
    }

    /**
     * 读文件，同步等待文件可用
     * 
     * @param path
     */
    private static String readFile(String path)
    {
        File file = new File(path);
        int i = 0;
        String encodeContent = "";
        String line;
        BufferedReader br = null;

        try
        {
            if (!file.exists())
            {
                return null;
            }

            while (true)
            {
                if (file.renameTo(file))
                {
                    break;
                }
                if (i >= 15 * 1000)
                {
                    return null;
                }
                i = i + 1000;
                Thread.sleep(1000);
            }

            br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null)
            {
                // Line breaks are dropped, so the returned text is the file content with its lines
                // run together.
                encodeContent = encodeContent + line;
            }

            br.close();
            return encodeContent;
        }
        catch (Exception e)
        {
            Log.e("SSOFileUtil", "READ: failed", e);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    /**
     * Uses the same self-rename availability check as readFile, but with a 30 s limit. It only
     * overwrites a file that already exists; a missing file is logged and nothing is written.
     */
    private static void writeFile(String path)
    {
        File file = new File(path);
        int i = 0;

        try
        {
            if (!file.exists())
            {
                Log.e("SSOFileUtil", "WRITE: file not exist");
                return;
            }

            while (true)
            {
                if (file.renameTo(file))
                {
                    break;
                }
                if (i >= 30 * 1000)
                {
                    Log.e("SSOFileUtil", "WRITE: time out");
                    return;
                }
                i = i + 1000;
                Thread.sleep(1000);
            }

            // Element names match those read in getToken, so the next call can parse this output;
            // a null field is appended as the text "null".
            StringBuffer xml = new StringBuffer();
            xml.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
            xml.append("<register>\r\n");
            xml.append("<account>").append(registerInfo.account).append("</account>\r\n");
            xml.append("<password>").append(registerInfo.password).append("</password>\r\n");
            xml.append("<hidepassword>").append(registerInfo.hidepassword).append("</hidepassword>\r\n");
            xml.append("<isallowrememberpasswd>").append(registerInfo.isallowrememberpasswd)
                    .append("</isallowrememberpasswd>\r\n");
            xml.append("<isallowrememberuser>").append(registerInfo.isallowrememberuser)
                    .append("</isallowrememberuser>\r\n");
            xml.append("<isautologin>").append(registerInfo.isautologin).append("</isautologin>\r\n");
            xml.append("<esn>").append(registerInfo.esn).append("</esn>\r\n");
            xml.append("<token>").append(registerInfo.token).append("</token>\r\n");
            xml.append("<tokentimeout>").append(registerInfo.tokentimeout).append("</tokentimeout>\r\n");
            xml.append("<clientAutologinValidtime>").append(registerInfo.clientAutologinValidtime)
                    .append("</clientAutologinValidtime>\r\n");
            xml.append("<lastLoginTime>").append(registerInfo.lastLoginTime).append("</lastLoginTime>\r\n");
            xml.append("<cryptokey>").append(registerInfo.encrykey).append("</cryptokey>\r\n");
            xml.append("<offlinelogin>").append(registerInfo.offlinelogin).append("</offlinelogin>\r\n");

            String msg = xml.toString();
            String encMsg = "";
            try
            {
                // Encrypts with the hex and pwd saved by the public getToken, so the next
                // decryption uses the same key.
                encMsg = KAesUtil.getInstance(mHEX, mPWD).encrypt(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(file);
                // getBytes uses the platform default charset.
                fos.write(encMsg.getBytes());
                fos.flush();
                fos.close();
            }
            catch (Exception e)
            {
                Log.e("SSOFileUtil", "WRITE: failed", e);
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("SSOFileUtil", "WRITE: failed", e);
        }
    }

}
