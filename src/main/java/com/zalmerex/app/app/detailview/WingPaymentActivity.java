/*
 * Shows a WING payment web form in a WebView and waits for a push event that reports the payment
 * result. onCreate binds the views, wires the back button, sets the title, loads the form URL
 * built from the stored user and product, then subscribes to the push channel. The push listener
 * only records paySuccess, the customer name and the amount. The success dialog appears when a
 * page load in the WebView reaches 100 percent while paySuccess is true. The back arrow, the Done
 * button and a back press after payment each store a refresh flag through
 * LocalDataStore.setRefresh.
 */
package com.zalmerex.app.app.detailview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.utils.LocalDataStore;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONObject;

public class WingPaymentActivity extends AppCompatActivity {
    WebView webView;
    ImageButton back;
    TextView title;
    ProgressBar progressBar;
    Activity activity = this;
    /**
     * Set only by the push event. It decides whether back closes the screen directly and whether a
     * finished page load opens the success dialog.
     */
    boolean paySuccess;
    /**
     * Filled from the customerName and amount of the push event, and null until an event has
     * supplied those keys.
     */
    String wingName;
    String price;
    String wingMessage = "លោកអ្នកបានធ្វើការបង់ប្រាក់តាមគណនី WING ឈ្មោះ";

    private Channel channelPaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wing_payment);
        // setUI must run first, because every later step uses the views it looks up.
        setUI();
        setEvent();
        setDefault();
        letPay();
        channelPayment();
    }

    private void letPay(){
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 marks a finished page load. Only then is the spinner hidden and, if
                // a success event has already arrived, the confirmation shown. A result that
                // arrives after a load has finished therefore waits until another page finishes
                // loading.
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                    if (paySuccess){
                        alerMessage();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        webView.loadUrl(getWingUrl());
    }

    private void setDefault(){
        title.setText("បញ្ជាទិញតាម WING");
    }

    private void setEvent(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed either finishes or asks for confirmation. The refresh flag is
                // written afterwards in both cases, true only when a success event has been
                // received.
                onBackPressed();
                if (paySuccess){
                    LocalDataStore.setRefresh(activity, true);
                } else {
                    LocalDataStore.setRefresh(activity, false);
                }
            }
        });
    }

    private void setUI(){
        webView = (WebView) findViewById(R.id._webview);
        back = (ImageButton) findViewById(R.id._back);
        title = (TextView) findViewById(R.id._title);
        progressBar = (ProgressBar) findViewById(R.id._progressbar);
    }

    /**
     * Builds the form URL from user_id from the REST manager and product_id and product_type from
     * LocalDataStore. For user 5, product 12 and type A, the query ends
     * user_id=5&product_id=12&product_type=A.
     */
    private String getWingUrl(){
        return "https://app.example/form-wing?user_id="+ DataManager.getInstance(activity).getRestManager().getUserID()+
                "&product_id="+ LocalDataStore.getProductId(activity)+
                "&product_type="+LocalDataStore.getType(activity);
    }

    // Listens for the payment confirmation pushed by the server
    private void channelPayment(){
        // Connects to the ap1 cluster and listens on channel success-payment for an event of the
        // same name.
        PusherOptions options = new PusherOptions();
        options.setCluster("ap1");
        Pusher pusher = new Pusher("YOUR_PUSHER_APP_KEY",options);
        pusher.connect();
        channelPaySuccess = pusher.subscribe("success-payment");
        channelPaySuccess.bind("success-payment", new SubscriptionEventListener() {
            @Override
            public void onEvent(String channelName, String eventName, String data) {
                try {
                    // The event data must be a JSON object with a boolean success and strings
                    // customerName and amount. A missing key throws and is logged, but fields
                    // assigned before it keep their values, so success can be true while the name
                    // stays null.
                    JSONObject object = new JSONObject(data.toString());
                    paySuccess = object.getBoolean("success");
                    wingName = object.getString("customerName");
                    price = object.getString("amount");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void alerMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).
                inflate(R.layout.message_item,null);
        TextView message = view.findViewById(R.id._message);
        // The text joins the fixed prefix, the customer name, the product type from LocalDataStore
        // and the amount with fixed separators.
        message.setText(wingMessage+"  :"+wingName+" ប្រភេទ "+
                LocalDataStore.getType(activity) +" តម្លៃ "+price);
        builder.setView(view);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Done both closes the activity and flags the previous screen for refresh.
                finish();
                LocalDataStore.setRefresh(activity, true);
            }
        });
        AlertDialog dialog = builder.create();
        // Outside taps do not dismiss the dialog, so Done or the back key are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Before a success event, back asks for confirmation instead of leaving. After one, back
        // finishes and sets the refresh flag.
        if (!paySuccess){
            alertConfirmClose();
        } else {
            finish();
            LocalDataStore.setRefresh(activity, true);
        }

    }

    private void alertConfirmClose(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String messages = "លោកអ្នកមិនទាន់បានទិញ "+LocalDataStore.getType(activity)+ " រួចរាលទេ! \n តើលោកអ្នកបន្តទិញឬចាកចេញ?";
        View view = LayoutInflater.from(activity).
                inflate(R.layout.wing_confrim, null);
        TextView message = view.findViewById(R.id._message);
        message.setText(messages);
        builder.setView(view);
        // The positive button only dismisses the dialog, keeping the user on the payment page.
        builder.setPositiveButton("បន្តទិញ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("ចាកចេញ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Leaving finishes the activity; this button writes no refresh flag itself.
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }
}
