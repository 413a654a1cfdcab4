/*
 * Declares the HTTP endpoints that Retrofit turns into callable requests. ApiHelper builds an
 * implementation of this interface from a shared client in RetrofitClient. Each method returns a
 * Call that the caller must execute or enqueue before any request is sent. Paths have no leading
 * slash, so each one is appended to whichever base URL the implementation was built with,
 * including paths that start with v2 or v3. The Gson converter turns responses into model objects,
 * except where the return type asks for a raw body, a JSON tree or a plain Object.
 */
package com.zalmerex.app.service.servicev1;

import com.google.gson.JsonObject;
import com.zalmerex.app.model.BussYouTube;
import com.zalmerex.app.model.DalinRelated;
import com.zalmerex.app.model.SoundModel;
import com.zalmerex.app.model.SoundRelatedModel;
import com.zalmerex.app.models.Agency;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.Chapters;
import com.zalmerex.app.models.CheckTime;
import com.zalmerex.app.models.CheckUserActive;
import com.zalmerex.app.models.InterviewRelated;
import com.zalmerex.app.models.Interviews;
import com.zalmerex.app.models.OnlyVideo;
import com.zalmerex.app.models.Pdf;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.models.RequestNew;
import com.zalmerex.app.models.StudentDetail;
import com.zalmerex.app.models.StudentItem;
import com.zalmerex.app.models.TimeOut;
import com.zalmerex.app.models.Trainning;
import com.zalmerex.app.models.User;
import com.zalmerex.app.models.Video;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoints interface for retrofit
 */
public interface API {


    /**
     * skip and user_id are sent as query parameters, so skip 20 and user 7 produce
     * books?skip=20&user_id=7 under the base URL.
     */
    @GET("books")
    Call<Video> getBooks(@Query("skip") int skip, @Query("user_id") int userid);

    /**
     * Both values go into the path rather than the query string, so bookID 3 and skip 0 request
     * book/3/0.
     */
    @GET("book/{bookID}/{skip}")
    Call<Pdf> getBookDetail(@Path("bookID") int bookID, @Path("skip") int skip);

    @GET("agencyvideos/{skip}")
    Call<Agency> getAgency(@Path("skip") int skip);

    @GET("get-chapter")
    Call<Chapters> getChapter(@Query("user_gen") int userGen, @Query("role") String role);

    /**
     * Same path as getEachStudents apart from the trailing slash, but the response is decoded into
     * Chapters instead of StudentItem.
     */
    @GET("student-chapter/")
    Call<Chapters> getChapterStudent();

    @GET("training-chapter")
    Call<Chapters> getChapterTraining();

    @GET("student-chapter")
    Call<StudentItem> getEachStudents();

    @GET("v3/get-video")
    Call<OnlyVideo> getEachChapterStudentVideo(@Query("chapter_id") int chapter_id, @Query("user_gen") int user_gen, @Query("role") String role);

    @GET("experience/{parameter}")
    Call<StudentDetail> getExerienceDetail(@Path("parameter") String parameter);

    /**
     * Returned as a Gson JsonObject, so the caller reads fields from the tree without a model
     * class.
     */
    @GET("v3/businessvideos/{skip}")
    Call<JsonObject> getBusiness(@Path("skip") int skip);

    @GET("trainingvideos/{skip}")
    Call<Trainning> getTrainning(@Path("skip") int skip);

    @GET("v3/videos/")
    Call<Video> getVideos(@Query("skip") int skip, @Query("user_id") int userid);

    @GET("v3/sounds")
    Call<SoundModel> getSounds(@Query("skip") int skip, @Query("user_id") int userid);

    @GET("v3/interviews/{skip}")
    Call<Interviews> getInterviews(@Path("skip") int skip);

    @GET("studentvideo")
    Call<Related> getRelateVideoStudent(@Query("id") int id, @Query("generate_id") int generate_id);

    @GET("trainingvideo")
    Call<Related> getRelatedVideosTraining(@Query("id") int id, @Query("generate_id") int generate_id);

    @GET("businessvideo")
    Call<Related> getRelatedVideoBussiness(@Query("id") int id, @Query("generate_id") int generate_id);

    @GET("v3/businessvideo/{id}")
    Call<BussYouTube> getBussRelated(@Path("id") int id);

    @GET("interview/{vdoID}")
    Call<InterviewRelated> getInterviewRelated(@Path("vdoID") int id);

    @GET("v3/interview/{id}")
    Call<SoundRelatedModel> getInterviewRelate(@Path("id") int id);

    @GET("v3/sound/{id}")
    Call<SoundRelatedModel> getSoundRelated(@Path("id") int id);

    @GET("v3/studentvideo")
    Call<DalinRelated> getRelateVideoStudentss(@Query("id") int id, @Query("generate_id") int generate_id);

    @GET("v3/video/{id}")
    Call<DalinRelated> getVideoRelated(@Path("id") int id);

    /**
     * With Call<Object>, Gson decodes the body into generic maps and lists rather than a typed
     * model.
     */
    @GET("promotion/{parameter}")
    Call<Object> getPromotinDetail(@Path("parameter") String parameter);

    @GET("promotions")
    Call<Object> getPromotions();

    @GET("advertise")
    Call<Banner> getBanner();

    /**
     * ResponseBody is handed back undecoded, and the caller reads the raw bytes or string itself.
     */
    @GET("api/home")
    Call<ResponseBody> getHome();

    @GET("api/pages")
    Call<ResponseBody> getPage();

    @POST("enableCode")
    Call<RequestNew> doRequestNew(@Query("user_code") String userCode, @Query("phone") String phone, @Query("dob") String dob);

    @POST("v2/postcode-test")
    Call<User> doLogin(@Query("user_code") String code);

    @POST("checktime")
    Call<CheckTime> doCheckTime(@Query("user_id") int user_id, @Query("video_id") int video_id);

    @POST("timeout")
    Call<TimeOut> doUsedTime(@Query("user_id") int user_id, @Query("video_id") int video_id, @Query("used_time") int used_time);

    @POST("postcode-out")
    Call<Object> doLogout(@Query("id") int id);

    @POST("check-status")
    Call<CheckUserActive> doCheckActiveUser(@Query("user_id") int user_id);


}
