package org.mozilla.javascript;

import com.welmerex.gaea.client.util.ResourceUtil;

public class NativeJson extends ScriptableObject {
	
	public NativeJson(String json){  
        this.jsonString_ = ResourceUtil.format(json);  
       
        this.jsonString_ = new StringBuffer().append("eval(\"(").append(jsonString_.replace("\"", "'")).append(")\")").toString(); 
      
    }  
      
    public NativeJson() {  
          
    }  
    
    public NativeJson(String json, int n) {
		jsonString_=new StringBuffer().append("eval(\"(").append(json.replace("\"", "'")).append(")\")").toString();
	}

	public NativeJson(String json, boolean b) {
		jsonString_ = ResourceUtil.format(json);
		jsonString_ = new StringBuffer().append("eval('(").append(jsonString_).append(")')").toString();
	}

	public String getValue(){  
        return this.jsonString_;  
    }  
      
    public void setValue(String jsonParm){  
        this.jsonString_ = jsonParm;  
    }  
      
    public String jsonString_;  

	@Override
	public String getClassName() {
		return "NativeJson";
	}

}
