/*
 * Shows a single record's detail: name, position, date of birth, created date, gender, phone,
 * image and an HTML description. onCreate binds every view through setUI, reads the "position1"
 * extra, wires the back button to finish, then calls getData. getData enqueues a typed
 * StudentDetail request. Its callback copies the experience entity into the views and hides the
 * progress bar last.
 */
package com.zalmerex.app.app.detailview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.models.StudentDetail;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.squareup.picasso.Picasso;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentDetailActivity extends AppCompatActivity {
    private ImageView imgImage,imgBack;
    private TextView txtName,txtPostion,txtdob,txtcreateDate,txtGender,txtPhone;
    private JustifiedTextView txtDes;
    private ProgressBar progressBar;
    /**
     * Holds the last entity received, and it is assigned only inside onResponse.
     */
    private StudentDetail.ExperienceEntity studentDetail;
    private RestService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);
        // Must run before the click listener below is attached, since imgBack is null until setUI
        // looks it up.
        setUI();
        Intent mIntent=getIntent();
        final String mPosition=mIntent.getStringExtra("position1");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimateView.animateMe(view);
                finish();
            }
        });
        getData(mPosition);
    }

    private void setUI() {
        imgImage=(ImageView)findViewById(R.id.img_image);
        imgBack=(ImageView)findViewById(R.id.img_back);
        txtName=(TextView)findViewById(R.id.txt_name);
        txtDes=(JustifiedTextView)findViewById(R.id.txt_desc);
        txtPostion=(TextView)findViewById(R.id.txt_position);
        progressBar=(ProgressBar)findViewById(R.id.mprogress_bar);
        txtdob=(TextView)findViewById(R.id.txt_dob);
        txtcreateDate=(TextView)findViewById(R.id.txt_created_date);
        txtGender=(TextView)findViewById(R.id.txt_gender);
        txtPhone=(TextView)findViewById(R.id.txt_phone);
    }

    private void getData(String mPosition) {
        service = APIClient.getClient().create(RestService.class);
        // The id string from the intent goes straight into the request, and the typed
        // StudentDetail body is parsed by the client's converter.
        Call<StudentDetail> mCall= ApiHelper.getServiceV1().getExerienceDetail(mPosition);
        mCall.enqueue(new Callback<StudentDetail>() {
            @Override
            public void onResponse(Call<StudentDetail> call, Response<StudentDetail> response) {

                // Expects a parsed body whose experience entity supplies every field set below. An
                // error status has no body; the views then stay as on failure.
                StudentDetail mStudent=response.body();
                if (mStudent == null) return;
                studentDetail=mStudent.getExperience();
                // Renders the description's HTML tags as styled text inside the justified view.
                txtDes.setText(Html.fromHtml(studentDetail.getDes()));
                txtName.setText(studentDetail.getName());
                    txtPostion.setText(studentDetail.getPosition());
                    txtcreateDate.setText(studentDetail.getCreatedAt());
                    txtdob.setText(studentDetail.getDob());
                    // Picasso fetches the image URL asynchronously, so the picture can appear
                    // after the text fields.
                    Picasso.get().load(studentDetail.getImagePath()).into(imgImage);
                    // Surrounding whitespace is trimmed from the phone value before display.
                    txtPhone.setText(""+studentDetail.getPhone().trim());
                    txtGender.setText(studentDetail.getGender());
                    // Runs only after every field has been set, so an exception in any earlier
                    // setter leaves the progress bar spinning.
                    progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailure(Call<StudentDetail> call, Throwable t) {
                // A failed call is only logged, and the views keep their layout defaults.
                t.printStackTrace();

            }
        });
    }
}
