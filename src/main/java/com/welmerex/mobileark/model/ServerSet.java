/*
 * Loads and saves the app's server, VPN, forced-update and guide-screen settings, kept as the XML
 * file sys/setting.xml. getSettingInfo builds a fresh OaSetInfo on each call by reading that file.
 * On first run the file is absent, so values come from string resources and are written out.
 * Later, if the stored version name is empty or differs from the app's, loadDefault merges
 * resource defaults into the values read from disk and the file is saved again. saveOaSetInfo
 * rewrites the whole file, and loadSettingInfo reads back the elements it writes.
 */
package com.welmerex.mobileark.model;

import android.content.Context;
import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.XmlNode2;
import com.welmerex.util.XmlParser;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName: ServerSet
 * @Description: 读取、保存服务器设置（sys/setting.xml）
 */
public class ServerSet {
	private static final String TAG = ServerSet.class.getSimpleName();
	
	/**
	 * Port value used when the port text is missing or cannot be parsed as an integer.
	 */
	private static final int INVALID_NORMALPORT = 0;
	
	public ServerSet() {
	}

	/**
	 * Never returns null. If loading throws, the exception is swallowed and the caller gets
	 * whatever fields were filled before the failure.
	 */
	public static OaSetInfo getSettingInfo(Context context){
		OaSetInfo settingInfo = loadSetting(context);
		return settingInfo;
	}
	
	/**
	 *描述 第一次装载默认数据（配置文件不存在时），从资源中读取服务器、VPN及引导界面的默认配置
	 * 	
	 * @param settingInfo
	 * @param context
	 */
	private static void firstLoadDefault(OaSetInfo settingInfo, Context context){
		// Only used when sys/setting.xml does not exist yet. With a null context every field keeps
		// its OaSetInfo default.
		if(context != null){
			String serverIp = context.getResources().getString(R.string.fixserver_ip); 
			String serverPort = context.getResources().getString(R.string.fixserver_port); 
			String ec = context.getResources().getString(R.string.fixserver_ecid); 
			
			/**----setting配置项----**/
			String vpnsangforis = context.getResources().getString(R.string.fixSangforVpn_is);
			String vpnsangforIp = context.getResources().getString(R.string.fixSangforVpn_ip); 
			String vpnsangforPort = context.getResources().getString(R.string.fixSangforVpn_port);
			String vpnsangforUsername = context.getResources().getString(R.string.fixSangforVpn_username);
			String vpnsangforuserkey = context.getResources().getString(R.string.fixSangforVpn_userkey);
			// VPN values are copied unconditionally, so they are set even when the server block
			// below returns early.
			settingInfo.setVpnsangforis(vpnsangforis);
			settingInfo.setVpnsangforIp(vpnsangforIp);
			settingInfo.setVpnsangforPort(vpnsangforPort);
			settingInfo.setVpnsangforUsername(vpnsangforUsername);
			settingInfo.setVpnsangforKey(vpnsangforuserkey);
			/**----强制更新----**/
			String forcecoveringversion = null;
			// getIdentifier returns 0 for a missing resource, so these optional strings stay null
			// instead of making getString throw.
			int forcecoveringversionResId = context.getResources().getIdentifier("force_covering_version", "string", AppConstant.getProjectPackage(context));
			if(forcecoveringversionResId != 0)
				forcecoveringversion = context.getResources().getString(forcecoveringversionResId); 
			
			/**----引导界面----**/
			String showGuideVersion = null;
			int showGuideVersionResId = context.getResources().getIdentifier("show_guide_version", "string", AppConstant.getProjectPackage(context));
			if(showGuideVersionResId != 0)
				showGuideVersion = context.getResources().getString(showGuideVersionResId); 
			
			String guideCount = null;
			int guideCountResId = context.getResources().getIdentifier("guide_count", "string", AppConstant.getProjectPackage(context));
			if(guideCountResId != 0)
				guideCount = context.getResources().getString(guideCountResId); 
			
			// Example: show_guide_version "3" with guide_count "2" turns the guide on. guide_count
			// "0" or empty, or no show_guide_version at all, turns it off.
			if(!StringUtils.isEmpty(showGuideVersion)){
				settingInfo.setShowGuideVersion(showGuideVersion);
				settingInfo.setGuideCount(guideCount);
				
				if(StringUtils.isEmpty(guideCount) || "0".equals(guideCount)){
					settingInfo.setShowGuide(false);
				}else{
					settingInfo.setShowGuide(true);
				}
			}else{
				settingInfo.setShowGuide(false);
			}
			
			// With ip, port and ecid all empty, the server fields and the forced-update version
			// are left unset.
			if(StringUtils.isEmpty(serverIp) && StringUtils.isEmpty(serverPort) && StringUtils.isEmpty(ec)){
				return ;
			}
			
			settingInfo.setIp(serverIp);
			// Integer.valueOf throws NumberFormatException for non-numeric text. That reaches the
			// catch in loadSetting, so the first save is skipped.
			if(StringUtils.isNotEmpty(serverPort))
				settingInfo.setPort(Integer.valueOf(serverPort));
			else
				settingInfo.setPort(0);
			settingInfo.setEcid(ec);
			settingInfo.setForceCoveringVersion(forcecoveringversion);
		}
	}
	
