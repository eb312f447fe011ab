/*
 * Shows a paged list of bought prepaid cards in a RecyclerView, where a null list entry is drawn
 * as a loading row. Tapping a card opens its details, which can be printed on a Bluetooth receipt
 * printer or shared as text. The constructor reads the shop details and the saved printer from the
 * "MyPref" preferences. It also adds a scroll listener that asks the LoadMoreListener for more
 * rows, and starts a background task that connects to the saved printer. The printer output stream
 * opened by that task is later read by each row's print button, which shows a "Please Set Printer"
 * toast while it is null.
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
import android.database.Cursor;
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

import sbsRecharge.v4.talk2family.R;

public class CardHistoryAdapter extends RecyclerView.Adapter
{
    /**
     * View type codes returned by getItemViewType: 1 for a card entry, 0 for a null entry, which
     * onCreateViewHolder turns into a progress row.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    /**
     * Holds the caller's own ArrayList by reference, so rows the caller adds show once the adapter
     * is notified; getItemCount copes with null, but getItemViewType and onBindViewHolder index it
     * directly.
     */
    private ArrayList<CardItem> cardList;

    private Context context;

    private LoadMoreListener loadMoreListener;
    /**
     * Set to true by the scroll listener right after it requests more rows, and cleared only by
     * resetLoading, so scrolling while a page is fetched does not ask again.
     */
    private boolean isLoading;
    /**
     * Refreshed on every scroll callback and read only inside it.
     */
    private int totalItemCount, lastVisibleItem;
    private int loadThreshold = 5;  // The minimum amount of items to have below your current scroll position
    // before loading more.

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Folder under the public Downloads directory, named after the KEY_brand preference ("none"
     * when unset), where onBindViewHolder looks for product image files.
     */
    private String imageDirectory;
    private String brand = "", address = "", fullName = "";
    private String prefsName = "MyPref";
    private BluetoothAdapter bluetoothAdapter;
    private static BluetoothSocket bluetoothSocket;
    private BluetoothDevice printerDevice;
    /**
     * Non-null only after openPrinterSocket has connected; printReceipt uses that as its test for
     * a usable printer.
     */
    private OutputStream printerStream;
    private DatabaseHelper dbHelper;


    /**
     * The RecyclerView must already have a LinearLayoutManager (or subclass), or no scroll
     * listener is added and load-more never fires. The printer connection is started here but
     * finishes later on a background thread.
     */
    public CardHistoryAdapter(final Context context, ArrayList<CardItem> cardList, RecyclerView recyclerView)
    {
        this.context = context;
        this.cardList = cardList;

        prefsEditor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String brandName = prefs.getString("KEY_brand", "none");
        dbHelper = new DatabaseHelper(context);

        imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + brandName;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values count every row, including a trailing progress row.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // With 20 rows and the last visible row at position 15, 20 <= 15 + 5 and more
                    // rows are requested; at position 14, 20 > 19 and nothing happens.
                    if (!isLoading && (totalItemCount <= lastVisibleItem + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so with no listener the load
                        // stays blocked until resetLoading is called.
                        isLoading = true;
                    }
                }
            });
        }

        // Read once per adapter; these values go on every printed receipt and shared text, so
        // later preference changes are not seen until a new adapter is built.
        brand = prefs.getString("KEY_server_brand", "");
        address = prefs.getString("KEY_address", "");
        fullName = prefs.getString("KEY_fullName", "");

        // Runs connectSavedPrinter off the main thread, because BluetoothSocket.connect blocks
        // until it connects or fails.
        ConnectPrinterTask connectTask = new ConnectPrinterTask();
        connectTask.execute();
    }


    /**
     * The "ok" result is ignored and onPostExecute does nothing, so nothing on screen reports
     * whether the printer connected.
     */
    private final class ConnectPrinterTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            connectSavedPrinter();
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


    /**
     * Does nothing unless both printer_id and printer_name are saved, a default adapter exists and
     * Bluetooth is on; it stores the adapter in bluetoothAdapter for connectToBondedDevice to use.
     */
    private void connectSavedPrinter() {
        if(prefs.contains("printer_id") && prefs.contains("printer_name")){
            String id = prefs.getString("printer_id","");
            String name = prefs.getString("printer_name","");

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
                connectToBondedDevice(id, name);
            }
        }
    }


    /**
     * True for text with at least one non-space character that is not exactly "null"; "", "   "
     * and "null" give false, while " null" gives true because the "null" test uses the untrimmed
     * text. printReceipt uses it to decide whether to print the address line.
     */
    private boolean isValidValue(String value) {
        return value != null && !value.trim().isEmpty() && value.trim().length() > 0 && !value.equals("null");
    }


    /**
     * Any failure, including the connect itself, leaves printerStream null, and that is what
     * printReceipt checks, and closes the socket. From Android 12 on, without BLUETOOTH_CONNECT
     * granted it returns with nothing changed.
     */
    private void openPrinterSocket(BluetoothDevice device) {
        try {
            // Standard SerialPortService ID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // One socket serves every card history list: the one an earlier list opened is closed
            // and the printer taken over.
            if (bluetoothSocket != null) bluetoothSocket.close();
            // Creates an RFCOMM socket for the serial port profile UUID above; connect() then
            // blocks, which is why this runs only from ConnectPrinterTask.
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();
            printerStream = bluetoothSocket.getOutputStream();
        } catch (Exception e) {
            printerStream = null;
            // The inner catch swallows any error from this close, so no exception leaves the
            // method.
            try { bluetoothSocket.close(); } catch (Exception ignored) {}
        }
    }


    /**
     * Picks the first bonded device whose hardware address equals the saved id and whose name
     * equals the saved name; both must match, so printer_id has to hold that address. A device
     * with no name is passed over.
     */
    private void connectToBondedDevice(String id, String name) {
        // Any exception here, including a null bonded set, is swallowed; printerDevice and
        // printerStream then keep their earlier values.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Set<BluetoothDevice> pairedDevices = bluetoothAdapter
                    .getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if(device.getAddress().equals(id)) {
                        if (name.equals(device.getName())) {
                            printerDevice = device;
                            openPrinterSocket(printerDevice);
                            break;
                        }
                    }
                }
            }

        } catch (NullPointerException npe) {

        } catch (Exception e) {

        }
    }


    /**
     * The caller calls this after the requested page has been added; until then the scroll
     * listener sends no more requests.
     */
    public void resetLoading() {
        isLoading = false;
    }


    /**
     * May be set after construction; a scroll that reaches the end before then still sets
     * isLoading without requesting anything.
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cardList != null ? cardList.size() : 0;
    }


    @Override
    public int getItemViewType(int position)
    {
        // A null entry at a position is shown as a progress row, not a card.
        return cardList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds a CardViewHolder only for non-null entries, so this branch
        // works on a real card and the else branch on a progress row.
        if (holder instanceof CardViewHolder) {
            CardItem card = cardList.get(position);

            final String operator = card.getOperator();
            final int productId = card.getProductId();
            final String title = card.getTitle();
            final String amount = card.getAmount();
            final String cost = card.getCost();
            final String balance = card.getBalance();
            final String serial = card.getReferId();
            // The operator name is read a second time, for the text label shown when no image file
            // exists.
            final String cardImg = card.getOperator();
            final String updateTime = card.getUpdateTime();

            ((CardViewHolder) holder).titleView.setText(title);
            ((CardViewHolder) holder).amountView.setText(amount);
            ((CardViewHolder) holder).costView.setText(cost);
            ((CardViewHolder) holder).balanceView.setText(balance);
            ((CardViewHolder) holder).slView.setText(serial);
            ((CardViewHolder) holder).timeView.setText(updateTime);

            // A recycled row drops the image and colours of the row it showed before. Only items
            // with a positive product id get an image.
            ((CardViewHolder) holder).imageLayout.setBackground(null);
            ((CardViewHolder) holder).cardImage.setBackground(null);
            ((CardViewHolder) holder).cardImage.setImageDrawable(null);
            if (productId > 0) {
                String productimage = "";
                // Looks up the product by id; if several rows come back, column 6 of the last one
                // wins, and with none productimage stays "".
                Cursor res = dbHelper.getProductById(String.valueOf(productId));
                int rowCount = res.getCount();
                if (rowCount > 0) {
                    while (res.moveToNext()) {
                        productimage = res.getString(6);
                    }
                }
                res.close();

                // For local products image not in database
                if (productimage.length() < 3) {
                    // Any name shorter than three characters, including "", falls back to the
                    // operator name lowercased with its spaces removed, so "My Net" becomes
                    // "mynet.png".
                    productimage = operator.toLowerCase().replaceAll(" ", "") + ".png";
                }

                String imagePath = imageDirectory + "/" + productimage;
                File imageFile = new File(imagePath);
                // The image is decoded from the brand folder in Downloads on each bind; if the
                // file is missing, a text label on the prepaid card colour is drawn instead.
                if (imageFile.exists()) {
                    ((CardViewHolder) holder).cardImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                } else {
                    // Text image generator
                    String imageCode = cardImg.replaceAll(" ", "");
                    imageCode = imageCode.substring(0, Math.min(3, imageCode.length()));
                    // The label is up to three non-space characters of the operator name, so
                    // "My Net" gives "MyN" and "GP" stays "GP".
                    q0.a_2 drawable = q0.a_2.a().d().e(Color.WHITE)
                            .f(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).c()
                            .a().b(imageCode, 0);

                    ((CardViewHolder) holder).imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
                    ((CardViewHolder) holder).cardImage.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
                    ((CardViewHolder) holder).cardImage.setImageDrawable(drawable);
                }
            }

            ((CardViewHolder) holder).item = card;
        }  else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 inflates the progress row, so the view type codes must stay
        // in step with getItemViewType.
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_history, parent, false);
            vh = new CardViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    /**
     * A non-static inner class, so its click handlers can reach the adapter's context,
     * printerStream, brand, address and fullName. Its string fields are filled from item on each
     * click, and printReceipt and shareDetails read them, so both act on the card opened last in
     * this row.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        /* View widgets */
        public LinearLayout imageLayout;
        public ImageView cardImage;
        public TextView titleView;
        public TextView amountView;
        public TextView costView;
        public TextView balanceView;
        public TextView slView;
        public TextView timeView;

        /**
         * Set on every bind; onClick reads the card from here when tapped, so the dialog shows
         * whatever card the row shows at that moment.
         */
        public CardItem item;

        public String operator = "";
        public String amount = "";
        public String buyDate = "";
        public String ipAddress = "";
        public String posId = "";
        public String sender = "";
        public String referId = "";
        public String pin = "";
        public String exDate = "";
        public String usage = "";


        public CardViewHolder(View view) {
            super(view);

            imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            cardImage = (ImageView) view.findViewById(R.id.image_card_history);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            costView = (TextView) view.findViewById(R.id.tv_cost);
            balanceView = (TextView) view.findViewById(R.id.tv_bal);
            slView = (TextView) view.findViewById(R.id.tv_sl);
            timeView = (TextView) view.findViewById(R.id.tv_update_time);

            // On selecting a list item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show item details in a popup window
                    operator = item.getTitle();
                    amount = item.getAmount();
                    buyDate = item.getBuyDate();
                    ipAddress = item.getIpAddress();
                    posId = item.getPosId();
                    sender = item.getSender();
                    referId = item.getReferId();
                    pin = item.getPin();
                    exDate = item.getExDate();
                    usage = item.getUsage();

                    // The dialog cannot be dismissed with back or an outside tap; only its three
                    // buttons close it.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_card);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(false);
                    dialog.show();
                    // After show() the window attributes are replaced: full width, with height
                    // wrapped to content, which overrides the full-screen size set above.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    // This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    TextView senderView = (TextView) dialog.findViewById(R.id.tv_sender);
                    TextView operatorView = (TextView) dialog.findViewById(R.id.tv_card_operator);
                    TextView referIdView = (TextView) dialog.findViewById(R.id.tv_card_serial);
                    TextView pinView = (TextView) dialog.findViewById(R.id.tv_card_pin);
                    TextView buyDateView = (TextView) dialog.findViewById(R.id.tv_card_buy_date);
                    TextView exDateView = (TextView) dialog.findViewById(R.id.tv_card_ex_date);
                    TextView ipAddressView = (TextView) dialog.findViewById(R.id.tv_card_ip);
                    TextView cardAmountView = (TextView) dialog.findViewById(R.id.tv_card_amount);
                    TextView usageView = (TextView) dialog.findViewById(R.id.tv_use);
                    Button closeBtn = (Button) dialog.findViewById(R.id.btn_close);
                    Button printBtn = (Button) dialog.findViewById(R.id.btn_print);
                    Button sendBtn = (Button) dialog.findViewById(R.id.btn_send);

                    senderView.setText(sender);
                    operatorView.setText(operator);
                    cardAmountView.setText(amount);
                    referIdView.setText(referId);
                    pinView.setText(pin);
                    buyDateView.setText(buyDate);
                    exDateView.setText(exDate);
                    ipAddressView.setText(ipAddress);
                    usageView.setText(usage);

                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    printBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            printReceipt();
                        }
                    });

                    sendBtn.setOnClickListener(new View.OnClickListener() {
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
         * Sends each line as PrinterCommands format bytes followed by text and a newline: shop
         * header, the address only when isValidValue passes, date, POS id, operator name, card
         * details and usage. A full run returns early; a missing stream or any write exception
         * falls through to the toast at the end. Text is encoded with the platform default charset
         * by getBytes().
         */
        private void printReceipt() {
            if(printerStream != null){
                Toast.makeText(context, "Printing...", Toast.LENGTH_SHORT).show();

                String printDate = "";
                // Day/month/year with a 12-hour clock and an AM/PM marker, in the device's default
                // locale.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                printDate = df.format(new Date());
                try {
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.HEADER_FORMAT);
                    printerStream.write(PrinterCommands.TITLE_FORMAT);
                    printerStream.write(brand.getBytes());
                    printerStream.write("\n".getBytes());
                    if (isValidValue(address)) {
                        printerStream.write(PrinterCommands.HEADER_FORMAT);
                        printerStream.write(PrinterCommands.TEXT_FORMAT);
                        printerStream.write(address.getBytes());
                        printerStream.write("\n".getBytes());
                    }
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("- - - - - - - - - - - - - - - - - - - - -").getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Date & Time: " + printDate).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("POS ID: " + posId).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Operator Name: " + fullName).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("- - - - - - - - - - - - - - - - - - - - -").getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write("Details of Prepaid Card".getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("- - - - - - - - - - - - - - - - - - - - -").getBytes());
                    printerStream.write("\n".getBytes());

                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(operator.getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("PIN: " + pin).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Amount: " + amount).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Refer ID: " + referId).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Ex Date: " + exDate).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Buy Date: " + buyDate).getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("- - - - - - - - - - - - - - - - - - - - -").getBytes());
                    printerStream.write("\n".getBytes());
                    printerStream.write(PrinterCommands.BODY_FORMAT);
                    printerStream.write(PrinterCommands.TEXT_FORMAT);
                    printerStream.write(("Use: " + usage).getBytes());

                    // Three newlines leave blank space after the usage line before the method
                    // returns.
                    printerStream.write("\n\n\n".getBytes());
                    return;
                }
                catch (Exception e) {
                }
            }
            // Reached when no printer is connected or printing failed
            Toast.makeText(context, "Please Set Printer", Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds a plain-text summary from brand and the card fields set at the last click, then
         * opens the system share chooser through the adapter's context.
         */
        private void shareDetails() {
            String shareText = "Brand: " + brand;
            shareText = shareText + "\nOperator: " + operator;
            shareText = shareText + "\nAmount: " + amount;
            shareText = shareText + "\nRefer ID: " + referId;
            shareText = shareText + "\nPIN: " + pin;
            shareText = shareText + "\nEx Date: " + exDate;
            shareText = shareText + "\nBuy Date: " + buyDate;
            shareText = shareText + "\nUse: " + usage;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }


    /**
     * Static, since it needs nothing from the adapter; onBindViewHolder only sets its bar to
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
