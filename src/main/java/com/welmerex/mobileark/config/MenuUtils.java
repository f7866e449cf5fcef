/*
 * Builds the app's menu list by merging server-side config menus from GlobalSet with the items
 * loaded from the bundled XML. For each config menu, a local item whose alias equals the config's
 * type is reused. If none matches, an entry is built for an html5 or third-party-app menu. The
 * entry is then overwritten with the config's name, alias, type, titles and enabled state. Reused
 * items are the cached instances held by MenuItemLoader, so those writes persist in the shared
 * cache. The lookup helpers rebuild the whole list on every call.
 */
package com.welmerex.mobileark.config;

import android.content.Context;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.ConfigMenu;
import com.welmerex.util.DeviceUtil;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class MenuUtils {
	
	/**
	 * This searches only the XML items, so their ids are matched, not config aliases. It returns
	 * the first match, or null when nothing matches, the id is empty or loading failed.
	 */
	public static MenuItem2 findLoadedMenuItem(Context context, String id){
		ArrayList menuItems = MenuItemLoader.getInstance().getMenuItems(context);
		MenuItem2 foundMenuItem = null;
		if(menuItems != null && StringUtils.isNotEmpty(id)){
			for(Object obj : menuItems){
				MenuItem2 menuItem = (MenuItem2)obj;
				if(id.equals(menuItem.getAlias())){
					foundMenuItem = menuItem;
					break;
				}
			}
		}
		return foundMenuItem;
	}
	
	public static ArrayList buildMenuItems(Context context){
		ArrayList menus = new ArrayList();
		
		ArrayList configMenus = GlobalSet.getConfigMenus();

		if (configMenus != null) {
			ArrayList loadedMenuItems = MenuItemLoader.getInstance().getMenuItems(context);
			for (Object obj: configMenus) {
				ConfigMenu configMenu = (ConfigMenu) obj;
				MenuItem2 foundMenuItem2 = null;
				for (Object loadedItem : loadedMenuItems) {
					MenuItem2 menuItem = (MenuItem2) loadedItem;
					// The config's type, not its alias, is compared with the XML id. For example,
					// a config with type "contact" reuses the item whose id is "contact".
					if(configMenu.getType().equals(menuItem.getAlias())){
						foundMenuItem2 = menuItem;
						break;
					}
				}

				// A config menu that is neither html5 nor a third-party app and has no XML match
				// is left out of the result.
				if (foundMenuItem2 == null) {
					if (configMenu.isHtml5()) {
						foundMenuItem2 = new MenuItem2();

						foundMenuItem2.setParam(configMenu.getParam());
						foundMenuItem2.setClassPhone("com.welmerex.mobileark.ui.fragment.Html5Fragment");
						foundMenuItem2.setLeftFragment("com.welmerex.mobileark.ui.fragment.Html5Fragment");
						foundMenuItem2.setHrefType("in");
						foundMenuItem2.setTitleHide(configMenu.isTitleHide());
						
						if(DeviceUtil.isPad(context)){
							// Pad and phone use different drawable prefixes. For alias "news" on a
							// phone this gives "mobark_tabbar_news" and "mobark_tabbar_news_on".
							foundMenuItem2.setIcon("pad_mplus_menu_"+configMenu.getAlias());
							foundMenuItem2.setSelectedIcon("pad_mplus_menu_"+configMenu.getAlias()+"_on");
						}else{
							foundMenuItem2.setIcon("mobark_tabbar_"+configMenu.getAlias());
							foundMenuItem2.setSelectedIcon("mobark_tabbar_"+configMenu.getAlias()+"_on");
						}

						foundMenuItem2.setTitle(configMenu.getTitle());
						foundMenuItem2.setTabTitle(configMenu.getAlias() + "_tab_title");
					}

					// If a config reports both html5 and third-party app, this item replaces the
					// html5 one built just above.
					if (configMenu.isThirdApp()) {
						foundMenuItem2 = new MenuItem2();

						foundMenuItem2.setParam(configMenu.getParam());
						// setAlias stores the config's scheme in the scheme field; the alias
						// itself is set later through setAliasValue.
						foundMenuItem2.setAlias(configMenu.getScheme());
						foundMenuItem2.setHrefType("third");
						if(DeviceUtil.isPad(context)){
							foundMenuItem2.setIcon("pad_mplus_menu_"+configMenu.getAlias());
							foundMenuItem2.setSelectedIcon("pad_mplus_menu_"+configMenu.getAlias()+"_on");
						}else{
							foundMenuItem2.setIcon("mobark_tabbar_"+configMenu.getAlias());
							foundMenuItem2.setSelectedIcon("mobark_tabbar_"+configMenu.getAlias()+"_on");
						}
					}
				}
				
				if(foundMenuItem2 != null){
					foundMenuItem2.setName(configMenu.getName());
					foundMenuItem2.setAliasValue(configMenu.getAlias());
					foundMenuItem2.setType(configMenu.getType());
					foundMenuItem2.setTitle(configMenu.getTitle());
					// The tab title key is the alias plus a suffix, so alias "news" gives
					// "news_tab_title".
					foundMenuItem2.setTabTitle(configMenu.getAlias() + "_tab_title");
					
					// Only the entry whose alias equals GlobalSet.PAGE_DEFAULT stays enabled, and
					// every other entry is disabled.
					foundMenuItem2.setEnabled(isDefaultPage(configMenu.getAlias()));
					
					menus.add(foundMenuItem2);
				}
			}
		}// end if(configMenus != null)

		return menus;
	}
	
	/**
	 * This returns false when either value is null or empty, so an unset default page enables no
	 * entry.
	 */
	public static boolean isDefaultPage(String alias){
		if(StringUtils.isNotEmpty(alias) && StringUtils.isNotEmpty(GlobalSet.PAGE_DEFAULT)){
			return alias.equals(GlobalSet.PAGE_DEFAULT);
		}
		return false;
	}
	
	public static MenuItem2 findMenuItem(Context context, String id){
		// Each lookup rebuilds the merged list and matches against config aliases, because
		// buildMenuItems replaces the alias with the config's alias.
		ArrayList menuItems = buildMenuItems(context);
		MenuItem2 foundMenuItem = null;
		if(menuItems != null && StringUtils.isNotEmpty(id)){
			for(Object obj : menuItems){
				MenuItem2 menuItem = (MenuItem2)obj;
				if(id.equals(menuItem.getAlias())){
					foundMenuItem = menuItem;
					break;
				}
			}
		}
		return foundMenuItem;
	}
	
	public static boolean containsMenuItem(Context context, String id){
		ArrayList menuItems = buildMenuItems(context);
		if(menuItems != null && StringUtils.isNotEmpty(id)){
			for(Object obj : menuItems){
				MenuItem2 menuItem = (MenuItem2)obj;
				if(id.equals(menuItem.getAlias())){
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean containsModule(Context context, String module_id){
		// Module ids are matched by exact string equality against GlobalSet's module list; a null
		// list or empty id gives false.
		ArrayList modules = GlobalSet.getModules();
		if(modules != null && StringUtils.isNotEmpty(module_id)){
			for(Object obj :  modules){
				String module = (String)obj;
				if(module_id.equals(module)){
					return true;
				}
			}
		}
		
		return false;
	}
}
