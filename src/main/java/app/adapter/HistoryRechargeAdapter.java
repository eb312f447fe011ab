/*
 * Backs a scrolling list of recharge history records, drawing each record as a row with its
 * status, service image and amounts, or as a spinner row when the list holds a null entry. Tapping
 * a row copies the record into its holder and opens an action menu: resend, cancel or complete go
 * to the server, print writes a receipt to a paired Bluetooth printer, share and details present
 * the record, and send reopens the request as a new form. The form path runs showRechargeDialog,
 * then sendRechargeRequest to validate and price the entry against local database rates, then
 * showConfirmDialog, optionally showPinDialog, and finally submitRequest. Session values come from
 * shared preferences in the constructor, which also starts a background connection to the saved
 * printer. The form views, lists and entered values live on the adapter and are shared by all
 * rows, so opening a new form overwrites the state of the previous one.
 */
package app.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sbsRecharge.v4.talk2family.FakeActivity;
import sbsRecharge.v4.talk2family.HistoryFlexiActivity;
import sbsRecharge.v4.talk2family.NewRequestMBankingActivity0;
import sbsRecharge.v4.talk2family.R;
import sbsRecharge.v4.talk2family.SecondActivity;

/**
 * Row adapter for recharge history with two view types, record and spinner, plus paging through
 * OnLoadMoreListener. Every per-record action runs inside ItemViewHolder, but reads and writes the
 * adapter fields declared here and at the bottom of the class.
 */
public class HistoryRechargeAdapter extends RecyclerView.Adapter {

    /**
     * Empty until the constructor copies it from HistoryFlexiActivity; it is then put into every
     * started activity and into the form fields of both server requests.
     */
    private String userKey = "";
    /**
     * Session values read once in the constructor from MyPref; they are printed on receipts,
     * shared as text, used to build request payloads, or, for baseUrl, prefixed to both request
     * paths.
     */
    private String brand = "", address = "", operatorName = "", userName = "", deviceId = "", baseUrl = "";
    /**
     * posId is printed on receipts and sent as KEY_USERID, and userLevel is sent as KEY_USERLEVEL;
     * all three values come from preferences with 0 as the default.
     */
    private int posId = 0, userLevel = 0,lock=0;
    /**
     * The caller's list, kept by reference; a null entry stands for the spinner row, and every
     * non-null entry is drawn as a record.
     */
    private ArrayList<RechargeItem> items = new ArrayList<>();

    /*local data*/
    private SharedPreferences.Editor prefEditor;
    /**
     * Opened on the same MyPref file as prefEditor, since prefName holds that very name.
     */
    private SharedPreferences prefs;
    private String prefName = "MyPref";

    /**
     * Form views of the recharge dialog, replaced each time showRechargeDialog runs; the
     * validators are adapter methods and read these fields rather than their own arguments.
     */
    private AutoCompleteTextView numberInput;
    private EditText amountInput;
    private RadioGroup typeGroup;
    /**
     * Error text from the validators is shown under the field through these layouts and cleared
     * again with setErrorEnabled(false) once a check passes.
     */
    private TextInputLayout numberLayout, amountLayout;

    /* printer data */
    private OutputStream printerStream;
    /**
     * Static, so the connection outlives this adapter instance, while printerStream belongs to
     * each adapter and is set only by connectToDevice.
     */
    private static BluetoothSocket bluetoothSocket = null;
    /**
     * Created lazily by the first server request and reused by later requests from any row.
     */
    private RequestQueue requestQueue;
    private BluetoothDevice printerDevice = null;
    /**
     * Set by loadPrinterFromPrefs just before connectSavedPrinter reads its bonded devices.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Public Downloads folder plus the KEY_brand preference, or the text none when that key is
     * missing; service images are looked up here by file name.
     */
    private String downloadPath = "";
    /**
     * Number prefix used to pick the rate row; it is set either by the prefix search or to "-1" in
     * sendRechargeRequest.
     */
    private String prefixMatch = "";

    /*encryption data*/
    private String encryptedData = "";

    /*other data*/
    private ProgressDialog loadingDialog;
    /**
     * Used once, in the constructor, to fill internetAvailable.
     */
    private NetworkChecker connectionChecker;

    /**
     * Cost computed by sendRechargeRequest and shown, formatted, on the confirm dialog; it is not
     * part of the submitted payload.
     */
    private double totalCost;
    /**
     * Amount limits taken from the service's rate JSON and enforced by checkMinAmount and
     * checkMaxAmount; they are only assigned when the JSON holds the needed entry, so both start
     * at 0.
     */
    private int minAmount, maxAmount;
    private int totalItemCount;
    /**
     * Scroll listener state, refreshed on each scroll event from the layout manager.
     */
    private int lastVisibleItem;
    /**
     * True from the moment a page is requested until resetLoading is called; while set, further
     * scroll events do not ask for more.
     */
    private boolean loading;
    /**
     * Service flags read in sendRechargeRequest; a value of 1 makes the confirm button read Next
     * and the PIN dialog show that field.
     */
    private int pinRequired, nidRequired, nidNameRequired;


    /**
     * Optional; when it is null, the scroll listener still sets loading without calling anything.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; record rows
     * are 1, spinner rows 0.
     */
    private final int typeItem = 1;
    private final int typeProgress = 0;

    /**
     * How many positions before the end of the list the next page is requested.
     */
    private int loadMoreThreshold = 5;


