/*
 * Fetches the home feed through the ApiHelper REST service and keeps its sections in list fields
 * that the getters hand out. It also persists data in SharedPreferences. Video lists are stored as
 * Gson JSON under a caller-chosen key, in a preferences file with the same name, and the logged-in
 * user's fields go in the login1 file. getHome works asynchronously and reports through
 * OnResponseListener with true or false. Until a response arrives, the getters return the empty
 * lists the fields start with.
 */
package com.zalmerex.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmerex.app.interfaces.OnResponseListener;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.Book;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.models.Voice;
import com.zalmerex.app.service.ApiHelper;
import com.zalmerex.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestManager {
    private Context mContext;
    private String TAG = getClass().getSimpleName();
    /**
     * Scratch copy of a stored list. setVideoIntoLocal and removeFavoriteByone reload it from
     * preferences before each rewrite.
     */
    private List<Video> arrReserveData;
    /**
     * Each response replaces these lists with new ones instead of clearing them. A list a caller
     * fetched earlier therefore keeps its old contents.
     */
    private  List<Video> videoList=new ArrayList<>();
    private  List<Voice> voiceList=new ArrayList<>();
    private  List<Book> bookList=new ArrayList<>();
    private  List<Banner> bannerList=new ArrayList<>();
    private  List<Banner> ad=new ArrayList<>();
    private List<Video> interviewList=new ArrayList<>();
    public RestManager(Context context) {
        this.mContext = context;
    }

    /**
     * Retrofit calls back later, so the lists change only after this method returns, and the
     * listener is the signal that they are ready. It gets onResponded(true) once every section has
     * been read, and false on a transport failure or on any exception while reading or parsing.
     */
    public void getHome(OnResponseListener onResponseListener){

        ApiHelper.getRestService().getHome().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx status Retrofit's body() is null, so string() throws and the
                    // catch reports false.
                    String  resposne=response.body().string();
                    JSONObject jsonObject=new JSONObject(resposne);
                    // optJSONArray returns null for a missing key, so an absent section throws at
                    // its length() call and the response reports false. Lists reset before that
                    // point keep what was parsed into them, and later lists keep their previous
                    // contents.
                    JSONArray video=jsonObject.optJSONArray("video");
                    JSONArray book=jsonObject.optJSONArray("books");
                    JSONArray sounds=jsonObject.optJSONArray("sound");
                    JSONArray interiew=jsonObject.optJSONArray("interviews");

                    videoList=new ArrayList<>();
                    for(int i=0; i< video.length();i++){
                        videoList.add(parseVideo(video.optJSONObject(i)));
                    }
                    bookList=new ArrayList<>();
                    for(int i=0; i< book.length();i++){
                    }
                    voiceList=new ArrayList<>();
                    for(int i=0; i< sounds.length();i++){
                        voiceList.add(parseVoice(sounds.optJSONObject(i)));
                    }

                    bannerList=new ArrayList<>();

                    interviewList=new ArrayList<>();
                    for(int i=0; i< interiew.length();i++){
                        interviewList.add(parseVideo(interiew.optJSONObject(i)));
                    }

                    // The listener may be null. The request still runs and the lists still update.
                    if(onResponseListener!=null)
                    {
                        onResponseListener.onResponded(true);
                    }
                    AppUtil.showLog(TAG,resposne);
                }catch (Exception er){
                    if(onResponseListener!=null)
                    {
                        onResponseListener.onResponded(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(onResponseListener!=null)
                {
                    onResponseListener.onResponded(false);
                }

            }
        });
    }

    private Video parseVideo(JSONObject jsonObject) {
        int id=jsonObject.optInt("id");
        String title=jsonObject.optString("title");
        String author=jsonObject.optString("author");
        String link=jsonObject.optString("link");
        String post_date=jsonObject.optString("post_date");
        int aviable=jsonObject.optInt("aviable");
        String video_path=jsonObject.optString("video_path");
        String image_path=jsonObject.optString("image_path");
        return  null;
    }

    private Voice parseVoice(JSONObject jsonObject) {
        int id=jsonObject.optInt("id");
        String title=jsonObject.optString("title");
        String author=jsonObject.optString("author");
        String link=jsonObject.optString("sound");
        String post_date=jsonObject.optString("post_date");
        int aviable=jsonObject.optInt("aviable");
        String image_path=jsonObject.optString("image_path");
        String sound_path=jsonObject.optString("sound_path");
        return null;
    }

    /**
     * These getters return the live fields, not copies. Edits a caller makes show up here, but a
     * later getHome swaps in new lists the caller does not see.
     */
    public List<Video> getInterviewList() {
        return interviewList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public List<Voice> getVoiceList() {
        return voiceList;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<Banner> getAd() {
        return ad;
    }

    public void getSounds(){

    }

    /**
     * Appends arrItem to the list stored under key, or writes arrItem alone when no non-empty list
     * is stored. For example, stored [A,B] plus [C] becomes [A,B,C], and duplicates are kept.
     * commit writes synchronously before returning.
     */
    public void setVideoIntoLocal(String key, List<Video> arrItem) {
            boolean isExist = checkdata(key);
            if(isExist){
                Log.e("updated shared","vdo");
                arrReserveData = getVideoFromLocal(key);
                arrReserveData.addAll(arrItem);
                mContext.getSharedPreferences(key, Context.MODE_APPEND)
                        .edit()
                        .putString(key, new Gson().toJson(arrReserveData))
                        .commit();
            }else{
                mContext.getSharedPreferences(key, Context.MODE_APPEND)
                        .edit()
                        .putString(key, new Gson().toJson(arrItem))
                        .commit();
                Log.e("created share","vdo");
            }
    }
    /**
     * Returns null when nothing is stored under key, because Gson's fromJson of a null string
     * yields null. Otherwise it parses a new list from the stored JSON on every call.
     */
    public List<Video> getVideoFromLocal(String key) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(key, Context.MODE_APPEND);
        return new Gson().fromJson(sharedPref.getString(key, null), new TypeToken<ArrayList<Video>>(){}.getType());
    }
    /**
     * True only for a stored, non-empty list. An empty stored list counts as absent, so
     * setVideoIntoLocal writes arrItem over it instead of appending.
     */
    private boolean checkdata(String key) {
        if ( getVideoFromLocal(key) != null ){
            return getVideoFromLocal(key).size() > 0;
        }
        return false;
    }

    public void removeFavoriteByone(String key,String productID ) {
        boolean isExist = checkdata(key);
        if (isExist){
             arrReserveData = getVideoFromLocal(key);
            for(int i = 0; i< arrReserveData.size(); i++){

            }
            mContext.getSharedPreferences(key, Context.MODE_APPEND)
                    .edit()
                    .putString(key, new Gson().toJson(arrReserveData))
                    .commit();
            Log.e("remove fav",""+ productID);
        }
    }
    /**
     * Deletes the key only when a non-empty list is stored. An absent or empty entry is left as it
     * is.
     */
    public void removeAllFavorite(String key) {
        boolean isExist = checkdata(key);
        if (isExist){
            mContext.getSharedPreferences(key, Context.MODE_APPEND)
                    .edit()
                    .remove(key)
                    .commit();
        }
    }




    /**
     * Only the final putBoolean call commits, and commit applies every put queued on this editor.
     * All six fields and the true1 flag are therefore written together.
     */
    public void  doSaveLoginStatus(int id, String username,String phone,String role,String profile,int generation){
        Log.e("Saved user data",""+id+"  "+username);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE).edit();
        editor.putInt("id1", id);
        editor.putString("username1", username);
        editor.putString("phone1", phone);
        editor.putString("role1", role);
        editor.putString("profile1", profile);
        editor.putInt("user_generation",generation);
        editor.putBoolean("true1",true).commit();
    }

    /**
     * Logs out by writing 0, empty strings and false instead of removing the keys. Each getter
     * then returns the same value it would return if nothing had ever been saved.
     */
    public void doRemoveLoginStatus(){
        SharedPreferences.Editor editor = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE).edit();
        editor.putInt("id1", 0);
        editor.putString("profile1","");
        editor.putString("role1","");
        editor.putString("phone1","");
        editor.putString("username1","");
        editor.putInt("user_generation",0);
        editor.putBoolean("true1",false).commit();
    }
    /**
     * Returns the flag as the text "true" or "false", and "false" when nothing was ever saved.
     */
    public String getSaveLoginStatus(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE);
        return String.valueOf(prefs.getBoolean("true1",false));
    }


    /**
     * Reads false until doSaveActiveUserStatus runs. Nothing in this class sets it back to false,
     * and doRemoveLoginStatus leaves it alone.
     */
    public boolean getActiveUserStatus() {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "login1", Context.MODE_PRIVATE);
        return prefs.getBoolean("user_active",false);
    }
    public void  doSaveActiveUserStatus(){
        SharedPreferences.Editor editor = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE).edit();
        editor.putBoolean("user_active",true).commit();
    }

    /**
     * Returns 0 when no user is saved or after logout. BookFragment sends this value as the user
     * id with each book request.
     */
    public int getUserID(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1", Context.MODE_PRIVATE);
        return prefs.getInt("id1",0);
    }

    /**
     * Like the other profile getters, this falls back to an empty string or 0, the same values
     * doRemoveLoginStatus writes.
     */
    public String getUsername(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE);
        return prefs.getString("username1","");
    }
    public String getPhone(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE);
        return prefs.getString("phone1","");
    }
    public String getRole(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1",Context.MODE_PRIVATE);
        return prefs.getString("role1","");
    }
    public int getUserGeneration(){

        SharedPreferences prefs = mContext.getSharedPreferences("login1", Context.MODE_PRIVATE);
        return prefs.getInt("user_generation",0);
    }

    public String getProfile(){
        SharedPreferences prefs = mContext.getSharedPreferences("login1", Context.MODE_PRIVATE);
        return prefs.getString("profile1","");
    }
}
