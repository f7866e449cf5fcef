/*
 * Saves one user's login record as encrypted XML in register.xml and restores it. savePerson
 * builds the XML from a PersonInfo plus values from GlobalSet, the device IMEI and the gesture
 * password preference, then encrypts the text with AesUtil and writes it. loadPerson reads,
 * decrypts and parses the file, and loadPersonInfo maps its child elements back onto fields.
 * changeGesturesPassword repeats the decrypt and parse steps, changes one element, then encrypts
 * and rewrites the file. Account and password texts are URL-encoded on save and decoded on load,
 * so characters such as < or & survive inside the XML.
 */
package com.welmerex.mobileark.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AesUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.XmlNode2;
import com.welmerex.util.XmlParser;

import java.net.URLDecoder;
import java.net.URLEncoder;

// 存放用户个人信息
class PersonSet {
	private static final String TAG = PersonSet.class.getSimpleName();

	/**
	 * Needs an existing file whose XML has a gesturespassword child. If findChild gives null,
	 * setText throws and the outer catch prints it, so nothing is written.
	 */
	public static void changeGesturesPassword(Context context,String password){
    	String dataStr = FileUtils.readFileText("data/sys/register.xml", context);
    	// Only logs and does not return. The steps below then run on null, and any exception they
    	// throw is printed by their catch blocks.
    	if (dataStr == null) {
    		Log.e(TAG, "当前register.xml不存在.");
    	}
    	try {
    		dataStr = AesUtil.decrypt(dataStr);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	try {
    		// 设置手势密码
    		XmlNode2 node = XmlParser.parse(dataStr);
    		XmlNode2 gesturespasswordNode = node.findChild("gesturespassword");
    		gesturespasswordNode.setText(password);
    		String dataxml = "";
    		try {
    			dataxml = AesUtil.encrypt(node.toXmlString());
    		} catch (Exception e) {
    			e.printStackTrace();
    			// Returning here keeps the previous file, because an unencrypted rewrite is never
    			// attempted.
    			return;
    		}
    		FileUtils.writeText("data/sys/register.xml",dataxml, context);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
	}
	
	/** 获取个人用户账号 **/
	public static String getPersonAccount(Context context){
		// loadPerson returns null when the file exists but cannot be decrypted or parsed, so this
		// call then returns null.
		PersonInfo info = loadPerson(context);
		return info == null ? null : info.getAccount();
	}
	
	/** 获取个人用户信息 **/
	public static PersonInfo loadPerson(Context context) {
		PersonInfo info = null;
		String dataStr = FileUtils.readFileText("data/sys/register.xml",
				context);
		if (dataStr == null) {
			Log.e(TAG, "当前register.xml不存在.");
			info = new PersonInfo();
		} else {
			try {
				dataStr = AesUtil.decrypt(dataStr);
				XmlNode2 node = XmlParser.parse(dataStr);
				info = loadPersonInfo(node,context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/** 解析个人信息xml **/
	private static PersonInfo loadPersonInfo(XmlNode2 node, Context context) {
		PersonInfo info = null;
		if (node != null) {
			info = new PersonInfo();
			// account
			XmlNode2 account = node.findChild("account");
			if (account != null) {
				try {
					// Undoes the UTF-8 URL encoding done by savePerson; if it throws, the
					// one-argument decode is tried. A malformed escape such as "%zz" fails both
					// calls, and the exception reaches loadPerson, which then returns null.
					info.setAccount(URLDecoder.decode(account.getText(),"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					info.setAccount(URLDecoder.decode(account.getText()));
				}
			}
			// password
			XmlNode2 password = node.findChild("password");
			if (password != null) {
				try {
					info.setPassword(URLDecoder.decode(password.getText(),
							"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					info.setPassword(URLDecoder.decode(password.getText()));
				}
			}
			// hidepassword
			XmlNode2 hidePassword = node.findChild("hidepassword");
			if (hidePassword != null) {
				try {
					info.setHidePassword(URLDecoder.decode(
							hidePassword.getText(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					info.setHidePassword(URLDecoder.decode(hidePassword
							.getText()));
				}
			}
			// isallowrememberpasswd
			XmlNode2 isallowrememberpasswd = node
					.findChild("isallowrememberpasswd");
			if (isallowrememberpasswd != null) {
				// The flag elements are stored as raw text without decoding, which matches
				// savePerson writing them unencoded.
				info.setIsallowrememberpasswd(isallowrememberpasswd.getText());
			}
			// isallowrememberuser
			XmlNode2 isallowrememberuser = node
					.findChild("isallowrememberuser");
			if (isallowrememberuser != null) {
				info.setIsallowrememberuser(isallowrememberuser.getText());
			}
			// isautologin
			XmlNode2 isautologin = node.findChild("isautologin");
			if (isautologin != null) {
				info.setIsautologin(isautologin.getText());
			}
			//clientAutologinValidtime
			XmlNode2 clientAutologinValidtime = node.findChild("clientAutologinValidtime");
			if (clientAutologinValidtime != null) {
				info.setClientAutologinValidtime(clientAutologinValidtime.getText());
			}
			//lastLoginTime
			XmlNode2 lastLoginTime = node.findChild("lastLoginTime");
			if (lastLoginTime != null) {
				info.setLastLoginTime(lastLoginTime.getText());
			}
			//offlinelogin
			XmlNode2 offlinelogin = node.findChild("offlinelogin");
			if (offlinelogin != null) {
				info.setOfflinelogin(offlinelogin.getText());
			}
		}
		return info;
	}

	// 保存个人用户信息
	public static void savePerson(PersonInfo info, Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
		sb.append("<register>\r\n");
		String account = "";
		try {
			// Null or empty values become "" and are not encoded; all other values are URL-encoded
			// as UTF-8.
			account = TextUtils.isEmpty(info.getAccount()) ? "" : URLEncoder
					.encode(info.getAccount(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			account = URLEncoder.encode(info.getAccount());
		}
		sb.append("<account>").append(account).append("</account>\r\n");
		String password = "";
		try {
			password = TextUtils.isEmpty(info.getPassword()) ? "" : URLEncoder
					.encode(info.getPassword(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			password = URLEncoder.encode(info.getPassword());
		}
		sb.append("<password>").append(password).append("</password>\r\n");
		String hidepassword = "";
		try {
			hidepassword = TextUtils.isEmpty(info.getHidePassword()) ? ""
					: URLEncoder.encode(info.getHidePassword(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			hidepassword = URLEncoder.encode(info.getHidePassword());
		}
		sb.append("<hidepassword>").append(hidepassword)
				.append("</hidepassword>\r\n");
		sb.append("<isallowrememberpasswd>").append(info.getIsallowrememberpasswd()).append("</isallowrememberpasswd>\r\n");
		sb.append("<isallowrememberuser>").append(info.getIsallowrememberuser()).append("</isallowrememberuser>\r\n");
		sb.append("<isautologin>").append(info.getIsautologin()).append("</isautologin>\r\n");
		// The esn, token, tokentimeout, cryptokey and gesturesintervaltime elements are written
		// here but loadPersonInfo reads none of them back.
		sb.append("<esn>").append(AppConstant.getImei(context)).append("</esn>\r\n");
		sb.append("<token>").append(GlobalSet.secrettoken).append("</token>\r\n");
		sb.append("<tokentimeout>").append(GlobalSet.tokentimeout).append("</tokentimeout>\r\n");
		sb.append("<clientAutologinValidtime>").append(info.getClientAutologinValidtime()).append("</clientAutologinValidtime>\r\n");
		sb.append("<lastLoginTime>").append(String.valueOf(System.currentTimeMillis())).append("</lastLoginTime>\r\n");
		sb.append("<cryptokey>").append(GlobalSet.encrykey).append("</cryptokey>\r\n");
		sb.append("<offlinelogin>").append(info.getOfflinelogin()).append("</offlinelogin>\r\n");
		sb.append("<gesturesintervaltime>").append(GlobalSet.INTERVAL_PWD).append("</gesturesintervaltime>\r\n");
		// Taken from PreferenceHelper rather than from the existing file, so a value set by
		// changeGesturesPassword is replaced by that setting.
		sb.append("<gesturespassword>").append(PreferenceHelper.getInstance(context).getString("password","")).append("</gesturespassword>\r\n");
		
		String filepath = AppUtils
				.getPathWithSubdir("sys", "register.xml");
		String dataxml = "";
		try {
			// If encryption fails, the method returns before writing, so the file on disk keeps
			// its previous contents.
			dataxml = AesUtil.encrypt(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		FileUtils.writeText(filepath, dataxml, context);
	}
}
