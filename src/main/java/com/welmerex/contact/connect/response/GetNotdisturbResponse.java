/*
 * Reads a reply that lists do-not-disturb entries. When "code" equals "1", the "list" entries
 * become UndisturbString items; otherwise the message is kept. An exception sets code to null and
 * records its text as message. UndisturbString holds one string and can be filled from a streaming
 * JSON object or from a DataReader.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.util.List;

public class GetNotdisturbResponse extends FhContactResponse {
	private static final long serialVersionUID = 7897618597172016670L;
	private List myUndisturb;
	private String message;
	
	public String getMessage() {
		return message;
	}

	public List getUndistubNames() {
		return myUndisturb;
	}
	
	public GetNotdisturbResponse parseReader(DataReader dataReader){
		
		if(dataReader !=null){
			try {
				code = (String) dataReader.getValue("code");
				if(! "1" .equalsIgnoreCase(code)){
					message = (String) dataReader.getValue("message");
					if(message == null)message = (String) dataReader.getValue("error_message");						
				}else{
					this.myUndisturb = dataReader.getList("list", "undisturb", UndisturbString.class);
				}
			}catch(Exception e){
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetNotdisturbResponse.parseReader(): "+e.getMessage());	
			}
		}
		return this;
	}

	public static final class UndisturbString{
		public String undisturb;
		@SuppressLint("NewApi")
		public UndisturbString parseReader(JsonReader reader) throws IOException {
			if (reader != null) {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
				if (name.equalsIgnoreCase("undisturb")) {
						this.undisturb = reader.nextString();
					}else{
						reader.skipValue();
					}
				}

			reader.endObject();
			}
			return this;
		}

		public UndisturbString parseReader(DataReader reader){
			if(reader != null){
				// Unlike the streaming parser, this assigns whatever the reader returns for the
				// key, with no containsKey check.
				this.undisturb = (String)reader.getValue("undisturb");
			}
			
			return this;
		}
	}

}
