/*
 * Loads training chapters for the stored user generation and role and lists them in recChapter.
 * Each answer replaces arrChapter and installs a new ChapterAdapter wired to onItemClickListener.
 * A tap opens ChapterActivity with that chapter's id and name and stores the type "training" in
 * LocalDataStore. The close icon and the back key both go through closeApp, which finishes after
 * 300 ms with a slide-down exit.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.ChapterAdapter;
import com.zalmerex.app.adapters.TrainningAdapter;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.interfaces.OnItemClickListener;
import com.zalmerex.app.models.Chapters;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingActivity extends AppCompatActivity {

    private String TAG = getClass().getSimpleName() + "  :";

    /**
     * Set when the instance is built, so the anonymous click listener can start activities through
     * it.
     */
    private Activity activity = this;
    /**
     * Each chapter answer replaces this list instead of adding to it, and row taps index into it.
     */
    private List<Chapters.ChapterEntity> arrChapter = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private TextView txtTitle;
    private ImageView imgClose, imgNoData;
    private RecyclerView recChapter;
    private RestService service;
    private TrainningAdapter trainningAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        //init ui
        setUI();

        //set title
        setTitle();

        //get data
        getChapter();

        setEvent();

        setDefault();

    }

    private void setDefault() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
    }

    /**
     * It takes no arguments, so it sits beside Activity's setTitle methods as a separate overload,
     * not an override.
     */
    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mtrain));
    }

    private void getChapter() {

        // The generation and role are read once, when the request is built, and are sent as its
        // two arguments.
        int gen = DataManager.getInstance(this).getRestManager().getUserGeneration();
        String role = DataManager.getInstance(this).getRestManager().getRole();

        ApiHelper.getServiceV1().getChapter(gen, role).enqueue(new Callback<Chapters>() {
            @Override
            public void onResponse(Call<Chapters> call, Response<Chapters> response) {
                try {
                    // A null body throws here and is caught below, which leaves the list and the
                    // adapter as they were.
                    arrChapter = response.body().getChapter();
                    // A new layout manager and adapter are built on every answer, so the adapter
                    // holds the list just received.
                    linearLayoutManager = new LinearLayoutManager(TrainingActivity.this);
                    recChapter.setLayoutManager(linearLayoutManager);
                    ChapterAdapter chapterAdapters = new ChapterAdapter(onItemClickListener, arrChapter);
                    recChapter.setAdapter(chapterAdapters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Chapters> call, Throwable t) {
                // Failures are only printed. The list stays as it was and the user is shown
                // nothing.
                t.printStackTrace();
            }
        });

    }

    private void setUI() {
        recChapter = findViewById(R.id.rec_chapter);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        imgNoData = findViewById(R.id.img_no_data);
    }

    private void closeApp() {
        // finish runs after a 300 ms delay, and the stay/slide_down pair sets the exit animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }

    /**
     * Handle back event
     * */
    @Override
    public void onBackPressed() {
        // super is not called, so back closes the screen only through closeApp's delayed finish.
        closeApp();
    }

    /**
     * Field initialisers run when the instance is built, before onCreate, so this listener is
     * non-null by the time an answer builds the adapter with it.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void OnItemClicked(View view, int postion) {
            try {
                Intent intent = new Intent(activity, ChapterActivity.class);
                // postion indexes arrChapter as last replaced by an answer. The extras id1 and
                // title1 carry that chapter's id and name.
                intent.putExtra("id1", arrChapter.get(postion).getId());
                intent.putExtra("title1", arrChapter.get(postion).getName());
                activity.startActivity(intent);
                // The type is stored only after the start is requested. Any exception, such as a
                // bad position, is printed and stops the tap there.
                LocalDataStore.setType(activity, "training");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

}