    /**
     * Reads the session from MyPref, sets up the database helper, the non-cancelable loading
     * spinner and the network state, attaches the load-more scroll listener, and starts connecting
     * the saved printer. items is kept by reference, so changes the caller makes to that list are
     * what the adapter shows once it is notified.
     */
    public HistoryRechargeAdapter(Context context, ArrayList<RechargeItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;

        prefEditor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String brandName = prefs.getString("KEY_brand", "none");
        // Adding the File to a String uses its path text, so the result is the Downloads path, a
        // slash and the brand value.
        downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brandName;

        dbHelper = new DatabaseHelper(context);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading.....");
        loadingDialog.setCancelable(false);
        connectionChecker = new NetworkChecker(context);
        // The connection is checked once here; showConfirmDialog relies on this value for as long
        // as the adapter lives.
        internetAvailable = connectionChecker.hasNetworkConnection();

        // Load-more works only with a LinearLayoutManager; with any other manager no listener is
        // added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 20 items and last visible position 15, 20 <= 15 + 5 holds and one page
                    // is requested; loading then blocks later scroll events until resetLoading
                    // clears it.
                    if (!loading && ((totalItemCount <= (lastVisibleItem + loadMoreThreshold)))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }

        // KEY_server_brand, not KEY_brand, is the brand printed on receipts and shared; KEY_brand
        // only names the image folder.
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        operatorName = prefs.getString("KEY_fullName", "");
        posId = prefs.getInt("KEY_id", 0);
        userName = prefs.getString("KEY_userName", "");
        userLevel = prefs.getInt("KEY_type", 0);
        deviceId = prefs.getString("KEY_deviceId", "");
        baseUrl = prefs.getString("KEY_url", "");
        lock = prefs.getInt("KEY_lock",0);
        currency = prefs.getString("KEY_currency", "");
        // Read from a static field on HistoryFlexiActivity, so that field must already be set when
        // this adapter is built.
        userKey = HistoryFlexiActivity.userKey;


        // Runs the printer connect off the main thread; until it finishes printerStream stays
        // null, and a Print tapped meanwhile shows the set-printer prompt.
        new PrinterLoadTask().execute();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row shown while a page loads; every other entry is a
        // record row.
        return (items.get(position) != null ? typeItem : typeProgress);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Spinner rows are created as ProgressViewHolder, so anything other than ItemViewHolder
        // takes the else branch below.
        if (holder instanceof ItemViewHolder) {
            RechargeItem item = items.get(position);
            String number = item.getNumber();
            String amount = item.getAmount();
            String cost = item.getCost();
            String balance = item.getBalance();
            String trxId = item.getTrxId();
            int statusCode = item.getStatusCode();
            int serviceId = item.getServiceId();
            String serviceName = item.getServiceName();
            String time = item.getTime();
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.numberView.setText(number);
            itemViewHolder.amountView.setText(amount);
            itemViewHolder.costView.setText(cost);
            itemViewHolder.balanceView.setText(balance);
            // A recycled row drops the status background of the row it showed before.
            itemViewHolder.statusLayout.setBackground(null);

            //pending
            if (statusCode == 0) {
                // Status codes map to labels: 0 pending, 1 process, 2 failed, 3 and 5 cancel, 4
                // complete; pending and processing rows hide the trxId view, the other three show
                // it with the record's trxId.
                itemViewHolder.trxIdView.setVisibility(View.GONE);
                itemViewHolder.timeView.setText(time);
                itemViewHolder.statusText.setText("PENDING");
                itemViewHolder.statusText.setTextSize(10);
                itemViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.pending_color));

            }
            //processed
            if (statusCode == 1) {
                itemViewHolder.trxIdView.setVisibility(View.GONE);
                itemViewHolder.timeView.setText(time);
                itemViewHolder.statusText.setText("Process");
                itemViewHolder.statusText.setTextSize(10);
                itemViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.processed_color));

            }

            //failed
            if (statusCode == 2) {
                itemViewHolder.trxIdView.setVisibility(View.VISIBLE);
                itemViewHolder.trxIdView.setText(trxId);
                itemViewHolder.timeView.setText(time);
                itemViewHolder.statusText.setText("Failed");
                itemViewHolder.statusText.setTextSize(10);
                itemViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
                // Failed and cancelled rows are the only ones that paint statusLayout; the reset
                // above keeps that colour from carrying over into other rows.
                itemViewHolder.statusLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.canceled_color));
            }

            //cancel
            if (statusCode == 3 || statusCode == 5) {
                itemViewHolder.trxIdView.setVisibility(View.VISIBLE);
                itemViewHolder.trxIdView.setText(trxId);
                itemViewHolder.timeView.setText(time);
                itemViewHolder.statusText.setText("Cancel");
                itemViewHolder.statusText.setTextSize(10);
                itemViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
                itemViewHolder.statusLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            //complete
            if (statusCode == 4) {
                itemViewHolder.trxIdView.setVisibility(View.VISIBLE);
                itemViewHolder.trxIdView.setText(trxId);
                itemViewHolder.timeView.setText(time);
                itemViewHolder.statusText.setText("Complete");
                itemViewHolder.statusText.setTextSize(11);
                itemViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }

            // A recycled row drops the image and colours of the row it showed before. Rows with
            // serviceId 0 or less get no image.
            itemViewHolder.imageLayout.setBackground(null);
            itemViewHolder.historyImage.setBackground(null);
            itemViewHolder.historyImage.setImageDrawable(null);
            if (serviceId > 0) {
                String serviceNameImage = "";
                // Column 6 of the service row holds the image file name; when several rows come
                // back, the last one wins.
                Cursor cursorService = dbHelper.getServiceInfo(String.valueOf(serviceId));
                if (cursorService.getCount() > 0) {
                    while (cursorService.moveToNext()) {
                        serviceNameImage = cursorService.getString(6);
                    }
                }
                cursorService.close();
                // A name under three characters falls back to the service name, lowercased with
                // spaces removed, plus .png; for example My Service becomes myservice.png.
                if (serviceNameImage.length() < 3) {
                    serviceNameImage = serviceName.toLowerCase().replaceAll(" ", "") + ".png";
                }
                String mpath = downloadPath + "/" + serviceNameImage;
                File imgFile = new File(mpath);
                if (imgFile.exists()) {

                    // decodeFile returns null when the file cannot be decoded, and
                    // setImageBitmap(null) then leaves the image empty.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    itemViewHolder.historyImage.setImageBitmap(myBitmap);
                } else {

                    // The fallback drawable uses up to three characters of the service name
                    // with spaces removed, so a shorter name is kept whole.
                    String sname = item.getServiceName().replaceAll(" ", "");
                    sname = sname.substring(0, Math.min(3, sname.length()));
                    q0.a_2 drawable = q0.a_2.a()
                            .d()
                            .e(Color.WHITE)
                            .f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                            .c()
                            .a().b(sname, 0);
                    itemViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.default_color));
                    itemViewHolder.historyImage.setBackgroundColor(ContextCompat.getColor(context, R.color.default_color));
                    itemViewHolder.historyImage.setImageDrawable(drawable);
                }
            }
            // The click listener reads its fields from this reference, so a tap acts on the record
            // this row currently shows.
            itemViewHolder.item = item;
        } else {
            // Spinner rows need no data; the bar is just kept indeterminate.
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Matches the codes returned by getItemViewType; every other type is given the spinner
        // layout.
        if (viewType == typeItem) {
            //inflate your layout and pass it to view holder
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_row_history_recharge, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {//progress view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    /****************
     * Printer task
     ****************/
    private final class PrinterLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * Runs loadPrinterFromPrefs on a worker thread because BluetoothSocket.connect blocks
         * until the link is made or fails; the returned text is not used by onPostExecute.
         */
        @Override
        protected String doInBackground(Void... params) {
            loadPrinterFromPrefs();
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /*
    * View Holder Classes
    * */

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by id in the progress_item layout.
         */
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Row holder for one record; it is non-static, so it shares the adapter's session values, form
     * views and request fields, and it holds the per-record action methods.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RechargeItem item;
        public TextView numberView, amountView, costView, balanceView, trxIdView, timeView, statusText;
        public LinearLayout statusLayout, imageLayout;
        public ImageView historyImage;
        /**
         * Snapshot of the record, taken on each tap; the action methods read these fields rather
         * than item, so the values stay fixed while a dialog is open.
         */
        public String typeName = "", serviceName = "", date = "", sender = "", number = "", amount = "", cost = "",
                trxId = "", updateTime = "", ip = "", requestTime = "", countryName = "", operator = "", countryId = "";
        /**
         * Rebuilt on each tap from the record's status and read back in the menu handler by the
         * tapped index.
         */
        public String[] actions = null;
        int serviceId, statusCode;
        public String referId;

        /**
         * Finds the row views once; the click listener is attached here and reads item, which
         * onBindViewHolder replaces on every bind.
         */
        public ItemViewHolder(View v) {
            super(v);
            /*history textview*/
            imageLayout = v.findViewById(R.id.image_layout);
            historyImage = v.findViewById(R.id.image_history);
            numberView = v.findViewById(R.id.tv_number);
            amountView = v.findViewById(R.id.tv_amount);
            costView = v.findViewById(R.id.tv_cost);
            balanceView = v.findViewById(R.id.tv_bal);


            trxIdView = v.findViewById(R.id.tv_tId);
            timeView = v.findViewById(R.id.tv_time);
            statusText = v.findViewById(R.id.tv_status);
            statusLayout = v.findViewById(R.id.status_view);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the bound record's values into the snapshot fields before any action
                    // runs.
                    typeName = item.getTypeName();
                    serviceName = item.getServiceName();
                    date = item.getDate();
                    sender = item.getSender();
                    number = item.getNumber();
                    amount = item.getAmount();
                    cost = item.getCost();
                    trxId = item.getTrxId();
                    updateTime = item.getUpdateTime();
                    ip = item.getIp();
                    requestTime = item.getRequestTime();
                    serviceId = item.getServiceId();
                    statusCode = item.getStatusCode();

                    referId = item.getReferId();
                    countryId = item.getCountryId();
                    // countryCode and operatorCode are adapter fields, so this tap replaces what
                    // an earlier row left; operatorCode takes the record's refId value, and
                    // sendRechargeRequest may overwrite countryCode from the service row.
                    countryCode = item.getCountryCode();
                    countryName = item.getCountryName();
                    operatorCode = item.getRefId();
                    operator = item.getOperator();


                    // A null, blank or literal null operator becomes Unknown, which the receipt,
                    // the recharge form header and the confirm dialog then show.
                    if (!isNotBlank(operator)) {
                        operator = "Unknown";
                    }

                    // Codes above 2 (3, 4 and 5) get only Send, Print, Share and View Details;
                    // codes 0 to 2 also offer Resend, Cancel and Complite, which go to
                    // sendRequestAction as lowercase action names.
                    if (statusCode > 2) {
                        actions = new String[]{"Send", "Print", "Share", "View Details"};
                    } else {
                        actions = new String[]{"Send", "Print", "Share", "Resend", "Cancel", "Complite", "View Details"};
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Actions");
                    builder.setItems(actions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Dispatch is by label text, so a label renamed in actions must be
                            // renamed in these tests too, or the tap does nothing.
                            if (actions[which].equals("Send")) {

                                // countryId is parsed as an int; 6 opens
                                // NewRequestMBankingActivity0 prefilled with service, number and
                                // amount, with KEY_countryId carrying countryCode and KEY_catId
                                // carrying countryId, while any other value reopens the recharge
                                // form in place.
                                if (Integer.parseInt(countryId) == 6) {

                                    Intent mBankingIntent = new Intent(context, NewRequestMBankingActivity0.class);
                                    mBankingIntent.putExtra("KEY_userKey", userKey);
                                    mBankingIntent.putExtra("KEY_serviceId", serviceId);
                                    mBankingIntent.putExtra("KEY_serviceName", serviceName);
                                    mBankingIntent.putExtra("KEY_countryId", String.valueOf(countryCode));
                                    mBankingIntent.putExtra("KEY_catId", countryId);
                                    mBankingIntent.putExtra("KEY_number", number);
                                    mBankingIntent.putExtra("KEY_amount", amount);
                                    context.startActivity(mBankingIntent);

                                } else {
                                    showRechargeDialog();
                                }

                            }

                            if (actions[which].equals("Print")) {
                                printReceipt();
                            }

                            if (actions[which].equals("Share")) {
                                shareDetails();
                            }

                            if (actions[which].equals("View Details")) {
                                showDetailsDialog();
                            }

                            if (actions[which].equals("Resend")) {
                                sendRequestAction("resend");
                            }
                            if (actions[which].equals("Cancel")) {
                                sendRequestAction("cancel");
                            }
                            if (actions[which].equals("Complite")) {
                                sendRequestAction("complite");
                            }

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }

        /**
         * Writes the receipt to printerStream as raw bytes, each line preceded by the
         * PrinterCommands format and font bytes and ended by a newline. The header carries the
         * brand and, when not blank, the address; the body carries the print time, POS id,
         * operator name, record kind, operator, number, type, amount, refer id, trxId when longer
         * than three characters, and the update time.
         */
        private void printReceipt() {
            if (printerStream != null) {
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();
                // Twelve-hour clock with an AM/PM marker in the default locale; the time printed
                // is when the receipt prints, not when the request was made.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                Date now = new Date();

                try {

                    // String.getBytes uses the platform default charset, so the printer receives
                    // the text in that encoding.
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.HEADER_FORMAT);
                    printerStream.write(PrinterCommands.TITLE_FONT);
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());
                    if (isNotBlank(address)) {
                        printerStream.write(PrinterCommands.HEADER_FORMAT);
                        printerStream.write(PrinterCommands.NORMAL_FONT);
                        printerStream.write(address.getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("Date & Time: " + dateFormat.format(now)).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("POS ID: " + posId).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("Operator Name: " + operatorName).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    // The record kind line follows the same rule as Send: countryId 6 prints
                    // Mobile Banking, any other value prints Recharge.
                    if (Integer.parseInt(countryId) == 6) {
                        printerStream.write(("Details of Mobile Banking").getBytes());
                    } else {
                        printerStream.write(("Details of Recharge").getBytes());
                    }
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(operator.getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write((number).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write((typeName).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("Amount: " + amount).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("Refer ID: " + referId).getBytes());
                    printerStream.write("\n".getBytes());
                    if (trxId.length() > 3) {
                        printerStream.write(PrinterCommands.BODY_FORMAT);
                        printerStream.write(PrinterCommands.NORMAL_FONT);
                        printerStream.write(("TRXID: " + trxId).getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write(("Update Time: " + updateTime).getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.NORMAL_FONT);
                    printerStream.write("- - - - - - - - - - - - - - - - - - - - -".getBytes());
                    printerStream.write("\n\n\n".getBytes());
                    // Returns after a full write, so the set-printer prompt below is reached only
                    // when there is no stream or a write threw.
                    return;

                } catch (Exception e) {
                    // a failed print falls through to the printer prompt below
                }

            }
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Asks the server to apply action (resend, cancel or complite) to the request identified
         * by referId. User name, level, request id and action are flattened with Map.toString into
         * {key=value, ...} text, encrypted and encoded into encryptedData, then posted to baseUrl
         * plus /req_action along with userKey and deviceId.
         */
        private void sendRequestAction(final String action) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("KEY_USERNAME", userName);
            params.put("KEY_USERLEVEL", String.valueOf(userLevel));
            params.put("KEY_REQID", referId);
            params.put("KEY_ACTION", action);
            // Cleared first so a failed encryption cannot send the payload left by an earlier
            // request; the failure is reported only in a toast.
            encryptedData = "";
            try {
                CryptoHelper crypto = new CryptoHelper();
                encryptedData = CryptoHelper.encode(crypto.encrypt(params.toString()));

            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
            // The spinner is non-cancelable, so each response path, including parse failures and
            // network errors, dismisses it.
            loadingDialog.show();
            StringRequest postRequest = new StringRequest(Request.Method.POST, baseUrl + "/req_action",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingDialog.dismiss();

                            try {
                                // The req_action reply is parsed as plain JSON, whereas
                                // submitRequest decrypts its reply first.
                                JSONObject jsonObj = new JSONObject(response);
                                int success = jsonObj.getInt("success");
                                // 1 shows the server text from the error key and reopens
                                // HistoryFlexiActivity with empty number, date and service
                                // filters; 0 only shows that text.
                                if (success == 1) {
                                    String message = jsonObj.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    Intent historyFlexiActivity = new Intent(context, HistoryFlexiActivity.class);
                                    historyFlexiActivity.putExtra("KEY_userKey", userKey);
                                    historyFlexiActivity.putExtra("KEY_number", "");
                                    historyFlexiActivity.putExtra("KEY_from", "");
                                    historyFlexiActivity.putExtra("KEY_to", "");
                                    historyFlexiActivity.putExtra("KEY_service", "");
                                    context.startActivity(historyFlexiActivity);
                                } else if (success == 0) {
                                    String message = jsonObj.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else if (success == 2) {
                                    // Code 2 and any unknown code show Time Out and code 3 shows
                                    // the blocked notice; each of these restarts at FakeActivity
                                    // in a new task, clearing the back stack.
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                } else if (success == 3) {
                                    Toast.makeText(context, " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                } else {

                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                }
                            } catch (Exception e) {
                                loadingDialog.dismiss();
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingDialog.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("KEY_USERKEY", userKey);
                    params.put("KEY_DEVICE", deviceId);
                    params.put("KEY_DATA", encryptedData);
                    return params;
                }
            };
            // The queue is made on the first request of this adapter and reused after that.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            // 120000 ms gives each attempt two minutes; the retry count and backoff stay at
            // Volley's defaults.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000, // MY_SOCKET_TIMEOUT_MS
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(postRequest);
        }

        /**
         * Builds the resend form for the tapped record: type radio buttons from the local service
         * types, number and amount prefilled from the record, and recent numbers as suggestions.
         * The form views are stored in adapter fields so sendRechargeRequest and the validators
         * can reach them.
         */
        private void showRechargeDialog() {

            // The lists are adapter fields shared by every row, so they are emptied before being
            // refilled for this service.
            typeIdList.clear();
            typeNameList.clear();
            Cursor cursorType = dbHelper.getNumbersByService(String.valueOf(serviceId));
            if (cursorType.getCount() > 0) {
                while (cursorType.moveToNext()) {
                    int typeId = cursorType.getInt(0);
                    // This local name hides the holder's typeName only inside the loop; the radio
                    // matching below still reads the record's type name.
                    String typeName = cursorType.getString(1);
                    typeIdList.add(typeId);
                    typeNameList.add(typeName);
                }
            }
            cursorType.close();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_number_recharge, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            TextView mtext = (TextView) dialogView.findViewById(R.id.opt_name);
            // The header shows country and operator names from the tapped record.
            mtext.setText(countryName + " > " + operator);

            typeGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroupType);
            if (typeIdList.size() > 0) {
                typeIds = typeIdList.toArray(new Integer[typeIdList.size()]);
                typeNames = typeNameList.toArray(new String[typeNameList.size()]);
                for (int j = 0; j < typeIds.length; j++) {
                    selectedRadio = new RadioButton(context);
                    selectedRadio.setTextSize(11);
                    selectedRadio.setTextColor(context.getResources().getColor(R.color.navigationBarColor));
                    // The radio's view id is the type id, which sendRechargeRequest reads back as
                    // the checked id and sends as the type; a type with id 12 makes typeValue
                    // "12".
                    selectedRadio.setId(typeIds[j]);
                    selectedRadio.setText(typeNames[j]);
                    // The record's own type starts checked, matched by its name text.
                    if (typeNames[j].equals(typeName)) {
                        selectedRadio.setChecked(true);
                    } else {
                        selectedRadio.setChecked(false);
                    }
                    if (typeIds.length == 1) {
                        // a single type is always selected and cannot be changed
                        selectedRadio.setChecked(true);
                        selectedRadio.setEnabled(false);
                    }
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 20 on the right between radios, none elsewhere.
                    rprms.setMargins(0, 0, 20, 0);
                    typeGroup.addView(selectedRadio, rprms);
                }
            }

            numberLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_number);
            numberInput = (AutoCompleteTextView) dialogView.findViewById(R.id.input_number);
            numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Both fields get a watcher, but NumberFieldWatcher validates only the number field;
            // the digits-only key listener set next rejects signs and decimal points as the user
            // types.
            numberInput.addTextChangedListener(new NumberFieldWatcher(numberInput));
            numberInput.setKeyListener(DigitsKeyListener.getInstance(false, false));

            amountLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_amount);
            amountInput = (EditText) dialogView.findViewById(R.id.input_amount);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountInput.addTextChangedListener(new NumberFieldWatcher(amountInput));
            amountInput.setKeyListener(DigitsKeyListener.getInstance(false, false));
            // setText here fires the number watcher, so the record's number is checked as the form
            // opens.
            numberInput.setText(number);
            amountInput.setText(amount);
            TextView amountNote = (TextView) dialogView.findViewById(R.id.tv_custom_amount_note);
            amountNote.setText("[ Make sure given amount is valid. ]");
            // Suggestions come from the recent-numbers table; threshold 5 means the drop-down
            // appears after five characters are typed.
            suggestionList.clear();
            Cursor suggestionsCursor = dbHelper.getRecentNumbers();
            if (suggestionsCursor.getCount() > 0) {
                while (suggestionsCursor.moveToNext()) {
                    String number = suggestionsCursor.getString(0);
                    suggestionList.add(number);
                }
                if (suggestionList != null) {
                    suggestions = suggestionList.toArray(new String[suggestionList.size()]);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, suggestions);
                    numberInput.setThreshold(5);
                    numberInput.setAdapter(adapter);
                }
            }
            suggestionsCursor.close();

            // Done on the amount keyboard submits the same way as the Ok button.
            amountInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendRechargeRequest();
                    return true;
                }
                return false;
            });
            // The empty listener only creates the Ok button; builder buttons dismiss the dialog on
            // click, so the real handler is attached after show and a failed check keeps the form
            // open.
            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });

            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancel also forces the soft keyboard hidden for the dialog's window.
                    HistoryRechargeAdapter.this.dialog.cancel();
                    HistoryRechargeAdapter.this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });

            // Stored on the adapter so sendRechargeRequest can close it and focusAndShowKeyboard
            // can reach its window.
            HistoryRechargeAdapter.this.dialog = dialogBuilder.create();
            HistoryRechargeAdapter.this.dialog.show();
            HistoryRechargeAdapter.this.dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRechargeRequest();
                }
            });
        }

        /**
         * Validates the form, prices the request and moves on to the confirm dialog. It reads the
         * service flags, rate JSON and country code, takes the checked type, sets minAmount and
         * maxAmount from the JSON, runs the four checks, closes the form, finds a number prefix
         * when needed, and computes totalCost from the matching rate row.
         */
        private void sendRechargeRequest() {
            System.out.println("<<<===== sendRechargeRequest() ======>>>");

            // Columns 0, 1, 2, 3 and 5 of the service row are read; with several rows the last one
            // wins, and with none the toast shows while the method goes on with the values already
            // held.
            Cursor cursorService = dbHelper.getServiceInfo(String.valueOf(serviceId));

            if (cursorService.getCount() > 0) {
                while (cursorService.moveToNext()) {
                    pinRequired = cursorService.getInt(0);
                    nidRequired = cursorService.getInt(1);
                    nidNameRequired = cursorService.getInt(2);
                    rateJson = cursorService.getString(3);
                    countryCode = cursorService.getString(5);
                }
            } else {
                Toast.makeText(context, "Service Not Available.", Toast.LENGTH_LONG).show();
            }
            cursorService.close();
            enteredNumber = numberInput.getText().toString();
            enteredAmount = amountInput.getText().toString();
            // A type must be checked. With none checked the id is -1, no radio is found and the
            // form stays open with a prompt.
            selectedTypeId = typeGroup.getCheckedRadioButtonId();
            selectedRadio = (RadioButton) dialogView.findViewById(selectedTypeId);
            if (selectedRadio == null) {
                Toast.makeText(context, "Please Select Type", Toast.LENGTH_SHORT).show();
                return;
            }
            // typeText and typeLabel both hold the radio text, shown as the type on the confirm
            // dialog, while typeValue holds the id as a string.
            typeText = selectedRadio.getText().toString();
            typeValue = String.valueOf(selectedTypeId);
            typeLabel = typeText;


            // Rate JSON is keyed by type id, with a "-1" entry used when the type has none, and
            // each entry holds min and max. For {"12":{"min":10,"max":500}} and type 12, minAmount
            // becomes 10 and maxAmount 500; text of four characters or fewer counts as no
            // configuration.
            if (rateJson.length() > 4) {
                try {
                    JSONObject jsonObj = new JSONObject(rateJson);
                    if (jsonObj.has(String.valueOf(selectedTypeId))) {
                        JSONObject rateObj = jsonObj.optJSONObject(String.valueOf(selectedTypeId));
                        if (rateObj.has("min") && rateObj.has("max")) {
                            minAmount = rateObj.getInt("min");
                            maxAmount = rateObj.getInt("max");
                        }

                    } else if (jsonObj.has("-1")) {
                        JSONObject rateObj = jsonObj.optJSONObject("-1");
                        if (rateObj.has("min") && rateObj.has("max")) {
                            minAmount = rateObj.getInt("min");
                            maxAmount = rateObj.getInt("max");
                        }
                    }
                } catch (Throwable t) {
                    // Parse errors are only logged, and the checks below still run.
                    System.out.println("Throwable =================>>> " + t);
                }
            } else {
                Toast.makeText(context, "Service Configuration Wrong ", Toast.LENGTH_SHORT).show();
            }

            // Checks run in this order; the first failure returns with the form still open and the
            // error shown under its field.
            if (!validateNumber()) {
                return;
            }
            if (!validateAmount()) {
                return;
            }
            if (!checkMinAmount()) {
                return;
            }
            if (!checkMaxAmount()) {
                return;
            }
            // The form closes only after all four checks pass.
            dialog.cancel();

            // For country code "-2" the rate depends on the number's prefix; any other code sets
            // prefixMatch to "-1" and looks the rate up by country and operator instead.
            if (countryCode.equals("-2")) {
                Cursor cursorPrefix = dbHelper.getPrefixMatches(String.valueOf(serviceId), typeValue);
                // Shared by every row like the other lists, so another service's prefixes go first.
                prefixList.clear();
                if (cursorPrefix.getCount() > 0) {
                    while (cursorPrefix.moveToNext()) {
                        String prefix = cursorPrefix.getString(0);
                        prefixList.add(prefix);
                    }
                    prefixes = prefixList.toArray(new String[prefixList.size()]);

                    // shorten the number one digit at a time until it equals a known prefix
                    int patternLength = enteredNumber.length();
                    // The number loses one trailing digit before each comparison, so only its
                    // shorter heads are tried. For 01712345 with known prefixes 017 and 0171, the
                    // loop tries 0171234, 017123, 01712, then 0171 and stops, so the longest
                    // matching prefix wins; if none matches, prefixMatch is not assigned here.
                    String pattern = enteredNumber;
                    boolean patternFound = false;
                    for (int h = 0; h < patternLength; h++) {
                        if (!patternFound) {
                            pattern = pattern.substring(0, pattern.length() - 1);
                            for (int g = 0; g < prefixes.length; g++) {
                                String match = prefixes[g];
                                if (match.equals(pattern)) {
                                    prefixMatch = pattern;
                                    patternFound = true;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                cursorPrefix.close();
            } else {
                prefixMatch = "-1";
            }
            Cursor cursorRate;
            if (countryCode.equals("-2")) {
                cursorRate = dbHelper.getRateForPrefix(String.valueOf(serviceId), typeValue, prefixMatch);
            } else {
                cursorRate = dbHelper.getRate(String.valueOf(serviceId), typeValue, prefixMatch, countryCode, operatorCode);
            }

            // Cost for rate r, discount d% and commission c% on amount a is r*a, minus d% of r*a,
            // plus c% of r*a. With r 1.2, a 100, d 2 and c 1: 120 - 2.4 + 1.2 = 118.8. With
            // several rate rows the last one sets totalCost.
            if (cursorRate.getCount() > 0) {
                while (cursorRate.moveToNext()) {
                    double costRate = cursorRate.getDouble(0);
                    double costDiscount = cursorRate.getDouble(1);
                    double costCommission = cursorRate.getDouble(2);
                    cursorRate.getInt(3);
                    // validateAmount and the digits-only field leave a whole number here, so
                    // parseInt succeeds for values within int range.
                    double rechargeAmount = Integer.parseInt(enteredAmount);
                    totalCost = (costRate * rechargeAmount) - (costDiscount * (costRate * rechargeAmount) / 100) + (costCommission * (costRate * rechargeAmount) / 100);
                }
                // The confirm dialog opens only when a rate row exists; otherwise the form is
                // already closed and only the toast shows.
                showConfirmDialog();

            } else {
                Toast.makeText(context, "Rate Not Available.", Toast.LENGTH_SHORT).show();
            }
            cursorRate.close();
        }

        /**
         * Posts the recharge to baseUrl plus /request. The user, service, number, amount, type,
         * country, operator, PIN, NID and sender values are flattened with Map.toString, encrypted
         * and encoded into encryptedData, then sent with userKey and deviceId in the same form
         * layout as sendRequestAction.
         */
        private void submitRequest() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("KEY_USERID", String.valueOf(posId));
            params.put("KEY_USERNAME", userName);
            params.put("KEY_USERLEVEL", String.valueOf(userLevel));
            params.put("KEY_SERVICE", String.valueOf(serviceId));
            params.put("KEY_NUMBER", enteredNumber);
            params.put("KEY_AMOUNT", enteredAmount);
            params.put("KEY_TYPE", typeValue);
            params.put("KEY_COUNTRY", countryCode);
            params.put("KEY_OPERATOR", operatorCode);
            // pin, nid and senderName hold whatever the last PIN dialog read, or empty strings,
            // for fields this service does not ask for.
            params.put("KEY_PIN", pin);
            params.put("KEY_NID", nid);
            params.put("KEY_SENDER", senderName);
            encryptedData = "";
            try {
                CryptoHelper crypto = new CryptoHelper();
                encryptedData = CryptoHelper.encode(crypto.encrypt(params.toString()));

            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
            loadingDialog.show();
            StringRequest postRequest = new StringRequest(Request.Method.POST, baseUrl + "/request",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingDialog.dismiss();
                            try {
                                CryptoHelper crypto = new CryptoHelper();
                                // The reply body is decrypted before JSON parsing; a decrypt or
                                // parse failure lands in the catch and is shown as a toast.
                                response = new String(crypto.decrypt(response));
                                JSONObject jsonObj = new JSONObject(response);
                                int success = jsonObj.getInt("success");
                                if (success == 1) {

                                    String message = jsonObj.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    // On success the entered number is removed from the recent
                                    // list if present, so saving it below leaves one copy.
                                    if (suggestions != null) {
                                        for (String sug : suggestions) {
                                            if (sug.equals(enteredNumber)) {
                                                dbHelper.deleteSuggestion(sug);
                                            }
                                        }
                                    }
                                    Cursor cursorHistory = dbHelper.getRecentNumbers();
                                    if (cursorHistory.getCount() > 0) {
                                        while (cursorHistory.moveToNext()) {
                                            String number = cursorHistory.getString(0);
                                            historyNumberList.add(number);
                                        }
                                        historyNumbers = historyNumberList.toArray(new String[historyNumberList.size()]);
                                        historyCount = historyNumbers.length;
                                    }
                                    cursorHistory.close();
                                    // historyCount is the size of historyNumberList after the
                                    // recent numbers are added to it; at 50 or more the first
                                    // listed number is deleted before the new one is saved.
                                    if (historyCount > 49) {
                                        dbHelper.deleteSuggestion(historyNumbers[0]);
                                    }
                                    dbHelper.saveRecentNumber(enteredNumber);
                                    // Success then starts SecondActivity in a new cleared task
                                    // with userKey.
                                    Intent requestActivity = new Intent(context, SecondActivity.class);
                                    requestActivity.putExtra("KEY_userKey", userKey);
                                    requestActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(requestActivity);
                                } else if (success == 0) {
                                    String message = jsonObj.getString("error");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                } else if (success == 2) {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                } else if (success == 3) {
                                    Toast.makeText(context, " Ops! Your IP was blocked! ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                } else {
                                    Toast.makeText(context, " Time Out. ", Toast.LENGTH_SHORT).show();
                                    Intent startIntent = new Intent(context, FakeActivity.class);
                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(startIntent);
                                }
                            } catch (Exception e) {
                                loadingDialog.dismiss();
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingDialog.dismiss();
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("KEY_USERKEY", userKey);
                    params.put("KEY_DEVICE", deviceId);
                    params.put("KEY_DATA", encryptedData);
                    return params;
                }
            };

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000, // MY_SOCKET_TIMEOUT_MS
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(postRequest);
        }

        /**
         * Builds a plain-text summary, one field per line, and hands it to the system share
         * chooser; the TRXID line follows the same longer-than-three rule as the receipt.
         */
        private void shareDetails() {
            String shareBody;
            shareBody = "Brand: " + brand;
            shareBody += "\nNumber: " + number;
            shareBody += "\nAmount: " + amount;
            shareBody += "\nType: " + typeName;
            shareBody += "\nRefer ID: " + referId;
            if (trxId.length() > 3) {
                shareBody += "\nTRXID: " + trxId;
            }
            shareBody += "\nReq Time: " + requestTime;
            shareBody += "\nUpdate Time: " + updateTime;

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));

        }

        private void showConfirmDialog() {
            // #.## keeps at most two decimals and drops trailing zeros: 118.8 shows 118.8, 118.756
            // shows 118.76, and 120.0 shows 120.
            NumberFormat formatter = new DecimalFormat("#.##");
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm_international);
            dialog.setCancelable(false);
            dialog.show();
            TextView textCountry = (TextView) dialog.findViewById(R.id.text_country);
            TextView textOperator = (TextView) dialog.findViewById(R.id.text_operator);
            TextView textAmount = (TextView) dialog.findViewById(R.id.text_amount);
            TextView textType = (TextView) dialog.findViewById(R.id.text_type);
            TextView textCost = (TextView) dialog.findViewById(R.id.text_cost);
            TextView textNumber = (TextView) dialog.findViewById(R.id.text_number);

            textCountry.setText(countryName);
            textOperator.setText(operator);
            textAmount.setText(enteredAmount);
            textType.setText(typeLabel);
            textNumber.setText(enteredNumber);
            textCost.setText(formatter.format(totalCost) + " " + currency);

            Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            // When any of the three flags is 1, the button reads Next and leads to the PIN dialog
            // instead of submitting.
            if (pinRequired == 1 || nidRequired == 1 || nidNameRequired == 1) {
                btnConfirm.setText("Next");
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (pinRequired == 1 || nidRequired == 1 || nidNameRequired == 1) {
                        showPinDialog();
                    } else {
                        // This reflects the connection as it was when the adapter was built.
                        if (internetAvailable) {
                            submitRequest();
                        } else {
                            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }

        /**
         * Collects the PIN, NID and sender name the service requires. Each layout block is made
         * visible only when its flag is 1, and on Confirm only the required values are read before
         * submitRequest runs.
         */
        private void showPinDialog() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.confirm_dialog2);
            dialog.setCancelable(false);
            dialog.show();
            LinearLayout llpin = (LinearLayout) dialog.findViewById(R.id.ll_pin);
            LinearLayout llvid = (LinearLayout) dialog.findViewById(R.id.ll_v_id);
            LinearLayout llsender = (LinearLayout) dialog.findViewById(R.id.ll_sender_name);
            EditText etpin = (EditText) dialog.findViewById(R.id.et_pinRequired);
            EditText etNid = (EditText) dialog.findViewById(R.id.et_NID);
            EditText etNidName = (EditText) dialog.findViewById(R.id.et_NID_name);
            Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            etpin.setInputType(InputType.TYPE_CLASS_NUMBER);
            etpin.setKeyListener(DigitsKeyListener.getInstance(false, false));
            etNid.setInputType(InputType.TYPE_CLASS_NUMBER);
            etNid.setKeyListener(DigitsKeyListener.getInstance(false, false));
            etpin.requestFocus();
            if (pinRequired == 1) {
                llpin.setVisibility(View.VISIBLE);
            }
            if (nidRequired == 1) {
                llvid.setVisibility(View.VISIBLE);
            }
            if (nidNameRequired == 1) {
                llsender.setVisibility(View.VISIBLE);
            }

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields whose flag is not 1 are left untouched, so submitRequest sends
                    // whatever those adapter fields already hold.
                    if (pinRequired == 1) {
                        pin = etpin.getText().toString();
                    }
                    if (nidRequired == 1) {
                        nid = etNid.getText().toString();
                    }
                    if (nidNameRequired == 1) {
                        senderName = etNidName.getText().toString();
                    }
                    dialog.dismiss();
                    submitRequest();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }

        /**
         * Shows every snapshot field of the record in a full-width dialog with Close, Print and
         * Share buttons; the status text follows the same code mapping as the rows.
         */
        private void showDetailsDialog() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_details_flexi);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            dialog.show();


            // These attributes replace the earlier setLayout, so the dialog ends up full width
            // with wrapped height.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView textTitle = (TextView) dialog.findViewById(R.id.tv_service);
            TextView textSender = (TextView) dialog.findViewById(R.id.tv_sender);
            TextView textNumber = (TextView) dialog.findViewById(R.id.tv_number);
            TextView textAmount = (TextView) dialog.findViewById(R.id.tv_amount);
            TextView textType = (TextView) dialog.findViewById(R.id.tv_type);
            TextView textCost = (TextView) dialog.findViewById(R.id.tv_cost);
            TextView textStatus = (TextView) dialog.findViewById(R.id.tv_status);
            TextView textReqTime = (TextView) dialog.findViewById(R.id.tv_req_time);
            TextView textDate = (TextView) dialog.findViewById(R.id.tv_date);
            TextView textTId = (TextView) dialog.findViewById(R.id.tv_tid);
            TextView textAddress = (TextView) dialog.findViewById(R.id.tv_ip);
            Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
            Button btnPrint = (Button) dialog.findViewById(R.id.btn_print);
            Button btnShare = (Button) dialog.findViewById(R.id.btn_send);

            textTitle.setText(serviceName + " Request Details");
            textSender.setText(sender);
            textNumber.setText(number);
            textAmount.setText(amount);
            textType.setText(typeName);
            textCost.setText(cost);
            textReqTime.setText(requestTime);
            textDate.setText(updateTime);
            textTId.setText(trxId);
            textAddress.setText(ip);
            if (statusCode == 0) {
                textStatus.setText("Pending");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
            }
            if (statusCode == 1) {
                textStatus.setText("Process");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.processed_color));
            }
            if (statusCode == 2) {
                textStatus.setText("Failed");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.failed_color));
            }
            // Unlike the row, a cancelled record shows its label in canceled_color here.
            if (statusCode == 3 || statusCode == 5) {
                textStatus.setText("Cancel");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
            }
            if (statusCode == 4) {
                textStatus.setText("Complete");
                textStatus.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
            }
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Print and Share close the details first, then reuse printReceipt and shareDetails
            // with the same snapshot.
            btnPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    printReceipt();
                }
            });

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareDetails();
                }
            });

        }


    }

    /**
     * Must be called once the requested page has been added, or the scroll listener never asks for
     * more.
     */
    public void resetLoading() {
        this.loading = false;
    }

    /**
     * The listener is called from the scroll listener set up in the constructor; it can be set at
     * any time, and a page requested while it is null is not retried.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /*************
     * Checking
     ***************/

    private boolean checkMinAmount() {
        // Relies on validateAmount having passed, since parseInt throws on empty text; an amount
        // equal to minAmount passes.
        if (Integer.parseInt(amountInput.getText().toString()) < minAmount) {
            amountLayout.setError("Minimum Amount " + minAmount);
            focusAndShowKeyboard(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An amount equal to maxAmount passes: with max 500, 500 is accepted and 501 rejected.
     */
    private boolean checkMaxAmount() {
        if (Integer.parseInt(amountInput.getText().toString()) > maxAmount) {
            amountLayout.setError("Maximum Amount " + maxAmount);
            focusAndShowKeyboard(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateNumber() {
        // Counts 9 to 16 digits, with -, +, / and whitespace allowed before and between them:
        // 123-456-789 passes with nine digits, 12345678 fails with eight, and seventeen digits
        // fail.
        String eNumberPattern = "^[-+\\/\\s]*([0-9][-+\\/\\s]*){9,16}$";
        String tmpNumber = numberInput.getText().toString();
        Pattern p = Pattern.compile(eNumberPattern);
        Matcher m = p.matcher(tmpNumber);
        if (!m.matches()) {
            numberLayout.setError("Minimum 9 digit");
            focusAndShowKeyboard(numberInput);
            return false;
        } else {
            numberLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Blank or whitespace-only text fails; the message comes from the err_msg_amount string
     * resource.
     */
    private boolean validateAmount() {
        if (amountInput.getText().toString().trim().isEmpty()) {
            amountLayout.setError(context.getString(R.string.err_msg_amount));
            focusAndShowKeyboard(amountInput);
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Moves focus to the failing field so the user can correct it at once.
     */
    private void focusAndShowKeyboard(View view) {
        // This uses the recharge AlertDialog's window. The number is first checked while the form
        // is filled in, before that dialog exists, and then the keyboard is left as it is.
        if (view.requestFocus() && dialog != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Opens an RFCOMM socket to the given printer and keeps its output stream in printerStream for
     * printReceipt.
     */
    private void connectToDevice(BluetoothDevice bDevice) {

        try {
            // Fixed service UUID passed to createRfcommSocketToServiceRecord below.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // From Android 12 on, BLUETOOTH_CONNECT must be granted before the socket is created.
            // Without it the connect is skipped and a notice is shown on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Bluetooth permission missing", Toast.LENGTH_SHORT).show());
                return;
            }
            // One socket serves every recharge history list: the one an earlier list opened is
            // closed and the printer taken over.
            if (bluetoothSocket != null) bluetoothSocket.close();
            bluetoothSocket = bDevice.createRfcommSocketToServiceRecord(uuid);
            // connect blocks until the link is up or fails, which is why this runs from
            // PrinterLoadTask's worker thread.
            bluetoothSocket.connect();

            printerStream = bluetoothSocket.getOutputStream();

        } catch (Exception e) {
            // Any connect failure leaves printerStream null, which printReceipt treats as no
            // printer set, and closes the socket.
            printerStream = null;
            try { bluetoothSocket.close(); } catch (Exception ignored) {}
        }

    }

    /**
     * False for null, empty, whitespace-only, and the literal text null: "  " and "null" fail, " x
     * " passes.
     */
    private boolean isNotBlank(String input) {
        return (input != null && !input.trim().isEmpty() && input.trim().length() > 0 && !input.equals("null"));
    }

    private void loadPrinterFromPrefs() {

        // Both keys must be present; otherwise no connect is tried and printerStream stays null.
        if (!prefs.contains("printer_id") || !prefs.contains("printer_name")) {
            return;
        }
        String savedId = prefs.getString("printer_id", "");
        String savedName = prefs.getString("printer_name", "");

        // Nothing happens when the device has no Bluetooth adapter or it is switched off.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            connectSavedPrinter(savedId, savedName);
        }

    }

    /**
     * Looks up the saved printer among bonded devices and connects it; the same permission check
     * as connectToDevice guards getBondedDevices, and any exception leaves the printer unset.
     */
    private void connectSavedPrinter(String id, String name) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Bluetooth permission missing", Toast.LENGTH_SHORT).show());
                return;
            }
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // A paired device must match both the saved id, compared against the device's
                    // hardware address, and the saved name; a device with no name is passed over.
                    // The first match is connected and the search stops.
                    if (device.getAddress().equals(id) && name.equals(device.getName())) {
                        printerDevice = device;
                        connectToDevice(printerDevice);
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            // printer connection is optional; failures are ignored
        }
    }

    /**
     * Text watcher that reruns the number check on every edit of the number field.
     */
    private class NumberFieldWatcher implements TextWatcher {

        private View view;

        private NumberFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keyed by view id, so the amount field's watcher does nothing and only the number
            // field is checked on each edit.
            if (view.getId() == R.id.input_number) {
                validateNumber();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }

    /*******
     * Requests data
     *******/

    private List<Integer> typeIdList = new ArrayList<>();
    /**
     * Type ids and names for the open form, refilled by showRechargeDialog; index j in both lists
     * describes one type.
     */
    private List<String> typeNameList = new ArrayList<>();
    /**
     * Known prefixes for the current service and type, refilled before each prefix search.
     */
    private List<String> prefixList = new ArrayList<>();
    /**
     * Recent numbers offered as suggestions in the form, refilled each time the form opens.
     */
    private List<String> suggestionList = new ArrayList<>();
    /**
     * Added to on each successful submit and used to count recent numbers for the 50-entry limit.
     */
    private List<String> historyNumberList = new ArrayList<>();
    /**
     * Array copies of the lists above; suggestions is also read by submitRequest to remove the
     * entered number.
     */
    private String[] typeNames, prefixes, suggestions, historyNumbers;
    private Integer[] typeIds;
    /**
     * Starts at 0 and is set only when the recent-numbers query returns rows.
     */
    private int historyCount = 0;

    /**
     * Type chosen in the form: text for display, id as string for the payload.
     */
    private String typeText = "", typeValue = "", typeLabel = "";
    private int selectedTypeId = 0;

    /**
     * Inflated form view; the checked radio is found in it by its type id.
     */
    private View dialogView;
    /**
     * The recharge form; null until the first form opens, which focusAndShowKeyboard checks.
     */
    private AlertDialog dialog;
    /**
     * Reused both to build the radios and to hold the checked one.
     */
    private RadioButton selectedRadio;
    /**
     * Context for inflation, toasts, dialogs, activity starts and database access; every Intent
     * starts through it.
     */
    private Context context;

    /**
     * Rate JSON of the current service, and the currency text shown after the cost.
     */
    private String rateJson = "", currency = "";
    /*local database*/
    private DatabaseHelper dbHelper;

    /* user data*/
    private String countryCode = "", operatorCode = "", enteredAmount = "", enteredNumber = "", pin = "", nid = "", senderName = "";

    /**
     * Filled once in the constructor and read only by showConfirmDialog.
     */
    private Boolean internetAvailable = false;

}