	/**
	 * Runs after the stored values have been read, when the app version changed. It decides per
	 * group whether resource defaults replace them.
	 */
	private static void loadDefault(OaSetInfo settingInfo, Context context){
		if(context != null){
			String serverIp = context.getResources().getString(R.string.fixserver_ip); 
			String serverPort = context.getResources().getString(R.string.fixserver_port); 
			String ec = context.getResources().getString(R.string.fixserver_ecid); 
			String vpnsangforis = context.getResources().getString(R.string.fixSangforVpn_is);
			String vpnsangforIp = context.getResources().getString(R.string.fixSangforVpn_ip); 
			String vpnsangforPort = context.getResources().getString(R.string.fixSangforVpn_port);
			String vpnsangforUsername = context.getResources().getString(R.string.fixSangforVpn_username);
			String vpnsangforuserkey = context.getResources().getString(R.string.fixSangforVpn_userkey);
			/**----强制更新----**/
			String forcecoveringversion = null;
			int forcecoveringversionResId = context.getResources().getIdentifier("force_covering_version", "string", AppConstant.getProjectPackage(context));
			if(forcecoveringversionResId != 0)
				forcecoveringversion = context.getResources().getString(forcecoveringversionResId); 
			
			/**----引导界面----**/
			String showGuideVersion = null;
			int showGuideVersionResId = context.getResources().getIdentifier("show_guide_version", "string", AppConstant.getProjectPackage(context));
			if(showGuideVersionResId != 0)
				showGuideVersion = context.getResources().getString(showGuideVersionResId); 
			
			String guideCount = null;
			int guideCountResId = context.getResources().getIdentifier("guide_count", "string", AppConstant.getProjectPackage(context));
			if(guideCountResId != 0)
				guideCount = context.getResources().getString(guideCountResId); 
			
			if(StringUtils.isEmpty(showGuideVersion)){
				settingInfo.setShowGuide(false);
			}else{
				// The guide is shown again only when the resource guide version is new to the
				// stored settings. Example: stored "2", resource "3" copies "3" and the guide
				// count. Stored "3", resource "3" sets showGuide false, so the guide is not
				// repeated.
				if(StringUtils.isEmpty(settingInfo.getShowGuideVersion()) || (!showGuideVersion.equals(settingInfo.getShowGuideVersion()))){
					settingInfo.setShowGuideVersion(showGuideVersion);
					settingInfo.setGuideCount(guideCount);
					
					if(StringUtils.isEmpty(guideCount) || "0".equals(guideCount)){
						settingInfo.setShowGuide(false);
					}else{
						settingInfo.setShowGuide(true);
					}
				}else{
					settingInfo.setShowGuide(false);
				}
			}
			
			
			// Server and VPN values are overwritten only when the resource force_covering_version
			// is non-empty and differs from the stored one. Example: stored "1", resource "2"
			// replaces them. Stored "2", resource "2" keeps the user's values.
			if(StringUtils.isEmpty(forcecoveringversion)){
				return ;
			}
			if(!StringUtils.isEmpty(settingInfo.getForceCoveringVersion()) && (forcecoveringversion.equals(settingInfo.getForceCoveringVersion()))){
				return ;
			}
			
			settingInfo.setIp(serverIp);
			if(StringUtils.isNotEmpty(serverPort))
				settingInfo.setPort(Integer.valueOf(serverPort));
			else
				settingInfo.setPort(INVALID_NORMALPORT);
			settingInfo.setEcid(ec);
			settingInfo.setVpnsangforis(vpnsangforis);
			settingInfo.setVpnsangforIp(vpnsangforIp);
			settingInfo.setVpnsangforPort(vpnsangforPort);
			settingInfo.setVpnsangforUsername(vpnsangforUsername);
			settingInfo.setVpnsangforKey(vpnsangforuserkey);
			settingInfo.setForceCoveringVersion(forcecoveringversion);
		}
	}
	
