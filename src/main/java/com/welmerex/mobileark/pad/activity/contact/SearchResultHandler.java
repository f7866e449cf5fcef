/*
 * Receives the answer to a server group load started in ContactTreeListener and inserts the
 * returned groups and members under the clicked row. It keeps the tree listener, the clicked node
 * and its row position from construction. Message 1105 carries the result list, and message 1106
 * carries an error shown as a toast. Both messages close the progress dialog.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class SearchResultHandler extends Handler {
	
	ContactTreeListener parent;
	
	TreeNode node;
	
	int position;

	   SearchResultHandler(ContactTreeListener parent,TreeNode node,int position){

		   this.parent = parent;
		   this.node = node;
		   this.position = position;
		
	   }
	   
	   @Override
	   public void handleMessage(Message message) {
		  
		  switch (message.what) {
		  
		     // 1105: message.obj is cast without a check to the list of group-or-member entries. A
		     // null list only closes the dialog.
		     case 1105: 
			
				     @SuppressWarnings("unchecked")
		             List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> entities = (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>) message.obj;
					
		             if (entities != null) {
		            	 
				          String type;
						
			              for (int i = entities.size() - 1; i >= 0; i--) {
							
				                  // Type "1" marks a group; any other value is treated as a
				                  // member.
				                  if(entities.get(i).type.equals("1")){
					
				                	    type = "group";
					
				                   }else{
					
						                type = "member";
						
				                    }
				
			    	            // Under a my-department row only members are inserted, with the
			    	            // list index as the flag. Other rows get both kinds with flag -1.
			    	            if ("treetypemydepartment".equals(node.getType())) {
					
				                   	  if("member".equals(type)){
				                   	          
				                   		      parent.activity.groupAdapter.insertChildItem(position,entities.get(i).contactid, node.getNodeId(),
				                               entities.get(i).displayname, entities.get(i).jianpin, type, i, false,
				                                entities.get(i).photo,entities.get(i).im_account);
						
				                   	 }
				      
			                  } else {
					            
			                	  parent.activity.groupAdapter.insertChildItem(position,entities.get(i).contactid, node.getNodeId(),
					                         entities.get(i).displayname, entities.get(i).jianpin, type, -1, false,
					                         entities.get(i).photo,entities.get(i).im_account);
				      
			                  }
			
					           if ("member".equals(type)){  
					       	    
					                   // A member whose contact id matches ContactConfig.password,
					                   // ignoring case, is marked as self through lastKeyword and
					                   // setSelfId. ContactTreeListener uses this to ignore taps
					                   // on that row.
					                   if (ContactConfig.password.equalsIgnoreCase(entities.get(i).contactid)) {
					              	
					                             parent.activity.lastKeyword = entities.get(i).contactid;
					              	
					                             parent.activity.groupAdapter.setSelfId(parent.activity.lastKeyword);
					              	  
					                   }
					       	  
					          }
			      
				}
				
				// An empty answer toggles the row's expanded state in the adapter.
				if (entities != null && entities.size() == 0) {
					
					parent.activity.groupAdapter.toggleExpanded(node);
					
				}
		
	            parent.activity.groupAdapter.notifyDataSetChanged();
			
	            }
	
             parent.activity.dismissDialogs();
	
             break;
		
		     case 1106:
		
        	     // 1106: message.obj is shown as text. Concatenating the empty string turns null
        	     // into "null" instead of throwing.
        	     Toast.makeText(parent.activity, message.obj + "", Toast.LENGTH_SHORT).show();
			
        	     parent.activity.dismissDialogs();
			
               break;
		
		  }
		  
	   }
}
