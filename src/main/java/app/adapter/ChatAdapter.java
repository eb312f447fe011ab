/*
 * Feeds chat messages to a ListView as speech bubbles. getView reuses a recycled row when it is
 * given one, and keeps that row's looked-up views in a holder stored as the row's tag. It then
 * fills in the text and sets the bubble's side and background from the message's direction. The
 * message list belongs to the caller, and addMessage appends to it directly, so the caller and the
 * adapter share that list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sbsRecharge.v4.talk2family.R;

public class ChatAdapter extends BaseAdapter {
	private final List<ChatMessage> messages;

	private Activity activity;

	private static class MessageViewHolder {
		public LinearLayout contentLayout;
		public TextView txtInfo;
		public LinearLayout contentWithBG;
		public TextView txtMessage;
	}

	public ChatAdapter(Activity context, List<ChatMessage> messages) {
		this.activity = context;
		this.messages = messages;
	}

	/**
	 * Only adds to the shared list. The ListView shows the new message after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void addMessage(ChatMessage message) {
		messages.add(message);
	}

	@Override
	public int getCount() {
		if (messages != null) {
			return messages.size();
		} else {
			return 0;
		}

	}

	@Override
	public ChatMessage getItem(int i) {
		if (messages != null) {
			return messages.get(i);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id does not stay with its message when messages
		// are inserted.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage msg = getItem(position);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MessageViewHolder holder;

		if (convertView == null) {
			// Storing the holder as the tag lets later calls skip the view lookups when this row
			// comes back for reuse.
			convertView = inflater.inflate(R.layout.list_item_chat_message, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		String name = msg.getName();
		String message = msg.getMessage();
		String time = msg.getTime();
		String direction = msg.getDirection();
		// The info line is the name and time joined by one space, e.g. name "Admin" and time
		// "10:30" give "Admin 10:30".
		String info = name + " " + time;
		
		applyBubbleAlignment(holder, direction, name);
		holder.txtMessage.setText(message);
		holder.txtInfo.setText(info);
		return convertView;
	}

	private MessageViewHolder createViewHolder(View v) {
		MessageViewHolder holder = new MessageViewHolder();
		holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
		holder.contentLayout = (LinearLayout) v.findViewById(R.id.content);
		holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);
		holder.txtInfo = (TextView) v.findViewById(R.id.txtInfo);
		return holder;
	}

	private void applyBubbleAlignment(MessageViewHolder holder, String direction, String name) {
		// Any direction containing "right" puts the bubble on the right. Everything else,
		// including an empty string, puts it on the left. Each branch sets every gravity and both
		// parent rules because a recycled row may still carry the settings for the other side.
		if (direction.contains("right")) {

			// Names containing "Super Admin" get their own right-side background.
			if (name.contains("Super Admin")) {
				holder.contentWithBG.setBackgroundResource(R.drawable.reply_admin);
			} else {
				holder.contentWithBG.setBackgroundResource(R.drawable.reply);
			}		

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
			layoutParams.gravity = Gravity.RIGHT;
			holder.contentWithBG.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			// Passing 0 removes the opposite rule. Without it, a recycled row would have both left
			// and right alignment set.
			parentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.contentLayout.setLayoutParams(parentParams);
			
			layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
			layoutParams.gravity = Gravity.RIGHT;
			holder.txtMessage.setLayoutParams(layoutParams);

			layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
			layoutParams.gravity = Gravity.RIGHT;
			holder.txtInfo.setLayoutParams(layoutParams);

		} else {
			holder.contentWithBG.setBackgroundResource(R.drawable.complain);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
			layoutParams.gravity = Gravity.LEFT;
			holder.contentWithBG.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			parentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.contentLayout.setLayoutParams(parentParams);
			
			layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
			layoutParams.gravity = Gravity.LEFT;
			holder.txtMessage.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
			layoutParams.gravity = Gravity.LEFT;
			holder.txtInfo.setLayoutParams(layoutParams);
		}
	}
}
