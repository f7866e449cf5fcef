/*
 * Holds a string of script that wraps the given JSON text in an eval call, so that running it
 * yields the parsed value. Two constructors first pass the text through ResourceUtil.format and
 * escape it for a double-quoted or single-quoted literal. The int constructor only swaps double
 * quotes for single ones.
 */
package org.mozilla.javascript;

import com.welmerex.gaea.client.util.ResourceUtil;

public class NativeJson extends ScriptableObject {
	
	public NativeJson(String json){  
        this.jsonString_ = ResourceUtil.format(json);  
       
        this.jsonString_ = new StringBuffer().append("eval(\"(").append(escapeLiteral(jsonString_)).append(")\")").toString(); 
      
    }  
      
    public NativeJson() {  
          
    }  
    
    public NativeJson(String json, int n) {
		jsonString_=new StringBuffer().append("eval(\"(").append(json.replace("\"", "'")).append(")\")").toString();
	}

	public NativeJson(String json, boolean b) {
		jsonString_ = ResourceUtil.format(json);
		jsonString_ = new StringBuffer().append("eval('(").append(escapeLiteral(jsonString_)).append(")')").toString();
	}

	/**
	 * For example, {"a":1} becomes {\"a\":1}; U+2028 and U+2029 are escaped because script string
	 * literals can't hold them raw.
	 */
	private static String escapeLiteral(String s) {
		return s.replace("\"", "\\\"").replace("'", "\\'")
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}

	public String getValue(){  
        return this.jsonString_;  
    }  
      
    /**
     * The value is stored as given, with no wrapping or escaping.
     */
    public void setValue(String jsonParm){  
        this.jsonString_ = jsonParm;  
    }  
      
    public String jsonString_;  

	@Override
	public String getClassName() {
		return "NativeJson";
	}

}