	/**
	 * The result always comes from disk or resources, never from a cache. Each call that finds a
	 * version change rewrites the file.
	 */
	private static OaSetInfo loadSetting(Context context) {
		OaSetInfo settingInfo = new OaSetInfo();
		try {
			String oaConfigPath = AppUtils.getPathWithSubdir("sys", "setting.xml");
			File oaConfigFile = new File(oaConfigPath);
			// First run: resource defaults plus the current version name are saved, so the next
			// call takes the file branch.
			if(!oaConfigFile.exists()){
				firstLoadDefault(settingInfo, context); 
				if(settingInfo != null){
					settingInfo.setVersion(AppConstant.getVersionName(context));
				}
				saveOaSetInfo(settingInfo, context);
			}else{
				XmlNode2 node = XmlParser.parseFromResource(oaConfigPath, context);
				loadSettingInfo(settingInfo, node);
				
				String newVersionName = AppConstant.getVersionName(context);
				// True when the stored version is null, empty or the literal text "null". All
				// three are treated as a version change.
				if(!StringUtils.isNotEmpty(settingInfo.getVersion()) || "null".equals(settingInfo.getVersion())){
					loadDefault(settingInfo, context);	
					settingInfo.setVersion(newVersionName);
					saveOaSetInfo(settingInfo, context);
				}else{
					// Any difference counts, a downgrade included. Example: stored "2.1", app
					// "2.0" also reapplies defaults.
					if(newVersionName.compareTo(settingInfo.getVersion()) != 0){
						loadDefault(settingInfo, context);
						
						settingInfo.setVersion(newVersionName);
						saveOaSetInfo(settingInfo, context);
					}
				}
			}
		} catch (Exception e) {
			// Parse, resource and write failures all end here. The partly filled object is still
			// returned.
			e.printStackTrace();
		}
		return settingInfo;
	}
	
	/**
	 * Elements absent from the file leave the matching fields as they were, so the resource
	 * defaults applied later can fill them.
	 */
	private static void loadSettingInfo(OaSetInfo settingInfo,
			XmlNode2 node) {
		if(settingInfo == null)
			settingInfo = new OaSetInfo();
		XmlNode2 childNode = node.findChild("ip");
		if(childNode!= null){
			settingInfo.setIp(childNode.getText());
		}
		childNode = node.findChild("port");
		if(childNode != null){
			// Port text that is empty or a lone newline is read from a nested sslport element
			// instead. Unparsable text yields 0.
			if(StringUtils.isNotEmpty(childNode.getText()) && !"\n".equals(childNode.getText()))
				settingInfo.setPort(AppUtils.parseIntOrDefault(childNode.getText(), INVALID_NORMALPORT));
			else{
				childNode = childNode.findChild("sslport");
				if(childNode != null){
					settingInfo.setPort(AppUtils.parseIntOrDefault(childNode.getText(), INVALID_NORMALPORT));
				}
			}
		}
		childNode = node.findChild("ec");
		if(childNode != null){
			settingInfo.setEcid(childNode.getText());
		}
		childNode = node.findChild("fixSangforVpn_is");
		if(childNode != null){
			settingInfo.setVpnsangforis(childNode.getText());
		}
		childNode = node.findChild("fixSangforVpn_ip");
		if(childNode != null){
			settingInfo.setVpnsangforIp(childNode.getText());
		}
		childNode = node.findChild("fixSangforVpn_port");
		if(childNode != null){
			settingInfo.setVpnsangforPort(childNode.getText());
		}
		childNode = node.findChild("fixSangforVpn_username");
		if(childNode != null){
			settingInfo.setVpnsangforUsername(childNode.getText());
		}
		childNode = node.findChild("fixSangforVpn_userkey");
		if(childNode != null){
			settingInfo.setVpnsangforKey(childNode.getText());
		}
		childNode = node.findChild("forcecoveringversion");
		if(childNode != null){
			settingInfo.setForceCoveringVersion(childNode.getText());
		}
		
		childNode = node.findChild("showGuideVersion");
		if(childNode != null){
			settingInfo.setShowGuideVersion(childNode.getText());
		}
		childNode = node.findChild("guideCount");
		if(childNode != null){
			settingInfo.setGuideCount(childNode.getText());
		}
		childNode = node.findChild("showGuide");
		if(childNode != null){
			// Boolean.valueOf gives true only for "true" in any letter case. Any other text means
			// false.
			settingInfo.setShowGuide(Boolean.valueOf(childNode.getText()));
		}
		childNode = node.findChild("mdmstatus");
		// An empty mdmstatus element keeps the existing value rather than blanking it.
		if(childNode != null && StringUtils.isNotEmpty(childNode.getText())){
			settingInfo.setMdmstatus(childNode.getText());
		}
		
		childNode = node.findChild("version");
		if(childNode != null){
			settingInfo.setVersion(childNode.getText());
		}
	}
	
