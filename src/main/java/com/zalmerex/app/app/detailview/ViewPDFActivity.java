/*
 * Shows a book's files as a vertically scrolling list that is paged in ten at a time by the offset
 * skip. onCreate binds the views, reads the book id and title, wires the close button and scroll
 * listener, and builds the adapter over arrPDF. It then requests the first page and hides the
 * title and page bars after 300 ms. Each response appends to arrPDF, and reaching the list's end
 * advances skip by 10 and fetches again. Item taps arrive through BookCallback and toggle the
 * title bar, and a held wake lock is released in onDestroy.
 */
package com.zalmerex.app.app.detailview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.ViewPDFAdapter;
import com.zalmerex.app.callbacks.BookCallback;
import com.zalmerex.app.models.Pdf;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPDFActivity extends AppCompatActivity implements BookCallback {
    private String TITLE;
    private RecyclerView recView;
    private RelativeLayout rPage, rTitle;
    private PowerManager.WakeLock mWakeLock;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtTitle, txtPage;
    private ImageView imgClose;
    private ProgressBar progressBar;
    /**
     * isDisplay tracks the title-bar toggle; isscrolling is set when a finger drag starts and
     * cleared when a page load begins, so one drag triggers at most one fetch.
     */
    private boolean isDisplay = false, isscrolling = false;
    /**
     * The list the adapter renders; responses append to it and never clear it, so pages accumulate
     * in request order.
     */
    private ArrayList<Pdf.BookFileEntity> arrPDF = new ArrayList<>();
    /**
     * skip is the paging offset and starts at 0; the other three are recomputed on every scroll
     * event.
     */
    private int currentItem, totalItem, outItem, skip;
    private ViewPDFAdapter viewPDFAdapter;
    private RestService service;
    private String TAG = getClass().getSimpleName() + "   :";
    /**
     * Used as the book id if parsing the intent extra fails.
     */
    private int BOOKID = 1;

    @SuppressLint("InvalidWakeLockTag")
    private void stayAway() {
        PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wake up");
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        mWakeLock.acquire();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        // Enters with slide_up, which pairs with the slide_down exit in closeApp.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        // Must follow setUI because it writes the title into txtTitle.
        getDataFromIntent();
        setEvent();
        // Creates the adapter before the first request, so the response callback's
        // notifyDataSetChanged has an adapter to update.
        setViewPDF(false);
        getViewPDF(BOOKID, skip);
        autoHideDisplay();


    }

    private void getDataFromIntent() {

        try {
            // parseInt throws on a null or non-numeric extra, and the catch then keeps BOOKID at 1
            // and skips setting the title.
            BOOKID = Integer.parseInt(getIntent().getStringExtra("id1"));
            TITLE = getIntent().getStringExtra("title1");
            txtTitle.setText(TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getViewPDF(int mId, int mSkip) {
        Call<Pdf> mCall = ApiHelper.getServiceV1().getBookDetail(mId, mSkip);
        mCall.enqueue(new Callback<Pdf>() {
            @Override
            public void onResponse(Call<Pdf> call, Response<Pdf> response) {

                try {
                    // A non-success response has no body, so the resulting exception is caught and
                    // nothing is appended.
                    arrPDF.addAll(response.body().getBookFile());
                    // Rebinds the whole list, including the newly appended files.
                    viewPDFAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            // Example: if the request at skip 20 fails, skip drops to 10. The next end-of-list
            // scroll adds 10 and retries offset 20.
            @Override
            public void onFailure(Call<Pdf> call, Throwable t) {
                t.printStackTrace();
                // Steps the offset back, so the next scroll to the end asks for these files again.
                skip = mSkip - 10;

            }
        });
    }

    /**
     * Both branches build the same adapter over arrPDF; only the scroll orientation differs.
     */
    private void setViewPDF(boolean isHorizontal) {
        if (isHorizontal) {
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recView.setLayoutManager(linearLayoutManager);
            viewPDFAdapter = new ViewPDFAdapter(arrPDF, this);

        } else {
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recView.setLayoutManager(linearLayoutManager);
            viewPDFAdapter = new ViewPDFAdapter(arrPDF, this);

        }
        recView.setAdapter(viewPDFAdapter);

    }


    /**
     * Plays the button animation, then delays finish by 300 ms so it is visible, and exits with
     * slide_down.
     */
    private void closeApp() {
        AnimateView.animateMe(imgClose);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);

            }
        }, 300);

    }

    /**
     * Hides both overlay bars 300 ms after the screen opens.
     */
    private void autoHideDisplay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rPage.setVisibility(View.GONE);
                rTitle.setVisibility(View.GONE);


            }
        }, 300);

    }

    private void setEvent() {

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeApp();


            }
        });
        recView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This AbsListView constant has the value 1, the same as RecyclerView's dragging
                // state, so this matches when a finger drag begins.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                    isscrolling = true;
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible child count plus first visible position equals the item count only when
                // the last item is on screen. Example: 3 visible, first at 7, total 10 gives 3 + 7
                // = 10, so the next page loads.
                currentItem = linearLayoutManager.getChildCount();
                totalItem = linearLayoutManager.getItemCount();
                outItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Load the next page once the user has scrolled to the end of the list
                if (isscrolling && (currentItem + outItem == totalItem)) {
                    isscrolling = false;
                    // Advances the offset by the page size of 10 before requesting, so each load
                    // asks for the files after those already shown.
                    skip = skip + 10;
                    getViewPDF(BOOKID, skip);
                }


            }
        });

    }


    private void setUI() {
        recView = (RecyclerView) findViewById(R.id.rec_view);
        rTitle = (RelativeLayout) findViewById(R.id.rtitle);
        rPage = (RelativeLayout) findViewById(R.id.rpage);
        imgClose = (ImageView) findViewById(R.id.img_close);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtPage = (TextView) findViewById(R.id.txt_page);
    }

    /**
     * displayView receives the old value. The first tap (false) hides both bars and sets true, and
     * the next tap shows the title and sets false.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (isDisplay) {
            displayView(isDisplay);
            isDisplay = false;

        } else {
            displayView(isDisplay);
            isDisplay = true;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock exists only if stayAway created it, so the null check avoids releasing a lock
        // that was never acquired.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * The page bar is hidden in both branches; only the title bar's visibility depends on the
     * argument.
     */
    private void displayView(boolean showTitle) {
        if (showTitle) {
            rTitle.setVisibility(View.VISIBLE);
            rPage.setVisibility(View.GONE);
        } else {
            rTitle.setVisibility(View.GONE);
            rPage.setVisibility(View.GONE);

        }

    }

    /**
     * Sends the back button through closeApp, so it gets the same delayed, animated exit as the
     * close button.
     */
    @Override
    public void onBackPressed() {
        closeApp();
    }
}
