/*
 * Lists transaction records as ticket rows in a RecyclerView with endless scrolling. A null entry
 * in the list is drawn as a progress row and any other entry as a ticket row. When the attached
 * layout manager is a LinearLayoutManager, a scroll listener calls the registered
 * OnLoadMoreListener once the last visible row comes within five of the end. It then blocks
 * further calls until resetLoading is called. Each ticket row shows TransactionDetails fields
 * under ticket labels, sets a status label and colour from the record's quantity, and shows a
 * downloaded PNG or an initials drawable. Tapping a row opens a details dialog for the record that
 * row currently shows.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import sbsRecharge.v4.talk2family.R;

public class TicketHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same list object the caller passed in. A null element marks the loading row, and the caller
     * adds or removes it and notifies the adapter.
     */
    private ArrayList<TransactionDetails> tickets;
    private Context context;
    /**
     * The two view-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int ticketViewType = 1;
    private final int progressViewType = 0;
    /**
     * True from the moment a load is requested until resetLoading. Without it, every scroll step
     * near the end would call onLoadMore again.
     */
    private boolean isLoading;
    /**
     * How many rows before the last one a load is triggered.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener loadMoreListener;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String serverBrand="",address="",fullName="";
    private String prefsName="MyPref";
    private Boolean pendingFlag=false;

    /**
     * Downloads/<brand> folder, with none as the brand when KEY_brand is unset.
     */
    private String imageFolder;

    public TicketHistoryAdapter(Context context,
                                ArrayList<TransactionDetails> tickets,
                                RecyclerView recyclerView) {
        this.context = context;
        this.tickets = tickets;
        prefsEditor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String brand= prefs.getString("KEY_brand", "none");
        imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brand;
        // Only a LinearLayoutManager offers findLastVisibleItemPosition here. With any other
        // layout manager no listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Example: 20 items, last visible position 15 and threshold 5 gives 20
                            // <= 20, so a load is requested.
                            totalItemCount = layoutManager
                                    .getItemCount();
                            lastVisibleItem = layoutManager
                                    .findLastVisibleItemPosition();
                            // Request more items once the end of the list comes into reach
                            if (!isLoading && totalItemCount <= ((lastVisibleItem)+visibleThreshold)) {
                                // isLoading is set even when no listener is registered yet, so a
                                // listener set later gets no call until resetLoading runs.
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore();
                                }
                                isLoading = true;
                            }
                        }
                    });
        }

        serverBrand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        fullName = prefs.getString("KEY_fullName", "");


    }

    /**
     * Rejects null, empty and whitespace-only text, and the literal text null.
     */
    private boolean isValidString(String s) {
        return s != null && !s.trim().isEmpty() && s.trim().length() > 0 && !s.equals("null");
    }

    /**
     * Call once a load has finished and the list is updated, so that reaching the end again can
     * trigger the next load.
     */
    public void resetLoading() {
        isLoading = false;
    }

    /**
     * May be set after construction, because the scroll listener reads this field at each scroll
     * event.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return tickets != null ? tickets.size() : 0;
    }

    // for getting type of item at position
    @Override
    public int getItemViewType(int position) {
        // A null element is the loading placeholder and gets the progress layout; any record gets
        // the ticket layout.
        return tickets.get(position) != null ? ticketViewType : progressViewType;
    }

    // Put data to ticket ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TicketViewHolder) {
            // The row reads record fields under ticket meanings. Product name is the title, expiry
            // the number, cost and commission the from and to places, and amount the date. Status
            // is the out date, serial the note, card number the details, use date the update time,
            // and create date the image name.
            TransactionDetails ticket = tickets.get(position);
            String tTitle = ticket.getProductName();
            String tNumber  = ticket.getExpiry();
            String tFrom = ticket.getCost();
            String tTo = ticket.getCommission();
            String tDate = ticket.getAmount();
            String tOut =ticket.getStatus();
            String tNote=ticket.getSerial();
            String tDetails=ticket.getCardNumber();
            // Quantity carries the status code 0 to 5. Any other value leaves the status and time
            // views as a recycled row last had them.
            int tStatus = ticket.getQuantity();
            String updateDate=ticket.getUseDate();
            String image_name=ticket.getCreateDate();

            ((TicketViewHolder) holder).titleView.setText(tTitle);
            ((TicketViewHolder) holder).fromView.setText(tFrom);
            ((TicketViewHolder) holder).numberView.setText(tNumber);
            ((TicketViewHolder) holder).toView.setText(tTo);
            ((TicketViewHolder) holder).dateView.setText(tDate);
            ((TicketViewHolder) holder).outDateView.setText(tOut);
            ((TicketViewHolder) holder).noteView.setText(tNote);
            ((TicketViewHolder) holder).detailsView.setText(tDetails);



            // Codes map as 0 OPEN, 1 Processing, 2 HOLD, 3 and 5 Cancel, and 4 Complete. Only
            // codes 3, 4 and 5 set the time view visible, and no branch hides it.
            if (tStatus == 0) {
                ((TicketViewHolder) holder).timeView.setText(updateDate);
                ((TicketViewHolder) holder).statusView.setText("OPEN");
                ((TicketViewHolder) holder).statusView.setTextSize(10);

                ((TicketViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.pending_color));

            }


            if (tStatus == 1 ) {
                ((TicketViewHolder) holder).timeView.setText(updateDate);
                ((TicketViewHolder) holder).statusView.setText("Processing");
                ((TicketViewHolder) holder).statusView.setTextSize(10);

                ((TicketViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.processed_color));

            }

            if (tStatus == 2) {
                ((TicketViewHolder) holder).detailsView.setText(tDetails);
                ((TicketViewHolder) holder).timeView.setText(updateDate);
                ((TicketViewHolder) holder).statusView.setText("HOLD");
                ((TicketViewHolder) holder).statusView.setTextSize(10);

                ((TicketViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.failed_color));

            }

            // Codes 3 and 5 share one look, so the row does not tell them apart.
            if (tStatus == 3 || tStatus == 5) {
                ((TicketViewHolder) holder).detailsView.setText(tDetails);
                ((TicketViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                ((TicketViewHolder) holder).timeView.setText(updateDate);
                ((TicketViewHolder) holder).statusView.setText("Cancel");
                ((TicketViewHolder) holder).statusView.setTextSize(10);

                ((TicketViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));

            }

            // Complete uses text size 11, where the other states use 10.
            if (tStatus == 4) {
                ((TicketViewHolder) holder).detailsView.setText(tDetails);
                ((TicketViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                ((TicketViewHolder) holder).timeView.setText(updateDate);
                ((TicketViewHolder) holder).statusView.setText("Complete");
                ((TicketViewHolder) holder).statusView.setTextSize(11);

                ((TicketViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(context, R.color.completed_color));

            }


                // A recycled row first drops the image and colours of the row it showed before.
                // Use a downloaded image if present, otherwise a text drawable with the initials
                ((TicketViewHolder) holder).layout.setBackground(null);
                ((TicketViewHolder) holder).image.setBackground(null);
                ((TicketViewHolder) holder).image.setImageDrawable(null);
                // Rows with an invalid image name keep the cleared image and backgrounds and show
                // no picture.
                if (isValidString(image_name)) {
                    // Lower-cased with only spaces removed: Sky Ways gives skyways.png in the
                    // brand folder.
                    String img = image_name.toLowerCase().replaceAll(" ", "");
                    String imageUrl = imageFolder + "/" + img + ".png";
                    File imageFile = new File(imageUrl);
                    if (imageFile.exists()) {
                        Bitmap imageBitmap = BitmapFactory.decodeFile(imageUrl);
                        ((TicketViewHolder) holder).image.setImageBitmap(imageBitmap);

                    } else {
                        // Same value as image_name, which already passed isValidString. It has a
                        // non-space character, so the compact name below holds at least one
                        // character.
                        String createDate = ticket.getCreateDate();

                        String compactName = createDate.replaceAll(" ", "");
                        // Up to three characters: Sky Ways gives Sky, and a two-character name
                        // gives both characters.
                        String initials = compactName.substring(0, Math.min(3, compactName.length()));

                        q0.a_2 textDrawable = q0.a_2.a().d().e(Color.WHITE).f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).c().a().b(initials, 0);
                        ((TicketViewHolder) holder).layout.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
                        ((TicketViewHolder) holder).image.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
                        ((TicketViewHolder) holder).image.setImageDrawable(textDrawable);
                    }
                }


            ((TicketViewHolder) holder).ticket = ticket;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    // create ViewHolder using progress and ticket layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than ticketViewType gets the progress layout.
        if (viewType == ticketViewType) {
            View transView = LayoutInflater.from(parent
                    .getContext())
                    .inflate(R.layout.item_row_ticket_history, parent, false);
            holder = new TicketViewHolder(transView);
        } else {
            View progressView = LayoutInflater.from(parent
                    .getContext())
                    .inflate(R.layout.progress_item, parent, false);
            holder = new ProgressViewHolder(progressView);
        }
        return holder;
    }

    /**
     * ViewHolder for showing tickets
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        /**
         * As an inner class, this holder reaches the adapter's context when it colours the status
         * and builds the dialog.
         */
        public LinearLayout layout;
        public TextView titleView,fromView,numberView,toView,dateView,outDateView, noteView,detailsView,timeView,statusView;
        public ImageView image;
        /**
         * Set at every bind. The click listener reads it at click time, so a click always shows
         * the record the row currently displays.
         */
        public TransactionDetails ticket;
        /**
         * Filled from the record on each click and then copied into the dialog; between clicks
         * they hold the values of the last one.
         */
        public String reference="",
                subject="",
                sender="",
                provider="",
                flyFrom="",
                flyTo="",
                fromDate="",
                outDate="",
        number="",
        note="",
        details="",
        updateDate="",
        time = "";
        /**
         * Status code from the record's quantity, read on click to pick the dialog's status text.
         */
        public int status=0;



        public TicketViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            image=(ImageView) itemView.findViewById(R.id.image_ticket_history);
            titleView = (TextView) itemView.findViewById(R.id.tv_ticket_title);
            // The expiry is the ticket number and the cost the place it flies from, as in the
            // details dialog.
            numberView = (TextView) itemView.findViewById(R.id.tv_ticket_number);
            fromView = (TextView) itemView.findViewById(R.id.tv_ticket_from);
            toView = (TextView) itemView.findViewById(R.id.tv_ticket_to);
            dateView = (TextView) itemView.findViewById(R.id.tv_ticket_date);
            outDateView = (TextView) itemView.findViewById(R.id.tv_ticket_out);
            noteView = (TextView) itemView.findViewById(R.id.tv_ticket_note);
            detailsView = (TextView) itemView.findViewById(R.id.tv_ticket_details);
            timeView = (TextView) itemView.findViewById(R.id.tv_ticket_time);
            statusView= (TextView) itemView.findViewById(R.id.tv_ticket_status);

           // The listener is attached once per holder and reads the record at click time, so
           // recycled rows need no new listener.
           itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The ticket field is set by onBindViewHolder before the row is shown, so a
                    // visible row always has a record here.
                    reference = ticket.getReceiptNumber();
                    subject = ticket.getBrandName();
                    sender = ticket.getServerBrand();
                    provider = ticket.getProductName();
                    number = ticket.getExpiry();

                    flyFrom = ticket.getCost();
                    flyTo = ticket.getCommission();
                    fromDate = ticket.getAmount();
                    outDate = ticket.getStatus();
                    note=ticket.getSerial();
                    details=ticket.getCardNumber();
                    updateDate=ticket.getUseDate();
                    time=ticket.getReferId();
                    status=ticket.getQuantity();

                    // The dialog uses the adapter's context, which needs a window token for show()
                    // to succeed, as an Activity provides.
                    final Dialog dialog =new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_ticket);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

                    // Back and outside touches do not close the dialog; only the two buttons
                    // dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();

                    // setLayout above made the window fill both ways. These attributes, applied
                    // after show, keep the full width but switch the height to wrap content.
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    // These ids must exist in dialog_details_ticket, or findViewById returns null
                    // and the setText calls below throw.
                    TextView sbsSender=(TextView) dialog.findViewById(R.id.tv_sender);
                    TextView sbsProvider=(TextView) dialog.findViewById(R.id.tv_provider);
                    TextView sbsNumber=(TextView) dialog.findViewById(R.id.tv_number);
                    TextView sbsFrom=(TextView) dialog.findViewById(R.id.tv_fly_from);
                    TextView sbsTo=(TextView) dialog.findViewById(R.id.tv_fly_to);
                    TextView sbsDate=(TextView) dialog.findViewById(R.id.tv_from_date);
                    TextView sbsOutDate=(TextView) dialog.findViewById(R.id.tv_out_date);
                    TextView sbsNote=(TextView) dialog.findViewById(R.id.tv_note);
                    TextView sbsStatus=(TextView) dialog.findViewById(R.id.tv_status);
                    TextView sbsDetails=(TextView) dialog.findViewById(R.id.tv_details);
                    TextView sbsTime=(TextView) dialog.findViewById(R.id.tv_update_date);
                    Button btnClose=(Button) dialog.findViewById(R.id.btn_close);
                    Button btnSend=(Button) dialog.findViewById(R.id.btn_send);


                    sbsSender.setText(sender);
                    sbsProvider.setText(provider);
                    sbsNumber.setText(number);
                    sbsFrom.setText(flyFrom);
                    sbsTo.setText(flyTo);
                    sbsDate.setText(fromDate);
                    sbsOutDate.setText(outDate);
                    sbsNote.setText(note);
                    sbsDetails.setText(details);
                    sbsTime.setText(updateDate);



                    // The dialog uses its own wording: Open, Hold and closed where the row shows
                    // OPEN, HOLD and Cancel. Codes outside 0 to 5 leave the layout's default
                    // status text.
                    if (status == 0) {
                        sbsStatus.setText("Open");

                        sbsStatus.setTextColor(ContextCompat.getColor(context, R.color.pending_color));

                    }

                    if (status == 1) {
                        sbsStatus.setText("Processing");

                        sbsStatus.setTextColor(ContextCompat.getColor(context, R.color.processed_color));

                    }

                    if (status == 2) {
                        sbsStatus.setText("Hold");

                        sbsStatus.setTextColor(ContextCompat.getColor(context, R.color.failed_color));

                    }

                    if (status == 3 || status == 5) {
                        sbsStatus.setText("closed");

                        sbsStatus.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));

                    }

                    if (status == 4) {
                        sbsStatus.setText("Complete");

                        sbsStatus.setTextColor(ContextCompat.getColor(context, R.color.completed_color));

                    }

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           dialog.dismiss();

                        }
                    });

                    // Send also just dismisses the dialog, the same as Close.
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                }
            });







        }

    }

    /**
     * ViewHolder for showing progress
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // progressBar1 must exist in progress_item, since onBindViewHolder calls
            // setIndeterminate on it.
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }





}
