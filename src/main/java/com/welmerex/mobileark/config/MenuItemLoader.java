/*
 * Reads menu entries once from the asset menuxml/menuxml.xml and keeps them in a static list that
 * every caller shares for the life of the process. getInstance creates the single loader lazily,
 * and getMenuItems loads on first use. Neither method is synchronized. A failed parse yields null,
 * and because the cache then stays null, the next call tries the load again.
 */
package com.welmerex.mobileark.config;

import android.content.Context;

import com.welmerex.util.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItemLoader {
	
	private static MenuItemLoader instance;
	/**
	 * A null value means either not yet loaded or the last load returned null.
	 */
	private static ArrayList cachedItems;
	
	private MenuItemLoader(){
		
	}
	
	public static MenuItemLoader getInstance(){
		if(instance == null){
			instance = new MenuItemLoader();
		}
		return instance;
	}

	private ArrayList loadMenuItems(Context context) {
		ArrayList menuItems = null;
		XmlParser parser = new XmlParser();
		MenuItem2 menuItem = null;
		InputStream fis = null;

		try {
			fis = context.getResources().getAssets().open("menuxml/menuxml.xml");
			// A parse failure returns null at once; the finally block still closes the stream.
			boolean issuc = parser.parse(fis);

			if (!issuc) {
				return null;
			}

			NodeList nodeItems = parser.getNodeList("item");
			if (nodeItems == null) {
				return null;
			}

			menuItems = new ArrayList();
			for (int i = 0; i < nodeItems.getLength(); i++) {
				menuItem = new MenuItem2();
				Node node = nodeItems.item(i);

				// Each item's "id" child goes into the alias field through setAliasValue. type,
				// param, title and the other fields stay unset for XML-loaded entries.
				String alias = parser.getValue(node, "id");
				String name = parser.getValue(node, "title");
				String icon = parser.getValue(node, "icon");
				String hrefType = parser.getValue(node, "hrefType");
				String classPhone = parser.getValue(node, "class_phone");
				String classLeft = parser.getValue(node, "class_left");
				String leftFragment = parser.getValue(node, "leftfragment");
				String padIcon = parser.getValue(node, "padicon");

				menuItem.setName(name);
				menuItem.setClassLeft(classLeft);
				menuItem.setHrefType(hrefType);
				menuItem.setAliasValue(alias);
				menuItem.setIcon(icon);
				menuItem.setClassPhone(classPhone);
				menuItem.setLeftFragment(leftFragment);
				menuItem.setPadIcon(padIcon);
				
				// Items keep the order they have in the XML document.
				menuItems.add(menuItem);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return menuItems;
	}
	
	public ArrayList getMenuItems(Context context){
		// Only a null cache triggers a load, so a successful list, even an empty one, is never
		// reloaded.
		if(cachedItems == null){
			cachedItems = this.loadMenuItems(context);
		}
		return cachedItems;
	}
}
