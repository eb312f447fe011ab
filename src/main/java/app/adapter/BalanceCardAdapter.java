/*
 * Shows a paged list of balance card records in a RecyclerView, with a progress row for null
 * entries, and lets the user open a card's details to print them on a paired Bluetooth printer or
 * share them as text. The constructor reads shop details and an image folder from the "MyPref"
 * preferences. It hooks a scroll listener that asks the LoadMoreListener for the next page, and it
 * starts a background task that reconnects to the saved printer. autoConnectPrinter,
 * connectToPrinter and openSocket run in that order off the main thread and set mmOutputStream
 * only when a socket connects; printReceipt writes to that stream. Once a page is requested, the
 * loading flag blocks further requests until resetLoading clears it.
 */
package app.adapter;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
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

import sbsRecharge.v4.talk2family.R;

/**
 * Adapter whose rows are either a card row or a progress row, chosen per position by whether the
 * list entry is null.
 */
public class BalanceCardAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns 1 for a card and 0 for a null entry; onCreateViewHolder inflates a
     * progress row for any value other than 1.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    /**
     * True from the moment a page is requested until resetLoading is called, so repeated scroll
     * events cannot request the same page twice.
     */
    private boolean loading;
    /**
     * The scroll check fires when the count is within 5 of the last visible position. With 20
     * items, a last visible position of 15 gives 20 <= 20 and fires. A position of 14 gives 20 <=
     * 19 and does not.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5;
    private ArrayList<BalanceCard> items;
    private LoadMoreListener loadMoreListener;
    private Context context;
    private SharedPreferences.Editor editor;
    /**
     * Folder under the public Downloads directory named after the saved KEY_brand; with nothing
     * saved it ends in "/none".
     */
    private String imageDir;
    private BluetoothAdapter mBluetoothAdapter;
    private static BluetoothSocket mmSocket;
    private BluetoothDevice mmDevice;
    /**
     * Read once in the constructor, so preference changes made later reach receipts and shares
     * only through a new adapter.
     */
    private String brand = "", address = "", fullName = "";
    /**
     * Null means no usable printer; printReceipt checks it before writing anything.
     */
    private OutputStream mmOutputStream;
    private SharedPreferences shPrefs;
    private String prefName = "MyPref";

    /**
     * The layout manager must already be set on recyclerView; if it is not a LinearLayoutManager,
     * no scroll listener is added and onLoadMore is never called. The list is kept by reference,
     * not copied.
     */
    public BalanceCardAdapter(Context ctx, final ArrayList<BalanceCard> items, RecyclerView recyclerView) {
        this.context = ctx;
        this.items = items;
        this.editor = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        shPrefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String brandName = shPrefs.getString("KEY_brand", "none");
        this.imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brandName;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are read on every scroll event, upward ones included, so the
                    // check also holds when the user scrolls back near the end.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Request the next page once the end of the list comes near
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (loadMoreListener != null) loadMoreListener.onLoadMore();
                        // Set even when no listener is registered, so no request fires again until
                        // resetLoading.
                        loading = true;
                    }
                }
            });
        }

        brand = shPrefs.getString("KEY_server_brand", "");
        address = shPrefs.getString("KEY_address", "");
        fullName = shPrefs.getString("KEY_fullName", "");

        // Runs on a background thread because the Bluetooth connect call blocks; until it
        // finishes, printing reports "Please Set Printer".
        new PrinterConnectTask().execute();
    }

    /**
     * Needs both saved keys; with no Bluetooth adapter, or Bluetooth turned off, it returns
     * silently and mmOutputStream stays as it was.
     */
    private void autoConnectPrinter() {
        if (shPrefs.contains("printer_id") && shPrefs.contains("printer_name")){
            String savedID = shPrefs.getString("printer_id", "");
            String savedName = shPrefs.getString("printer_name", "");

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter != null){
                if(mBluetoothAdapter.isEnabled()){
                    connectToPrinter(savedID, savedName);
                }
            }
        }
    }

    /**
     * True only for non-null text with a non-blank character that is not exactly "null". For
     * example, "  " and "null" fail, but " null" passes because the equals check uses the
     * untrimmed text.
     */
    private boolean isValidText(String text){
        return (text != null && !text.trim().isEmpty() &&
                text.trim().length() > 0  && !text.equals("null"));
    }

    /**
     * Any failure here, including a refused connect(), leaves mmOutputStream null, which the print
     * path treats as having no printer, and closes the socket.
     */
    private void openSocket(BluetoothDevice dev){
        try {
            // Serial Port Profile UUID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // From Android 12 on, without BLUETOOTH_CONNECT no socket is created and
            // mmOutputStream keeps its current value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Posted to the main looper because this runs on the connect task's background
                // thread, where a toast cannot be shown directly.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Bluetooth permission missing", Toast.LENGTH_SHORT).show());
                return;
            }
            // One socket serves every balance card list: the one an earlier list opened is closed
            // and the printer taken over.
            if (mmSocket != null) mmSocket.close();
            mmSocket = dev.createRfcommSocketToServiceRecord(uuid);
            // Blocks until the printer accepts or refuses the connection; a refusal throws into
            // the catch below.
            mmSocket.connect();
            mmOutputStream = mmSocket.getOutputStream();
        }catch (Exception e){
            mmOutputStream = null;
            try { mmSocket.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Scans bonded devices only and uses the first one whose address string and name both equal
     * the saved values. A device with no name is passed over; any other exception is swallowed.
     */
    private void connectToPrinter(String ID, String Name){
        try {
            // Same permission check as openSocket, made before the bonded device list is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Bluetooth permission missing", Toast.LENGTH_SHORT).show());
                return;
            }

            // mBluetoothAdapter was set by autoConnectPrinter, the only caller, just before this
            // call.
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // The saved id is the hardware address; toString() hides part of it on newer
                    // platforms, so the address itself is compared.
                    if(device.getAddress().equals(ID) && Name.equals(device.getName())){
                        mmDevice = device;
                        openSocket(device);
                        // Stops at the first match, so at most one socket is opened per call.
                        break;
                    }
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Only runs autoConnectPrinter in the background; the returned "ok" is not used.
     */
    private final class PrinterConnectTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected String doInBackground(Void... params) {
            autoConnectPrinter();
            return "ok";
        }
    }

    /**
     * The owner must call this after a page has been handled; otherwise the scroll listener never
     * requests another page.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.loadMoreListener = mLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is drawn as the progress row.
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BalanceCardViewHolder) {
            BalanceCard card = items.get(position);

            String receiver = card.getReceiver();
            String amount = card.getAmount();
            String cost = card.getCost();
            String serial = card.getSerial();
            String create_date = card.getCreateDate();
            String use_time = card.getUseTime();
            String status = card.getStatus();

            BalanceCardViewHolder viewHolder = ((BalanceCardViewHolder) holder);
            // A "0" is put before the stored receiver, so "1712345678" shows as "01712345678"; the
            // dialog and the receipt do the same.
            viewHolder.numberView.setText("0" + receiver);
            viewHolder.amountView.setText(amount);
            viewHolder.costView.setText(cost);
            viewHolder.serialView.setText(serial);
            viewHolder.createDateView.setText(create_date);

            // A status containing "not" in any case, such as "Not Used", is shown at size 11 in
            // the pending colour with the use time hidden. Any other status shows the use time at
            // size 13 in the completed colour. Both branches set visibility, size and colour
            // because recycled rows keep the previous row's settings.
            if (status.toLowerCase().contains("not")){
                viewHolder.statusView.setText(status);
                viewHolder.useTimeView.setVisibility(View.GONE);
                viewHolder.statusView.setTextSize(11);
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            } else {
                viewHolder.useTimeView.setVisibility(View.VISIBLE);
                viewHolder.useTimeView.setText(use_time);
                viewHolder.statusView.setText(status);
                viewHolder.statusView.setTextSize(13);
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            // The name is always "balancecard", so every row loads the same file, imageDir +
            // "/balancecard.png". That file is decoded again on each bind.
            String name = "balance card".replaceAll(" ", "");
            String imagePath = imageDir + "/" + name+".png";
            File file = new File(imagePath);
            // When the image file is missing, the row instead shows the drawable built below on
            // the report_bank_color background.
            if(file.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                viewHolder.cardImage.setImageBitmap(bm);
            } else {
                q0.a_2 textDrawable = q0.a_2.a().d().e(Color.WHITE).f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).c().a().b("BC", 0);
                viewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
                viewHolder.cardImage.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
                viewHolder.cardImage.setImageDrawable(textDrawable);
            }
            // Kept on the holder so the click handler reads the card bound most recently, not the
            // one bound when the holder was created.
            viewHolder.card = card;

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than 1 gets the progress layout.
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_balance_card_history, parent, false);
            vh = new BalanceCardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * The string fields are filled from the card on each click and then read by printReceipt and
     * shareDetails.
     */
    public class BalanceCardViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView, amountView, costView, serialView, createDateView, useTimeView, statusView;
        public ImageView cardImage;
        public String posId = "", cardNumber = "", amount = "",serial = "", cost = "", createDate = "";
        public BalanceCard card;
        public LinearLayout imageLayout;

        public BalanceCardViewHolder(View itemView) {
            super(itemView);

            imageLayout = itemView.findViewById(R.id.image_layout);
            cardImage = itemView.findViewById(R.id.image_bal_card_history);
            numberView = itemView.findViewById(R.id.tv_bal_card_number);
            amountView = itemView.findViewById(R.id.tv_bal_card_amount);
            costView = itemView.findViewById(R.id.tv_bal_card_cost);
            serialView = itemView.findViewById(R.id.tv_bal_card_serial);
            createDateView = itemView.findViewById(R.id.tv_bal_card_c_date);
            useTimeView = itemView.findViewById(R.id.tv_bal_card_use_time);
            statusView = itemView.findViewById(R.id.tv_bal_card_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    posId = (card.getPosId());
                    cardNumber = card.getReceiver();
                    amount = card.getAmount();
                    serial = card.getSerial();
                    // cost takes the card's charge value, while the row's cost column shows
                    // getCost.
                    cost = card.getCharge();
                    createDate = card.getCreateDate();

                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_balance_card);
                    // The dialog is first sized to fill the screen; after show(), the height is
                    // changed to wrap its content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    // Back and outside taps do nothing, so only the three buttons close the
                    // dialog.
                    dialog.setCancelable(false);
                    dialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    // The attributes are copied from the window so that only the width and height
                    // change.
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    TextView number_receiver = (TextView) dialog.findViewById(R.id.tv_card_receiver);
                    TextView amt = (TextView) dialog.findViewById(R.id.tv_card_amount);
                    TextView serial_card = (TextView) dialog.findViewById(R.id.tv_card_serial);
                    TextView pin_card = (TextView) dialog.findViewById(R.id.tv_card_pin);
                    TextView c_date = (TextView) dialog.findViewById(R.id.tv_card_create_date);
                    Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
                    Button btn_print = (Button) dialog.findViewById(R.id.btn_print);
                    Button btn_send = (Button) dialog.findViewById(R.id.btn_send);

                    number_receiver.setText("0"+cardNumber);
                    amt.setText(amount);
                    serial_card.setText(serial);
                    // The PIN is always masked; the receipt and the shared text use the same mask.
                    pin_card.setText("* * * * *");
                    c_date.setText(createDate);

                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    btn_print.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed first so it is gone before the printing
                            // toast or the share chooser appears.
                            dialog.dismiss();
                            printReceipt();
                        }
                    });

                    btn_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            shareDetails();
                        }
                    });
                }
            });
        }

        /**
         * Writes straight to the socket stream on the UI thread. Each line sends the alignment and
         * size command bytes, then the text, then a newline. Any write failure is swallowed and
         * ends with the "Please Set Printer" toast.
         */
        private void printReceipt() {
            if (mmOutputStream != null){
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();
                // A 12-hour hour with its AM/PM marker, formatted in the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                Date date = new Date();
                String date_str = dateFormat.format(date);

                try {
                    mmOutputStream.write("\n".getBytes());
                    mmOutputStream.write(PrinterCommands.ALIGN_CENTER);
                    mmOutputStream.write(PrinterCommands.TEXT_LARGE);
                    // getBytes uses the platform default charset for every text write below.
                    mmOutputStream.write(brand.getBytes());
                    mmOutputStream.write("\n".getBytes());

                    // The address line is printed only when isValidText accepts it, so a blank or
                    // "null" address leaves no empty line.
                    if(isValidText(address)){
                        mmOutputStream.write(PrinterCommands.ALIGN_CENTER);
                        mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                        mmOutputStream.write(address.getBytes());
                        mmOutputStream.write("\n".getBytes());
                    }

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("Date & Time: "+ date_str).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("POS ID: "+posId).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("Operator Name: "+fullName).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write("Details of Balance Card".getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("0"+cardNumber).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("PIN: * * * * *").getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("Amount: "+amount).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("Refer ID: "+serial).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write(("Create Date: "+createDate).getBytes());
                    mmOutputStream.write("\n".getBytes());

                    mmOutputStream.write(PrinterCommands.ALIGN_LEFT);
                    mmOutputStream.write(PrinterCommands.TEXT_NORMAL);
                    mmOutputStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    // Three line breaks after the closing rule leave space below the last printed
                    // line.
                    mmOutputStream.write("\n\n\n".getBytes());
                    // Returning here skips the "Please Set Printer" toast, which is reached only
                    // when there is no stream or a write failed.
                    return;
                } catch (Exception ignored) {

                }
            }
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds the same fields as the receipt, with the PIN masked, and hands them to the system
         * chooser as plain text.
         */
        private void shareDetails() {
            String text = "Brand: "+brand+"\nReceiver: 0"+cardNumber+"\nAmount: "+amount+
                    "\nRefer ID: "+serial+"\nPIN: * * * * *\nCreate Date: "+createDate;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }

    /**
     * Holder for the row shown for null list entries; onBindViewHolder sets its bar to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
