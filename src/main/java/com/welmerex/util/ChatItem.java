package com.welmerex.util;

/**
 * A child element of an XmlNode, as ChatItemList lists it.
 */
public class ChatItem extends XmlNode {
}
