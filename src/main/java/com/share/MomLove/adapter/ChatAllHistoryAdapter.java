/*
 * Shows a list of chat conversations, each row with a name, head picture, last-message summary,
 * time, unread marker and failed-send marker, and can narrow the list by name. getView binds a
 * conversation to a recycled row whose child views are cached in a ViewHolder. getMessageSummary
 * turns the last message's JSON text into a one-line digest. getFilter hands out a
 * ConversationFilter that matches names in performFiltering against its own snapshot.
 * publishResults then rewrites the shared conversations list in place and refreshes the list view.
 */
package com.share.MomLove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.share.MomLove.Entity.Message;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.im.SmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天记录适配器
 * 
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	/**
	 * The same list object handed to super, so editing it in place, as publishResults does,
	 * changes what getItem returns.
	 */
	private List<EMConversation> conversations;
	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects){
		super(context, textViewResourceId, objects);
		conversations = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. A fresh one is inflated with attachToRoot false, because
		// the list view attaches rows itself.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.view_msg_item, parent,false);
		}
		// The holder is stored as the row's tag so the findViewById lookups run once per row view,
		// not on every bind.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.userNameView = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.lastMessageView= (TextView)convertView.findViewById(R.id.tv_ls_msg);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.headImageView = (ImageView)convertView.findViewById(R.id.im_userHead);
            holder.stateImageView = (ImageView)convertView.findViewById(R.id.msg_state);
            holder.tipView = (TextView)convertView.findViewById(R.id.tv_tip);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.ry_msg_list);
			convertView.setTag(holder);
		}
		// Any exception while binding is logged and the row is still returned, so it may keep
		// values from the conversation it last showed.
		try {
			//获取与此用户/群组的会话
			EMConversation conversation = getItem(position);
			//获取用户username或者群组groupid
			String username = conversation.getUserName();
			//是否是群聊
	        boolean group = false;
	        // A conversation counts as a group chat when its user name equals the id of a group
	        // the group manager holds. The loop stops at the first match and keeps that group for
	        // its nickname.
	        EMContact emContact = null;
	        Iterator<EMGroup> localIterator = EMGroupManager.getInstance().getAllGroups().iterator();
	        while (true){
		        if (!localIterator.hasNext()){break;}
		        EMGroup localEMGroup = localIterator.next();
		        if (!localEMGroup.getGroupId().equals(username))continue;
		        emContact = localEMGroup;
		        group =true;
		        break;
			}
			if(group){
				holder.headImageView.setImageResource(R.drawable.group_ave);
				// Falls back to the raw group id when the group has no nickname.
				holder.userNameView.setText(emContact.getNick()!=null?emContact.getNick():username);
			}else{
				 holder.headImageView.setImageResource(R.drawable.group_ave);
		         // Only these two fixed names get a fixed title here. Any other name gets its
		         // title from the last message below, when one exists.
		         if (username.equals("item_groups")) {
		        	 holder.userNameView.setText("\u7fa4\u804a");
		         }else if (username.equals("item_new_friends")) {
		        	 holder.userNameView.setText("\u7533\u8bf7\u4e0e\u901a\u77e5");
		         }
			}
			
			// The tip only marks that unread messages exist. INVISIBLE, unlike GONE, keeps its
			// space so the row layout does not shift.
			if(conversation.getUnreadMsgCount() > 0){
				//显示与此用户的消息未读数
				holder.tipView.setVisibility(View.VISIBLE);
			}else{
				holder.tipView.setVisibility(View.INVISIBLE);
			}
			// An empty conversation skips this block, so the text, time and state views keep what
			// they held before.
			if(conversation.getMsgCount()!= 0){
				//把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				// A sent message supplies the peer's name and head through the realname and head
				// attributes, a received one through mynick and myhead. A note name the
				// application stores for this user wins over either.
				if(lastMessage.direct == EMMessage.Direct.SEND){
                    String cname = MyApplication.getInstance().getNoteName(username);
                    if(DvStrUtil.isEmpty(cname)){
                        holder.userNameView.setText(lastMessage.getStringAttribute("realname"));
                    }else{
                        holder.userNameView.setText(cname);
                    }
                    // The image path is the attribute value appended to a fixed upload directory
                    // URL.
                    Image.displayHeaderImage("http://img.example//UploadFile/Mobsml/"+lastMessage.getStringAttribute("head"), holder.headImageView);
				}else{
					String cname = MyApplication.getInstance().getNoteName(username);
                    if(DvStrUtil.isEmpty(cname)){
                        holder.userNameView.setText(lastMessage.getStringAttribute("mynick"));
                    }else{
                        holder.userNameView.setText(cname);
                    }
                    Image.displayHeaderImage("http://img.example//UploadFile/Mobsml/"+lastMessage.getStringAttribute("myhead"), holder.headImageView);
				}
				// SPANNABLE keeps the spans that SmileUtils.getSmiledText puts into the summary.
				holder.lastMessageView.setText(SmileUtils.getSmiledText(getContext(),
						getMessageSummary(lastMessage, getContext())),
						TextView.BufferType.SPANNABLE);
                holder.timeView.setText(DateUtils.getTimestampString(new Date
                        (lastMessage.getMsgTime())));
				// The failure marker shows only for messages this side sent whose status is FAIL.
				// GONE otherwise frees its space.
				if(lastMessage.direct == EMMessage.Direct.SEND &&lastMessage.status == EMMessage.Status.FAIL){
					holder.stateImageView.setVisibility(View.VISIBLE);
				}else{
					holder.stateImageView.setVisibility(View.GONE);
				}
			}
      } catch (Exception e) {
        	DvLog.e(ChatAllHistoryAdapter.class,e);
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView userNameView;
		TextView lastMessageView;
		TextView timeView;
	      TextView tipView;
		ImageView headImageView;
		ImageView stateImageView;
		RelativeLayout itemLayout;
	}

 	/**
 	 * Expects a text body holding JSON that Message.getMessage parses. A null parse result becomes
 	 * a type-10 message with a fixed failure text, so a digest is still produced. A non-text body
 	 * makes the cast throw, and getView's catch logs it.
 	 */
 	private String getMessageSummary(EMMessage msg, Context context) throws EaseMobException
    {

        Message message = Message.getMessage(((TextMessageBody)msg.getBody()).getMessage());
        if(message==null){
           message =new Message();
            message.setType(10);
            message.setMessage("接受失败！");
        }
        String digest = "";
        // Types 11, 13 and 14 map to the picture, voice and bbs string resources. Type 12 builds a
        // location line, naming the sender by mynick when the message was received. Type 10 uses
        // the text itself. Any other type prints an error and returns the empty digest.
        switch (message.getType()){
            case 11:
                digest = getResourceString(context, R.string.picture);
                break;
            case 13:
                digest = getResourceString(context, R.string.voice);
                break;
            case 12:
                if(msg.direct == EMMessage.Direct.RECEIVE)
                    digest = String.format(getResourceString(context, R.string.location_recv), new Object[]{
                            msg.getStringAttribute("mynick")
                    })+ ":" + message.getMessage();
                else
                    digest = getResourceString(context, R.string.location_prefix) + message.getMessage();
                break;
            case 14:
                digest = getResourceString(context, R.string.bbs);
                break;
            case 10:
                digest = message.getMessage();
                SmileUtils.getSmiledText(context, digest);
                break;
            default:

                System.err.println("error, unknow type");

        }
        return digest;

    }
	
	String getResourceString(Context context, int resId){
    	return context.getResources().getString(resId);
    }
	
	private ConversationFilter conversationFilter;

	@Override
	public Filter getFilter() {
		// The filter is created once and keeps a copy of the list as it was then.
		if(conversationFilter == null){
			conversationFilter = new ConversationFilter(new ArrayList<EMConversation>(conversations));
		}
		return conversationFilter;
	}

	/**
	 * 消息过滤器
	 *
	 */
	private class ConversationFilter extends Filter {
		/**
		 * The filter's own snapshot, so each new prefix is matched against the full list rather
		 * than the previous result.
		 */
		List<EMConversation> mOriginalValues = null;
			public ConversationFilter(List<EMConversation> mList) {
				mOriginalValues = mList;
			}
		
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
		     // A null snapshot becomes an empty list, so filtering then yields no rows.
		     if(mOriginalValues==null){
		    	 mOriginalValues = new ArrayList<EMConversation>();
		     }
		     // An empty or null prefix matches everything, so a copy of the original list is returned.
		     if(prefix==null||prefix.length()==0){
		    	 results.values=new ArrayList<EMConversation>(mOriginalValues);
		    	 results.count=mOriginalValues.size();
		     }else{
		    	 String prefixString = prefix.toString();
		    	 int valueCount = mOriginalValues.size();
		    	 List<EMConversation> newValues = new ArrayList<EMConversation>();
		    	 
		    	  for (int i = 0; i < valueCount; i++) {
		    		  EMConversation value = mOriginalValues.get(i); 
		    		  String username = value.getUserName();
		    		  // For a group conversation the group's name is matched instead of its id.
		    		  // Matching is case-sensitive. Example: a group named "Moms Club" with prefix
		    		  // "Cl" fails the whole-name test but matches the word "Club".
		    		  EMGroup group = EMGroupManager.getInstance().getGroup(username);
		    		  if(group != null){
		    			  username = group.getGroupName();
		    		  }
		    		  
		    		// First match against the whole ,    non-splitted value
                    if (username.startsWith(prefixString)) {
                        newValues.add(value);                        
                    } else{
                    	// Splitting on single spaces tests the start of each word. The break adds
                    	// a conversation at most once, even when several words match.
                    	final String[] words = username.split(" ");
                    	final int wordCount = words.length;
                    	
                    	 for (int k = 0; k < wordCount; k++) {
                             if (words[k].startsWith(prefixString)) {
                                 newValues.add(value);                            
                                 break;
                             }
                         }
                    }
		    	 }
		    	  
		    	  results.values = newValues;
		          results.count = newValues.size(); 
		     }
			return results;
		}

		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			// Replaces the adapter's items in place. The cast holds because performFiltering
			// stores an ArrayList in both branches.
			conversations.clear();
			conversations.addAll((List<EMConversation>) results.values);
			// With no matches the view is invalidated rather than only told that the data changed.
			if (results.count > 0) { 
				notifyDataSetChanged();
            } else { 
                notifyDataSetInvalidated();
            } 
			
		}
		
	}

}
