/*
 * Shows access-log entries (IP, time, event, activity) in a RecyclerView that loads more entries
 * as the user scrolls. A null entry in the list stands for a loading row and is drawn as a spinner
 * instead of a log row. The constructor adds a scroll listener that calls the load-more listener
 * when the user nears the end. After that call it makes no further calls until resetLoading is
 * called. Tapping a log row opens a full-width dialog with that entry's details.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<LogItem> items = new ArrayList<LogItem>();
	private OnLoadMoreListener loadMoreListener;
	/**
	 * totalItemCount and lastVisibleItem are refreshed on every scroll. loadThreshold is how close
	 * to the end, in rows, the last visible row must be to start a load.
	 */
	private int totalItemCount, lastVisibleItem, loadThreshold = 5;
	/**
	 * True from the moment a load is requested until resetLoading is called.
	 */
	private boolean loading;
	private final int viewTypeItem = 1;
	private final int viewTypeProgress = 0;
	
	public LogAdapter(Context context, ArrayList<LogItem> items, RecyclerView recyclerView) {
		this.context = context;
		this.items = items;
		// The scroll listener is attached only if the RecyclerView already has a
		// LinearLayoutManager or a subclass of it. The layout manager must therefore be set before
		// this adapter is built, or no load-more calls ever happen.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                	super.onScrolled(recyclerView, dx, dy);
                	// With 20 rows and the last visible row at position 15, 20 <= 15 + 5 holds and
                	// a load is requested. At position 14 it does not.
                	totalItemCount = layoutManager.getItemCount();
					lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is within the threshold
                    if(totalItemCount<=lastVisibleItem+loadThreshold) {
                        if(!loading) {
                            if(loadMoreListener!=null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so a listener added later
                            // still needs resetLoading before it is ever called.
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
		// Type 1 inflates the log row. Any other type, which here means the 0 used for null
		// entries, inflates the progress row.
		if(viewType==viewTypeItem) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_access_logs, parent, false);
			return new LogHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
			return new LogProgressHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof LogAdapter.LogHolder) {
			LogItem item = items.get(position);
			String logIP = item.getIp();
			String logTime = item.getTime();
			String logEvent = item.getEvent();
			String logActivity = item.getActivity();
			LogHolder logHolder = (LogHolder) holder;
			logHolder.ipText.setText(logIP);
			logHolder.eventText.setText(logEvent);
			logHolder.activityText.setText(logActivity);
			logHolder.timeText.setText(logTime);
			// Stored for the click listener, which reads whichever item was bound to this holder
			// most recently.
			logHolder.item = item;
		} else {
			LogAdapter.LogProgressHolder logProgressHolder = (LogProgressHolder) holder;
			logProgressHolder.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A null element maps to the progress type, so a null appended to items shows as a spinner
		// row.
		return items.get(position)!=null ? viewTypeItem : viewTypeProgress;
	}
	
	public class LogHolder extends RecyclerView.ViewHolder {
		public TextView ipText, timeText, eventText, activityText;
		public LogItem item;
		
		public LogHolder(View view) {
			super(view);
			ipText = (TextView) view.findViewById(R.id.tv_logs_ip);
			timeText = (TextView) view.findViewById(R.id.tv_logs_time);
			eventText = (TextView) view.findViewById(R.id.tv_event);
			activityText = (TextView) view.findViewById(R.id.tv_logs_activity);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String ip = item.getIp();
					String time = item.getTime();
					String event = item.getEvent();
					String activity = item.getActivity();
					final Dialog dialog = new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_details_access_logs);
					// The window is first sized to fill the screen. After show, its attributes are
					// replaced with full width and wrapped height, and that is the size that
					// stays.
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					// Not cancelable, so the back key and taps outside do not close it. Only the
					// close button dismisses it.
					dialog.setCancelable(false);
					dialog.show();
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();  
					Window window = dialog.getWindow();  
					layoutParams.copyFrom(window.getAttributes());  
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
					window.setAttributes(layoutParams);
					TextView ipText = (TextView) dialog.findViewById(R.id.tv_ip_address);
					TextView timeText = (TextView) dialog.findViewById(R.id.tv_logs_time);
					TextView eventText = (TextView) dialog.findViewById(R.id.tv_event);
					TextView activityText = (TextView) dialog.findViewById(R.id.tv_activity);
					Button btnClose = (Button) dialog.findViewById(R.id.btn_logs_close);
					ipText.setText(ip);
					timeText.setText(time);
					eventText.setText(event);
					activityText.setText(activity);
					btnClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});
		}
	}
	
	public static class LogProgressHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
	
		public LogProgressHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		}
	}
}
