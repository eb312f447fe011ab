/*
 * Shows a paged list of bill payments in a RecyclerView and lets the user print or share any
 * entry. Each non-null list entry becomes a bill row, and each null entry becomes a progress row.
 * A scroll listener asks an OnLoadMoreListener for more rows and stays quiet until resetLoading is
 * called. Tapping a row copies that item's fields into its holder and opens a detail dialog. From
 * the dialog, printBill writes the bill to the Bluetooth output stream that a background task
 * opened at construction, and shareBill sends it as plain text. Brand, address and operator name
 * come from shared preferences read once in the constructor.
 */
package app.adapter;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import q0.a_2;
import sbsRecharge.v4.talk2family.R;

/**
 * Two view types share one list: typeBill for real items and typeProgress for null placeholders.
 * The holders reach the adapter's context, printer stream and header strings through the enclosing
 * instance.
 */
public class BillHistoryAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's own list reference, so the caller adds or
     * removes items in place and then notifies the adapter.
     */
    private ArrayList<BillHistoryItem> items = new ArrayList<>();
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * getItemViewType and onCreateViewHolder must agree on these two values. Any type other than
     * typeBill inflates a progress row.
     */
    private final int typeBill = 1;
    private final int typeProgress = 0;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a load is requested until resetLoading. While it is true, further
     * scrolling requests nothing.
     */
    private boolean loading;
    /**
     * The first two values are refreshed from the layout manager on every scroll event.
     * loadThreshold is how many rows before the end a load starts.
     */
    private int totalItemCount, lastVisibleItem, loadThreshold = 5;
    /**
     * The caller must call this once new items have arrived, or once a load has failed. Otherwise
     * onLoadMore is never called again.
     */
    public void resetLoading() {
        loading = false;
    }
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Field initializers run before this body, so prefsName is already "MyPref" here even though
     * it is declared further down. The printer task is started last because connectSavedPrinter
     * needs prefs to be set.
     */
    public BillHistoryAdapter(Context context, ArrayList<BillHistoryItem> recyclerList, RecyclerView recyclerView) {
        this.context = context;
        items = recyclerList;
        prefsEditor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String appName = prefs.getString("KEY_brand", "none");
        // With KEY_brand "Shop", this is the public Download folder plus "/Shop". With the key
        // missing it ends in "/none".
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + appName;
        // Only linear layout managers, and their subclasses, get the load-more listener. Any other
        // manager never triggers onLoadMore.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Ask the listener for more items once the end of the list comes near
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires the listener at most once until resetLoading() clears the flag; with a
                    // threshold of 5, totalItemCount 20 and lastVisibleItem 16 trigger a load
                    // because 20 <= 21.
                    if (!loading && totalItemCount <= (lastVisibleItem + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
        // These three values are read only once, so a preference change is not seen until a new
        // adapter is built.
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        operatorName = prefs.getString("KEY_fullName", "");
        dbHelper = new DatabaseHelper(context);
        // The connection runs off the main thread. A print tapped before it finishes finds
        // outputStream null and shows "Please Set Printer".
        new PrinterConnectTask().execute();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder the caller appends while more rows load. It gets the
        // spinner layout.
        if (items.get(position) != null) {
            return typeBill;
        } else {
            return typeProgress;
        }
    }
    /**
     * Holds only the spinner. onBindViewHolder just sets it indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar)v.findViewById(R.id.progressBar1);
        }
    }
    /**
     * Inner, not static, because its click handler and print/share methods use the adapter's
     * context, printer stream and header fields.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout imageLayout;
        public ImageView billImage;
        public TextView titleText, amountText, costText, balanceText, trxIdText, timeText, statusText;
        /**
         * These hold a snapshot of the tapped item, taken in onClick. printBill and shareBill read
         * these copies, not the item itself.
         */
        public String referId = "";
        public String posId = "";
        public String sender = "";
        public String provider = "";
        public String area = "";
        public String accountName = "";
        public String accountId = "";
        public String amount = "";
        public String cost = "";
        public String trxId = "";
        public String billNo = "";
        public String updateTime = "";
        public String ipAddress = "";
        public int status = 0;
        /**
         * Set at the end of each bind, so a recycled holder always refers to the item it currently
         * shows.
         */
        public BillHistoryItem item;
        public BillViewHolder(View itemView) {
            super(itemView);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            billImage = (ImageView) itemView.findViewById(R.id.image_bill_history);
            titleText = (TextView) itemView.findViewById(R.id.tv_bill_title);
            amountText = (TextView) itemView.findViewById(R.id.tv_bill_amount);
            costText = (TextView) itemView.findViewById(R.id.tv_bill_cost);
            balanceText = (TextView) itemView.findViewById(R.id.tv_bill_bal);
            trxIdText = (TextView) itemView.findViewById(R.id.tv_bill_tId);
            timeText = (TextView) itemView.findViewById(R.id.tv_bill_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_bill_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fields are copied at tap time, so printing and sharing use the row that
                    // was tapped even if the holder is later rebound.
                    referId = item.getReferId();
                    posId = item.getPosId();
                    sender = item.getSender();
                    provider = item.getProvider();
                    area = item.getArea();
                    accountName = item.getAccountName();
                    accountId = item.getAccountId();
                    amount = item.getAmount();
                    cost = item.getCost();
                    trxId = item.getTrxId();
                    billNo = item.getBillNo();
                    updateTime = item.getUpdateTime();
                    ipAddress = item.getIpAddress();
                    status = item.getStatus();


                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_bill);
                    // The window size is set again after show(): the width stays full and the
                    // height shrinks to the content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Back and outside touches do nothing. Only the close, print and send buttons
                    // dismiss the dialog.
                    dialog.setCancelable(false);
                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    TextView tv_bill_sender = (TextView) dialog.findViewById(R.id.tv_sender);
                    TextView tv_bill_provider = (TextView) dialog.findViewById(R.id.tv_provider);
                    TextView tv_bill_area = (TextView) dialog.findViewById(R.id.tv_area);
                    TextView tv_bill_account_name = (TextView) dialog.findViewById(R.id.tv_acc_name);
                    TextView tv_bill_account_id = (TextView) dialog.findViewById(R.id.tv_acc_id);
                    TextView tv_bill_amount = (TextView) dialog.findViewById(R.id.tv_bill_amount);
                    TextView tv_bill_cost = (TextView) dialog.findViewById(R.id.tv_bill_cost);
                    TextView tv_bill_status = (TextView) dialog.findViewById(R.id.tv_bill_status);
                    TextView tv_bill_tid = (TextView) dialog.findViewById(R.id.tv_bill_tid);
                    TextView tv_bill_no = (TextView) dialog.findViewById(R.id.tv_bill_no);
                    TextView tv_bill_date = (TextView) dialog.findViewById(R.id.tv_bill_date);
                    TextView tv_bill_ip = (TextView) dialog.findViewById(R.id.tv_bill_ip);

                    Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
                    Button btn_print = (Button) dialog.findViewById(R.id.btn_print);
                    Button btn_send = (Button) dialog.findViewById(R.id.btn_send);

                    tv_bill_sender.setText(sender);
                    tv_bill_provider.setText(provider);
                    tv_bill_area.setText(area);
                    tv_bill_account_name.setText(accountName);
                    tv_bill_account_id.setText(accountId);
                    tv_bill_no.setText(billNo);
                    tv_bill_amount.setText(amount);
                    tv_bill_cost.setText(cost);
                    tv_bill_tid.setText(trxId);
                    tv_bill_date.setText(updateTime);
                    tv_bill_ip.setText(ipAddress);

                    // Status codes map to labels as follows: 0 Pending, 1 Process, 2 Failed, 3 or
                    // 5 Cancel, 4 Complete. Any other code leaves the layout's own text.
                    if (status == 0) {
                        tv_bill_status.setText("Pending");
                        tv_bill_status.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
                    }
                    if (status == 1) {
                        tv_bill_status.setText("Process");
                        tv_bill_status.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
                    }
                    if (status == 2) {
                        tv_bill_status.setText("Failed");
                        tv_bill_status.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
                    }
                    if (status == 3 || status == 5) {
                        tv_bill_status.setText("Cancel");
                        tv_bill_status.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
                    }
                    if (status == 4) {
                        tv_bill_status.setText("Complete");
                        tv_bill_status.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
                    }

                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The dialog is dismissed first, then the bill is written. Share follows the
                    // same order.
                    btn_print.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            printBill();
                        }
                    });
                    btn_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            shareBill();
                        }
                    });
                }
            });

        }
        /**
         * The method writes line by line, setting alignment and font before each line. It returns
         * as soon as the last line succeeds. An exception, or a null stream, falls through to the
         * "Please Set Printer" toast.
         */
        private void printBill() {
            if (outputStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();
                // hh gives 12-hour hours for the "a" marker, as in "02:05 PM".
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                Date date = new Date();

                try {
                    outputStream.write("\n".getBytes());
                    outputStream.write(PrinterCommands.ALIGN_CENTER);
                    outputStream.write(PrinterCommands.BOLD_ON);
                    // The brand header is printed bold and centred. The address line follows only
                    // when isNotEmpty accepts it.
                    outputStream.write(brand.getBytes());
                    outputStream.write("\n".getBytes());
                    if (isNotEmpty(address)) {
                        outputStream.write(PrinterCommands.ALIGN_CENTER);
                        outputStream.write(PrinterCommands.FONT_NORMAL);
                        outputStream.write(address.getBytes());
                        outputStream.write("\n".getBytes());
                    }
                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    // This stamps the moment of printing. The bill's own time is printed further
                    // down as Update Time.
                    outputStream.write(("Date & Time: " + sdf.format(date)).getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("POS ID: " + posId).getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("Operator Name: " + operatorName).getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write("Details of BillPay".getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(provider.getBytes());
                    outputStream.write("\n".getBytes());

                    // The account name is skipped when it is blank, "null", or contains "N/A",
                    // such as "N/A" or "Name N/A". Bill No follows the same rule.
                    if ((isNotEmpty(accountName) && !accountName.contains("N/A"))) {
                        outputStream.write(PrinterCommands.ALIGN_LEFT);
                        outputStream.write(PrinterCommands.FONT_NORMAL);
                        outputStream.write(("Account Name: " + accountName).getBytes());
                        outputStream.write("\n".getBytes());
                    }

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("Account ID: " + accountId).getBytes());
                    outputStream.write("\n".getBytes());

                    if ((isNotEmpty(billNo) && !billNo.contains("N/A"))) {
                        outputStream.write(PrinterCommands.ALIGN_LEFT);
                        outputStream.write(PrinterCommands.FONT_NORMAL);
                        outputStream.write(("Bill No: " + billNo).getBytes());
                        outputStream.write("\n".getBytes());
                    }

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("Amount: " + amount).getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("Refer ID: " + referId).getBytes());
                    outputStream.write("\n".getBytes());

                    // Transaction ids of three characters or fewer, such as "N/A" or "0", are left
                    // off the slip. shareBill uses the same test.
                    if (trxId.length() > 3) {
                        outputStream.write(PrinterCommands.ALIGN_LEFT);
                        outputStream.write(PrinterCommands.FONT_NORMAL);
                        outputStream.write(("TRXID: " + trxId).getBytes());
                        outputStream.write("\n".getBytes());
                    }

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write(("Update Time: " + updateTime).getBytes());
                    outputStream.write("\n".getBytes());

                    outputStream.write(PrinterCommands.ALIGN_LEFT);
                    outputStream.write(PrinterCommands.FONT_NORMAL);
                    outputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    // After the closing divider, three newlines are written instead of one,
                    // leaving blank lines below the text.
                    outputStream.write("\n\n\n".getBytes());
                    return;

                } catch (Exception ex) {
                }

            }
            // Reached when no printer is connected or printing failed
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();

        }
        /**
         * Builds the same fields as the printed slip, minus the address, operator, POS ID and
         * print time. For example: "Brand: X\nProvider: Y\nAccount ID: 123\nAmount: 50\nRefer ID:
         * R1\nUpdate Time: T".
         */
        private void shareBill() {
            StringBuilder shareBill = new StringBuilder();
            shareBill.append("Brand: " + brand);
            shareBill.append("\nProvider: " + provider);
            if ((isNotEmpty(accountName) && !accountName.contains("N/A"))) {
                shareBill.append("\nAccount Name: " + accountName);
            }
            shareBill.append("\nAccount ID: " + accountId);
            if ((isNotEmpty(billNo) && !billNo.contains("N/A"))) {
                shareBill.append("\nBill No: " + billNo);
            }
            shareBill.append("\nAmount: " + amount);
            shareBill.append("\nRefer ID: " + referId);
            if (trxId.length() > 3) {
                shareBill.append("\nTRXID: " + trxId);
            }
            shareBill.append("\nUpdate Time: " + updateTime);
            String shareString = shareBill.toString();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
            sendIntent.setType("text/plain");
            // The chooser lets the user pick any app that accepts plain-text sends.
            context.startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        if (viewType == typeBill) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bill_history, parent, false);
            holder = new BillViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            holder = new ProgressViewHolder(v);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BillViewHolder) {
            BillHistoryItem item = items.get(position);

            String title = item.getProvider();
            String amount = item.getAmount();
            String cost = item.getCost();
            String balance = item.getBalance();
            String trxId = item.getTrxId();
            int status = item.getStatus();
            int id = item.getId();
            String time = item.getTime();
            String itemBrand = item.getBrand();

            ((BillViewHolder) holder).titleText.setText(title);
            ((BillViewHolder) holder).amountText.setText(amount);
            ((BillViewHolder) holder).costText.setText(cost);
            ((BillViewHolder) holder).balanceText.setText(balance);

            // Pending and Process rows hide the transaction id and leave timeText's visibility as
            // it was. Statuses 2 to 5 make both the id and the time visible again.
            if (status == 0) {
                ((BillViewHolder) holder).trxIdText.setVisibility(View.GONE);
                ((BillViewHolder) holder).timeText.setText(time);
                ((BillViewHolder) holder).statusText.setText("PENDING");
                ((BillViewHolder) holder).statusText.setTextSize(10);
                ((BillViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            if (status == 1) {
                ((BillViewHolder) holder).trxIdText.setVisibility(View.GONE);
                ((BillViewHolder) holder).timeText.setText(time);
                ((BillViewHolder) holder).statusText.setText("Process");
                ((BillViewHolder) holder).statusText.setTextSize(10);
                ((BillViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }

            if (status == 2) {
                ((BillViewHolder) holder).trxIdText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).trxIdText.setText(trxId);
                ((BillViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).timeText.setText(time);
                ((BillViewHolder) holder).statusText.setText("Failed");
                ((BillViewHolder) holder).statusText.setTextSize(10);
                ((BillViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }

            if (status == 3 || status == 5) {
                ((BillViewHolder) holder).trxIdText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).trxIdText.setText(trxId);
                ((BillViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).timeText.setText(time);
                ((BillViewHolder) holder).statusText.setText("Cancel");
                ((BillViewHolder) holder).statusText.setTextSize(10);
                ((BillViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
            }
            if (status == 4) {
                ((BillViewHolder) holder).trxIdText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).trxIdText.setText(trxId);
                ((BillViewHolder) holder).timeText.setVisibility(View.VISIBLE);
                ((BillViewHolder) holder).timeText.setText(time);
                ((BillViewHolder) holder).statusText.setText("Complete");
                ((BillViewHolder) holder).statusText.setTextSize(11);
                ((BillViewHolder) holder).statusText.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            // A recycled row drops the logo and colours of the row it showed before. Only rows with
            // a positive id look up a logo.
            ((BillViewHolder) holder).imageLayout.setBackground(null);
            ((BillViewHolder) holder).billImage.setBackground(null);
            ((BillViewHolder) holder).billImage.setImageDrawable(null);
            // Only ids above 0 get a logo lookup. Other rows keep the cleared, empty image.
            if (id > 0) {
                Cursor cursor = dbHelper.queryBillImage(String.valueOf(id));
                String imageName = "";
                // When several rows match, the loop keeps column 6 of the last one.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        imageName = cursor.getString(6);
                    }
                }
                cursor.close();
                // A stored name shorter than 3 characters, including none, falls back to the
                // brand. For example, "Sky Net" becomes "skynet.png" in downloadDir.
                if (imageName.length() < 3) imageName = itemBrand.toLowerCase().replaceAll(" ", "") + ".png";
                String url = downloadDir + "/" + imageName;
                File imgFile = new File(url);
                if(imgFile.exists()) {
                    // The logo file is decoded on the main thread during binding.
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    ((BillViewHolder) holder).billImage.setImageBitmap(bitmap);
                } else {
                    // No downloaded logo: show the first letters of the brand instead
                    String initials = item.getBrand();
                    // Spaces are removed and the result is cut to at most three characters. "Sky
                    // Net" gives "Sky", and a brand of "AB" stays "AB".
                    initials = initials.replaceAll(" ", "");
                    initials = initials.substring(0, Math.min(3, initials.length()));
                    // The same colour fills the row's image area and the image background behind
                    // the drawable.
                    int color = ContextCompat.getColor(context, R.color.billpay_color);
                    a_2 drawable = a_2.a().d().e(Color.WHITE).f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).c().a().b(initials, 0);
                    ((BillViewHolder) holder).imageLayout.setBackgroundColor(color);
                    ((BillViewHolder) holder).billImage.setBackgroundColor(color);
                    ((BillViewHolder) holder).billImage.setImageDrawable(drawable);
                }
            }
            ((BillViewHolder) holder).item = item;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Returns false for null, blank or whitespace-only text, and for the exact string "null".
     * "NULL" passes, because equals is case-sensitive.
     */
    private boolean isNotEmpty(String value) {
        return (value != null && !value.trim().isEmpty() && value.trim().length() > 0) && !value.equals("null");
    }

    /**
     * Together with brand and address, this is loaded in the constructor and printed in the slip
     * header.
     */
    private String operatorName = "";
    private String brand = "";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String prefsName = "MyPref";
    private String address = "";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so the socket opened by one adapter is still reachable, and closable, from the next
     * adapter built.
     */
    private static BluetoothSocket bluetoothSocket;
    private BluetoothDevice bluetoothDevice;
    /**
     * Stays null until connectDevice succeeds, and is set back to null when it fails. printBill
     * uses null to mean no printer.
     */
    private OutputStream outputStream;
    private Boolean printRequested = false;

    /**
     * Runs the blocking lookup and connect off the main thread. The "ok" result and onPostExecute
     * do nothing further.
     */
    private final class PrinterConnectTask  extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            connectSavedPrinter();
            return "ok";
        }
        @Override
        protected void onPostExecute(String unused) {

        }
    }

    /**
     * Both saved keys must be present and Bluetooth must be on. Otherwise nothing is attempted and
     * outputStream stays null.
     */
    private void connectSavedPrinter() {
        if (prefs.contains("printer_id") && prefs.contains("printer_name")) {
            String printer_id = prefs.getString("printer_id", "");
            String printer_name = prefs.getString("printer_name", "");
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                findPairedPrinter(printer_id, printer_name);
            }
        }
    }

    /**
     * Any exception during the lookup is swallowed, so a failure looks the same as having no saved
     * printer.
     */
    private void findPairedPrinter(String printer_id, String printer_name) {
        try {
            // From Android 12 on, without the BLUETOOTH_CONNECT grant the lookup returns silently
            // and no printer is connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // With no bonded devices, the loop is skipped and no connection is made.
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // printer_id is matched against the hardware address; both the address and
                    // the name must match, and the first match is used. A device with no name is
                    // passed over.
                    String deviceAddress = device.getAddress();
                    if (deviceAddress.equals(printer_id) && printer_name.equals(device.getName())) {
                        bluetoothDevice = device;
                        connectDevice(bluetoothDevice);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs on the task's background thread. Its only visible result is outputStream.
     */
    private void connectDevice(BluetoothDevice bluetoothDevice) {
        try {
            // Serial port profile (SPP) UUID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // Same permission gate as findPairedPrinter, checked again because this method opens
            // the socket.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // One socket serves every bill history list: the one an earlier list opened is closed
            // and the printer taken over.
            if (bluetoothSocket != null) bluetoothSocket.close();
            // connect() blocks until the link is up or throws; any failure lands in the catch,
            // closes the socket and leaves outputStream null, which printBill treats as no printer.
            bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();

            outputStream = bluetoothSocket.getOutputStream();

        } catch (Exception ex) {
            outputStream = null;
            // The inner try keeps a failing close from escaping the handler.
            try { bluetoothSocket.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Base folder for logo files, set once in the constructor from KEY_brand.
     */
    private String downloadDir = "";
}
