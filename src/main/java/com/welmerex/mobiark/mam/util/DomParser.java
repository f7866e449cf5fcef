/*
 * Turns XML into DomElement trees with the XmlPull parser, and offers helpers that escape text and
 * read a file into a string. Each parse method walks the pull events with parentNode as the open
 * element. A start tag creates a node under it and becomes the new open element, and an end tag
 * steps back through pParent_. parseXmlDocumentText keeps text as unnamed children holding raw
 * text, while the other two parsers store escaped text on the element itself. A parse or read
 * error returns null.
 */
package com.welmerex.mobiark.mam.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DomParser
{
	public static String escapexml(String str) 
	{        
	    // null and "" come back unchanged. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	    if ( (str != null) && (str.length() != 0) ) 
	    { 
	    	StringBuffer ret = new StringBuffer();
	    	
	        for (int iFor = 0; iFor < str.length(); iFor++)
	        {
	        	char c = str.charAt(iFor);
	        	
	            switch (c)
	            {
	            	case '<':
	                	ret.append("&lt;");
	                	break;
	            	case '>':
	                	ret.append("&gt;");
	                	break;
	            	case '\'':
	                	ret.append("&apos;");
	                	break;
	            	case '"':
	                	ret.append("&quot;");
	                	break;
	            	case '&':
	                	ret.append("&amp;");
	                	break;
	            	default:
	                	ret.append(c);	
	            }
	        }
	        
	        str = ret.toString();
	    }
	    return str; 
	}
	
	public static String getFileInputString(String fileName)
	{
		try
		{
			File f = new File(fileName);
			FileInputStream stream = null;
			// A missing path or a directory returns null without opening anything, and an
			// IOException also ends in null.
			if (!f.exists() || f.isDirectory()) 
			{
				return null;
			}
			else
			{
				stream = new FileInputStream(f);
			}			
	    	// 把文件装载入流
	    	try
	    	{
	    		// The file is read with a single read call sized by available(), then decoded with
	    		// the platform default charset.
	    		byte[] textBuf = new byte[stream.available()];
	    		stream.read(textBuf);
	    		return new String(textBuf);
	    	}
	    	finally
	    	{
	    		// Runs whether the read succeeds or throws, so the stream is closed on both paths.
	    		stream.close();
	    	}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;
	}
	private static HashMap getParserAttributes(KXmlParser parser)
	{
		int attCount = parser.getAttributeCount();
		// Keyed by attribute name, so a repeated name keeps the last value.
		HashMap attHashMap = new HashMap(attCount);
		for(int i=0;i<attCount;i++)
		{
			String attName=parser.getAttributeName(i);
			String attValue=parser.getAttributeValue(i);
			attHashMap.put(attName, attValue);
		}
		return attHashMap;
	}
	public static DomElement parseXmlDocumentText(String text) 
	{
		// When "?>" occurs after index 0, everything up to and including its first occurrence is
		// cut off, which removes a leading XML declaration; the rest is then trimmed.
		int startIndex = text.indexOf("?>");
		if (startIndex > 0)
		{
			text = text.substring(startIndex + 2).trim();
		}
		DomElement rootNode = null;
		DomElement parentNode = null;
		KXmlParser parser = new KXmlParser();
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes());
		InputStreamReader inputreader = new InputStreamReader(in);
		try
		{
			int type;
			DomElement childNode;			
			parser.setInput(inputreader);
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT)
			{				
				switch (type)
				{
				
				case XmlPullParser.START_TAG:
					childNode = new DomElement(parentNode);
					childNode.attributes_ = getParserAttributes(parser);
					childNode.name_ = parser.getName();
					// The first start tag becomes the root, and later elements attach to the open
					// element.
					if(parentNode == null)
					{
						rootNode = childNode;
					}
					else
						parentNode.childElements_.add(childNode);
					parentNode = childNode;
					break;
				case XmlPullParser.END_TAG:
					if(parentNode != null)
						parentNode = parentNode.pParent_;
					break;
				case XmlPullParser.TEXT:
					if (parentNode != null)
					{
						// Each text event, including whitespace between tags, becomes its own
						// unnamed child holding unescaped text, which getText finds as the first
						// child with an empty name.
						childNode = new DomElement(parentNode);
						childNode.name_ = "";
						childNode.text_ = parser.getText();
						parentNode.childElements_.add(childNode);
					}
					break;
				default:
					break;
				}
			}		
		}catch (XmlPullParserException e) 
		{		
			// On a malformed document or a read error, any partly built tree is dropped.
			rootNode = null;
		}catch (IOException e) 
		{	
			rootNode = null;
		}
		return rootNode;
	}

	public static DomElement parseXmlInputStream(InputStream stream) 
	{
		DomElement rootNode = null;
		DomElement parentNode = null;
		KXmlParser parser = new KXmlParser();
		// The stream is read with the platform default charset and is not closed here, so the
		// caller keeps ownership.
		InputStreamReader inputreader = new InputStreamReader(stream);
		try
		{
			int type;
			DomElement childNode;			
			parser.setInput(inputreader);
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT)
			{				
				switch (type)
				{
				
				case XmlPullParser.START_TAG:
					childNode = new DomElement(parentNode);
					childNode.attributes_ = getParserAttributes(parser);
					childNode.name_ = parser.getName();
					if(parentNode == null)
					{
						rootNode = childNode;
					}
					else
						parentNode.childElements_.add(childNode);
					parentNode = childNode;
					break;
				case XmlPullParser.END_TAG:
					if(parentNode != null)
						parentNode = parentNode.pParent_;
					break;
				case XmlPullParser.TEXT:
					if (parentNode != null)
					{
						// Each text event overwrites the element's text, so only the last segment
						// survives: <a>x<b/>y</a> leaves a with text "y". Whitespace between child
						// tags also counts as text. Escaping lets toXml write the text back
						// without breaking the markup.
						parentNode.text_ = escapexml(parser.getText());
					}
					break;
				default:
					break;
				}
			}		
		}catch (XmlPullParserException e) 
		{		
			rootNode = null;
		}catch (IOException e) 
		{	
			rootNode = null;
		}
		return rootNode;
	}
	public static DomElement parseXmlText(String text) 
	{
		// Strips the declaration and builds the tree as parseXmlDocumentText does, but stores
		// escaped text on the element as parseXmlInputStream does.
		int startIndex = text.indexOf("?>");
		if (startIndex > 0)
		{
			text = text.substring(startIndex + 2).trim();
		}
		DomElement rootNode = null;
		DomElement parentNode = null;
		KXmlParser parser = new KXmlParser();
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes());
		InputStreamReader inputreader = new InputStreamReader(in);
		try
		{
			int type;
			DomElement childNode;			
			parser.setInput(inputreader);
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT)
			{				
				switch (type)
				{
				
				case XmlPullParser.START_TAG:
					childNode = new DomElement(parentNode);
					childNode.attributes_ = getParserAttributes(parser);
					childNode.name_ = parser.getName();
					if(parentNode == null)
					{
						rootNode = childNode;
					}
					else
						parentNode.childElements_.add(childNode);
					parentNode = childNode;
					break;
				case XmlPullParser.END_TAG:
					if(parentNode != null)
						parentNode = parentNode.pParent_;
					break;
				case XmlPullParser.TEXT:
					if (parentNode != null)
					{
						parentNode.text_ = escapexml(parser.getText());
					}
					break;
				default:
					break;
				}
			}		
		}catch (XmlPullParserException e) 
		{		
			rootNode = null;
		}catch (IOException e) 
		{	
			rootNode = null;
		}
		return rootNode;
	}
}