	/**
	 * Rebuilds the whole document from settingInfo, so every field not written here is lost from
	 * the file.
	 */
	public static void saveOaSetInfo(OaSetInfo settingInfo,
			Context context) {
		Log.d(TAG, "============saveOaSetInfo==========");
		String ip = settingInfo.getIp();
		String ec = settingInfo.getEcid();
		int port = settingInfo.getPort();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"  encoding=\"UTF-8\" ?>\r\n");
		sb.append("<setting>\r\n");
		// Only ip, ec, VPN username and VPN key are XML-escaped. Other values are written
		// verbatim.
		if(!StringUtils.isEmpty(ip))sb.append("<ip>").append(AppUtils.escapeXml(ip))
				.append("</ip>\r\n");
		// A negative port becomes an empty element. On reload that text is empty and no sslport
		// child exists, so the port is left unset.
		if(port < 0)sb.append("<port>").append("</port>\r\n");
		else sb.append("<port>").append(port).append("</port>\r\n");
		if(!StringUtils.isEmpty(ec))sb.append("<ec>").append(AppUtils.escapeXml(ec))
				.append("</ec>\r\n");
		
		/**----setting配置项----**/
		String vpnsangforis = settingInfo.getVpnsangforis();
		if(!StringUtils.isEmpty(vpnsangforis))sb.append("<fixSangforVpn_is>").append(vpnsangforis)
				.append("</fixSangforVpn_is>\r\n");
		
		String vpnsangforIp = settingInfo.getVpnsangforIp();
		if(!StringUtils.isEmpty(vpnsangforIp))sb.append("<fixSangforVpn_ip>").append(vpnsangforIp)
				.append("</fixSangforVpn_ip>\r\n");
		
		String vpnsangforPort = settingInfo.getVpnsangforPort();
		if(!StringUtils.isEmpty(vpnsangforPort))sb.append("<fixSangforVpn_port>").append(vpnsangforPort)
				.append("</fixSangforVpn_port>\r\n");
		
		String vpnsangforUsername = settingInfo.getVpnsangforUsername();
		if(!StringUtils.isEmpty(vpnsangforUsername))sb.append("<fixSangforVpn_username>").append(AppUtils.escapeXml(vpnsangforUsername))
				.append("</fixSangforVpn_username>\r\n");
		
		String vpnsangforKey = settingInfo.getVpnsangforKey();
		if(!StringUtils.isEmpty(vpnsangforKey))sb.append("<fixSangforVpn_userkey>").append(AppUtils.escapeXml(vpnsangforKey))
				.append("</fixSangforVpn_userkey>\r\n");
		
		String forcecoveringversion = settingInfo.getForceCoveringVersion();
		if(!StringUtils.isEmpty(forcecoveringversion))sb.append("<forcecoveringversion>").append(forcecoveringversion)
				.append("</forcecoveringversion>\r\n");
		
		String showGuideVersion = settingInfo.getShowGuideVersion();
		if(!StringUtils.isEmpty(showGuideVersion))sb.append("<showGuideVersion>").append(showGuideVersion)
				.append("</showGuideVersion>\r\n");
		
		String guideCount = settingInfo.getGuideCount();
		if(!StringUtils.isEmpty(guideCount))sb.append("<guideCount>").append(guideCount)
				.append("</guideCount>\r\n");
		
		// String.valueOf of a boolean is never empty, so showGuide is always written.
		String showGuide = String.valueOf(settingInfo.isShowGuide());
		if(!StringUtils.isEmpty(showGuide))sb.append("<showGuide>").append(showGuide)
				.append("</showGuide>\r\n");
		
		// These three elements are always written. StringBuffer.append writes the text "null" for
		// a null value. loadSettingInfo reads mdmstatus but not the two mobileconfig elements.
		sb.append("<mdmstatus>").append(AppUtils.escapeXml(settingInfo.getMdmstatus()))
				.append("</mdmstatus>\r\n");
		
		sb.append("<mobileconfigmd5>").append(settingInfo.getMobileconfigmd5())
				.append("</mobileconfigmd5>\r\n");
		
		sb.append("<mobileconfigurl>").append(settingInfo.getMobileconfigurl())
				.append("</mobileconfigurl>\r\n");
		
		// An empty version element reloads as an empty version, which makes the next loadSetting
		// call apply loadDefault and save again.
		if(StringUtils.isNotEmpty(settingInfo.getVersion()))
			sb.append("<version>").append(settingInfo.getVersion()).append("</version>\r\n");
		else 
			sb.append("<version>").append("</version>\r\n");
		
		sb.append("</setting>");
		// Same path loadSetting checks and parses, so the next load sees this content.
		FileUtils.writeText(AppUtils.getPathWithSubdir("sys", "setting.xml"),
				sb.toString(), context);
	}
	
}
