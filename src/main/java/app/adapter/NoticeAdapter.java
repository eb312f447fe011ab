/*
 * Lists notices in a RecyclerView that loads more as the user scrolls, with a null list entry
 * marking a spinner row. A scroll listener set up in the constructor calls the load-more listener
 * as the end nears, then waits for resetLoading before asking again. Each notice row has two tap
 * areas. One opens a details dialog; the other updates the notice's status through the
 * DatabaseHelper and restarts AllNoticeActivity. Both tap paths cast the context to Activity, so
 * the adapter must be built with an Activity context.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.AllNoticeActivity;
import sbsRecharge.v4.talk2family.R;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Created for each adapter from the same context. Only the row click handlers use it, to
	 * update a notice's status.
	 */
	private DatabaseHelper noticeStore;
	private ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();
	private OnLoadMoreListener loadMoreListener;
	private int lastVisibleItem, totalItemCount, loadThreshold = 5;
	private boolean loading;
	private final int viewTypeItem = 1;
	private final int viewTypeProgress = 0;
	
	public NoticeAdapter(Context context, ArrayList<NoticeItem> items, RecyclerView recyclerView) {
		this.context = context;
		this.items = items;
		noticeStore = new DatabaseHelper(context);
		// The scroll listener is attached only if a LinearLayoutManager or a subclass of it is set
		// before construction. Otherwise paging never starts.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                	super.onScrolled(recyclerView, dx, dy);
                	// For example, 30 rows with the last visible row at 25 gives 30 <= 30, so a
                	// load is requested once and loading stays true.
                	totalItemCount = layoutManager.getItemCount();
					lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is within the threshold
                    if(totalItemCount<=lastVisibleItem+loadThreshold) {
                        if(!loading) {
                            if(loadMoreListener!=null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even with no listener, so resetLoading is needed before a
                            // listener registered later is ever called.
                            loading = true;
                        }
                    }
                }
            });
		}
	}
	/**
	 * Call after a page has been added, or scrolling never asks for another one.
	 */
	public void resetLoading() {
		loading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public int getItemCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType==viewTypeItem) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_all_notice, parent, false);
			return new NoticeHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
			return new NoticeProgressHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof NoticeHolder) {
			NoticeItem item = items.get(position);
			String noticeDate = item.getTime();
			String noticeSender = item.getSender();
			String noticeMessage = item.getMessage();
			String noticeStatus = item.getStatus();
			NoticeHolder noticeHolder = (NoticeHolder) holder;
			noticeHolder.timeText.setText(noticeDate);
			noticeHolder.subjectText.setText(noticeSender);
			noticeHolder.messageText.setText(noticeMessage);
			// Status "0" is shown as "Read" and any other value as "Unread". A null status would
			// throw a NullPointerException here.
			if(noticeStatus.equals("0")) {
				noticeHolder.statusText.setText("Read");
			} else {
				noticeHolder.statusText.setText("Unread");
			}
			// Kept so the click handlers read the notice currently bound to this holder, not the
			// one it was created for.
			noticeHolder.item = item;
		} else {
			NoticeProgressHolder progressHolder = (NoticeProgressHolder) holder;
			progressHolder.progressBar.setIndeterminate(true);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null element becomes the progress view type, which onCreateViewHolder maps to the
		// spinner layout.
		return items.get(position)!=null ? viewTypeItem : viewTypeProgress;
	}

	public class NoticeHolder extends RecyclerView.ViewHolder {
		public TextView subjectText, messageText, timeText, statusText;
		public LinearLayout openLayout, detailLayout;
		public NoticeItem item;
		
		public NoticeHolder(View view) {
			super(view);
			timeText = (TextView) view.findViewById(R.id.tv_time);
			subjectText = (TextView) view.findViewById(R.id.tv_subject);
			messageText = (TextView) view.findViewById(R.id.tv_message);
			statusText = (TextView) view.findViewById(R.id.tv_status);
			detailLayout = (LinearLayout) view.findViewById(R.id.layout1);
			openLayout = (LinearLayout) view.findViewById(R.id.layout2);
			detailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String time = item.getTime();
					String subject = item.getSender();
					String message = item.getMessage();
					// The id and status are captured when the dialog opens, so the close handler
					// uses those values even if the holder is bound to another notice meanwhile.
					final String noticeId = item.getId();
					final String status = item.getStatus();
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_notice_details);
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					// Only the close button can dismiss the dialog. The later setAttributes call
					// leaves it at full width with wrapped height.
					dialog.setCancelable(false);
					dialog.show();
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();  
					Window window = dialog.getWindow();  
					layoutParams.copyFrom(window.getAttributes());  
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
					window.setAttributes(layoutParams);
					TextView timeText = (TextView) dialog.findViewById(R.id.tv_time);
					TextView subjectText = (TextView) dialog.findViewById(R.id.tv_subject);
					TextView messageText = (TextView) dialog.findViewById(R.id.tv_message);
					Button closeButton = (Button) dialog.findViewById(R.id.btn_close);
					timeText.setText("Time: "+time);
					subjectText.setText("Sender: "+subject);
					messageText.setText("Message: "+message);
					closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Only a notice with status "0" is updated and the list reopened; any
							// other status just closes the dialog. The new AllNoticeActivity gets
							// its key from AllNoticeActivity's static userKey. This Activity is
							// then finished, so a second copy of the screen is not left behind it.
							if(status.equals("0")) {
								noticeStore.updateNoticeStatus(noticeId, status);
								Intent mIntent = new Intent(context, AllNoticeActivity.class);
								mIntent.putExtra("KEY_userKey", AllNoticeActivity.userKey);
								context.startActivity(mIntent);
								((Activity) context).finish();
							}
						}
					});
				}
			});
			openLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the dialog path, this always updates the stored status, whatever its
					// current value, then restarts the notice screen the same way.
					String noticeId = item.getId();
					String status = item.getStatus();
					noticeStore.updateNoticeStatus(noticeId, status);
					Intent mIntent = new Intent(context, AllNoticeActivity.class);
					mIntent.putExtra("KEY_userKey", AllNoticeActivity.userKey);
					context.startActivity(mIntent);
					((Activity) context).finish();
				}
			});
		}
	}
	
	public static class NoticeProgressHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
	
		public NoticeProgressHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		}
	}
}
