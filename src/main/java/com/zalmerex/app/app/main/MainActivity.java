/*
 * Runs the home screen: a left navigation drawer whose slide also shifts the main content, a
 * banner slider, and a four-tab pager of category fragments. onCreate binds views first, then
 * wires listeners, applies the login-dependent header and the menu, builds the pager, starts the
 * banner and page-message requests, restyles the tab text and starts push notifications. Drawer
 * items route to other screens, and four of them are gated by a stored role. The register area
 * either opens login or confirms logout. Retrofit callbacks deliver network results later, on
 * their own, and update views or local storage.
 */
package com.zalmerex.app.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.onesignal.OneSignal;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.LeftMenuAdapter;
import com.zalmerex.app.adapters.MainPagerAdapter;
import com.zalmerex.app.adapters.MainSliderAdapter;
import com.zalmerex.app.app.leftmenu.AgencyActivity;
import com.zalmerex.app.app.leftmenu.BusinessGroupActivity;
import com.zalmerex.app.app.leftmenu.MessageActivity;
import com.zalmerex.app.app.leftmenu.PaymentActivity;
import com.zalmerex.app.app.leftmenu.PolicyActivity;
import com.zalmerex.app.app.leftmenu.PromotionActivity;
import com.zalmerex.app.app.leftmenu.StudentActivity;
import com.zalmerex.app.app.leftmenu.TrainingActivity;
import com.zalmerex.app.app.login.MemberLoginActivity;
import com.zalmerex.app.app.settings.SettingsActivity;
import com.zalmerex.app.callbacks.LeftMenuCallback;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.fragments.BookFragment;
import com.zalmerex.app.fragments.InterviewFragment;
import com.zalmerex.app.fragments.SoundFragment;
import com.zalmerex.app.fragments.VideoFragment;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.LeftMenu;
import com.zalmerex.app.models.Messages;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.PicasoLoadingService;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.services.ServiceGenerator;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.ForceUpdateAsync;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;

/**
 * The activity is the click listener for the header views registered in setEvent, and implements
 * LeftMenuCallback, whose onLeftMenuItem maps drawer positions to screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LeftMenuCallback {

    /*  header layout */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle aToggle;
    private FrameLayout btnMenu, btnSearch;

    /*  left menu layout */
    private ArrayList<LeftMenu> arrLeftMenu;
    private RecyclerView recLeftMenu;

    /*  right menu layout */
    private TextView txtRegiseter, mRegister;
    private LinearLayout lregister ;
    private LinearLayout lcontainer;
    private ImageView imgProfile;
    private TextView txtUsername, txtPhone;
    private Slider slider;
    private MainSliderAdapter mainSliderAdapter;
    /**
     * Replaced as a whole by each successful banner response, not appended to.
     */
    private ArrayList<Banner.AdvertiseEntity> arrBanner = new ArrayList<>();

    /*  base layout */
    private MainPagerAdapter mainPagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both refer to this instance: activity is set at construction, and mActivity is set in
     * onCreate before the slider's image loader needs it.
     */
    private Activity mActivity, activity = MainActivity.this;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int SELECT_IMAGE = 100;
    private String TAG = getClass().getSimpleName() + "  :";
    /**
     * Used only on the pre-Honeycomb path: holds the last horizontal offset applied, so the next
     * zero-length animation starts from where the content already sits.
     */
    float lastMove = 0;

    private RestService service;

    /*  left menu */
    private LinearLayout container;
    private static int DoubleClickToClose = 0;

    /*  count notification*/
    private TextView txtCountPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mActivity = MainActivity.this;
        // Registers the slider library's image loading service once, before getBanner later gives
        // the slider an adapter.
        Slider.init(new PicasoLoadingService(mActivity));
        // Order matters: setUI binds every view the later steps touch. setDefault builds the menu
        // into recLeftMenu. setCustomFont walks the tab views that setMainPager creates through
        // setupWithViewPager, so it must run after it.
        setUI();
        setEvent();
        setDefault();
        setMainPager();
        getBanner();
        getMessages();
        setCustomFont();

        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        initNotification();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void initNotification(){
        // In-focus pushes are shown as system notifications rather than in-app alerts, and the
        // device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(activity)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private void getBanner() {
        service = ServiceGenerator.createService(RestService.class);
        ApiHelper.getServiceV1()
                .getBanner()
                .enqueue(new Callback<Banner>() {
                    @Override
                    public void onResponse(Call<Banner> call, Response<Banner> response) {
                        // A null body, or an advertise list that is not an ArrayList, throws here
                        // and is only printed, leaving the slider without an adapter.
                        try
                        {
                            arrBanner = (ArrayList<Banner.AdvertiseEntity>) response.body().getAdvertise();
                            mainSliderAdapter = new MainSliderAdapter(arrBanner);
                            slider.setAdapter(mainSliderAdapter);
                            // Each banner stays for 3000 ms, and looping wraps the last slide back
                            // to the first.
                            slider.setInterval(3000);
                            slider.setLoopSlides(true);
                            Animation fadeIn = AnimationUtils.loadAnimation(activity,R.anim.fade_in_animate);
                            slider.setAnimation(fadeIn);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Banner> call, Throwable t) { }
                });
    }

    /**
     * Opens the system chooser for any image type. The pick comes back through onActivityResult
     * under SELECT_IMAGE.
     */
    private void setPickupImage() {
        Intent imgID = new Intent();
        imgID.setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(imgID, "Select Image"), SELECT_IMAGE);
    }

    /**
     * Looks up the file-path column for a content URI. It returns null when the query yields no
     * row.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String imgPath = null;
        if (cursor.moveToFirst()) {
            int imgCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imgPath = cursor.getString(imgCol);
        }
        cursor.close();
        return imgPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled picks and any other request codes fall through with no effect.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case SELECT_IMAGE:
                    Uri mUri = data.getData();
                    if(mUri!=null)
                    {
                        String mPath = getPathFromUri(mUri);
                        // The string concatenation means a null path is logged as "null " rather
                        // than throwing.
                        Log.i(TAG,mPath+" ");
                        // The picture is shown straight from the URI. The resolved path is only
                        // logged.
                        imgProfile.setImageURI(mUri);
                    }
                    break;
            }
        }
    }

    private void setMainPager() {
        List<Fragment> list = new ArrayList<>();

        // i runs from 1 to 4, and each fragment receives i under "categories1". Pager position is
        // i minus 1: position 0 is the video fragment with 1, and position 3 is the interview
        // fragment with 4.
        for (int i = 1; i < 5 ; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("categories1",i);
            if (i == 1) {
                VideoFragment fragment = new VideoFragment();
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (i == 2) {
                SoundFragment fragment = new SoundFragment();
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (i == 3){
                BookFragment fragment = new BookFragment();
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (i == 4) {
                InterviewFragment fragment = new InterviewFragment();
                fragment.setArguments(bundle);
                list.add(fragment);
            }
        }

        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mainPagerAdapter);
        // Tabs are generated from the adapter's pages, so tab order follows the list order built
        // above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The given notification value is stored on every item alike. setDefault passes 0.
     */
    private void setMenu(int notification) {
        arrLeftMenu = new ArrayList<>();
        // Icons and strText are parallel arrays of nine entries each. Their index is the position
        // that onLeftMenuItem switches on, so any reordering must change both arrays and that
        // switch together.
        int[] imgRes = {
                R.drawable.ic_message_black_24dp,
                R.drawable.ic_student,
                R.drawable.ic_partner,
                R.drawable.ic_training,
                R.drawable.ic_businessmen,
                R.drawable.ic_pro,
                R.drawable.ic_coin,
                R.drawable.ic_settings,
                R.drawable.ic_policy };

        String[] strText = new String[]{getResources().getString(R.string.mmessage),
                getResources().getString(R.string.mexperience),
                getResources().getString(R.string.mpartner_app),
                getResources().getString(R.string.mtrain),
                getResources().getString(R.string.mbusinessmen),
                getResources().getString(R.string.mpromotion),
                getResources().getString(R.string.mpament),
                getResources().getString(R.string.msetting),
                getResources().getString(R.string.mpolicy)
        };

        // Loops over imgRes.length, so strText must never be shorter than imgRes.
        for (int i = 0; i < imgRes.length; i++) {
            arrLeftMenu.add(new LeftMenu(strText[i] + "", imgRes[i], notification));
        }
        LeftMenuAdapter leftMenuAdapter = new LeftMenuAdapter(MainActivity.this, arrLeftMenu);
        recLeftMenu.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        recLeftMenu.setAdapter(leftMenuAdapter);
    }

    private void setEvent() {
        btnMenu.setOnClickListener(this);
        lregister.setOnClickListener(this);
        txtRegiseter.setOnClickListener(this);
        // slide menu
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The content moves with the drawer edge. For example, a 300 px wide drawer at
                // slideOffset 0.5 gives 150 px, and fully open (1.0) gives 300 px.
                float moveFactor = drawerView.getWidth() * slideOffset;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lcontainer.setTranslationX(moveFactor);
                } else {
                    // Older versions lack setTranslationX, so a zero-duration TranslateAnimation
                    // with fillAfter keeps the content at the new offset after each step.
                    TranslateAnimation anim = new TranslateAnimation(lastMove, moveFactor, 0, 0);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    lcontainer.setAnimation(anim);
                    lastMove = moveFactor;
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // scroll to top
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the already-selected tab scrolls that page's list back to the top.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    Fragment fragment = mainPagerAdapter.getItem(tab.getPosition());
                    if (fragment != null) {
                        // getView is null before the fragment's view exists, and the resulting
                        // NullPointerException is caught below and logged.
                        RecyclerView recyclerView = fragment.getView().findViewById(R.id._recyclerview);
                        if (recyclerView != null)
                            recyclerView.scrollToPosition(0);
                    }
                } catch (NullPointerException e) {
                    Log.e("err", e.getMessage());
                }
            }
        });
    }

    /**
     * Runs before the pager is built. The tab styling applies to tabs created later by
     * setupWithViewPager.
     */
    private void setDefault() {
        setMenu(0);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));
        // Converts 3 dp to pixels. At density 2.0 this gives 6 px, and the cast truncates
        // fractions, so 3 × 1.5 gives 4 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));
        // Unselected tab text is grey, and selected text uses the second, pink color.
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#FF4081"));
        // For a logged-in user, the name and phone come from the stored session and the separate
        // register text is hidden.
        if (LocalDataStore.getLogin(activity)) {
            mRegister.setText(R.string.mlogout);
            txtUsername.setText(DataManager.getInstance(MainActivity.this).getRestManager().getUsername());
            txtPhone.setText(DataManager.getInstance(MainActivity.this).getRestManager().getPhone());
            txtRegiseter.setVisibility(View.GONE);
            // Replaces the content container's layout params with full-size ones with zero
            // margins.
            FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0,0,0,0);
            lcontainer.setLayoutParams(layoutParams);
        } else {
            mRegister.setText(R.string.mregister);
            // Only a logged-out user whose stored active flag is false gets the account notice
            // dialog.
            if (!LocalDataStore.getActiveUser(activity)) {
                doAlertBeforeForceLogout();
            }
        }
    }

    /**
     * Binds view references only. It must run before any method that reads these fields.
     */
    private void setUI() {
        // header layout
        drawerLayout = findViewById(R.id.mDrawerLayout);
        drawerLayout.addDrawerListener(aToggle);
        btnMenu = findViewById(R.id.btn_menu);
        btnSearch = findViewById(R.id.btn_search);
        recLeftMenu = findViewById(R.id.rec_left_menu);
        txtRegiseter = findViewById(R.id.txt_register);
        mRegister = (TextView) findViewById(R.id.m_register);
        lregister = (LinearLayout) findViewById(R.id.lregister);
        lcontainer = (LinearLayout) findViewById(R.id.lcontainer);
        imgProfile = (ImageView) findViewById(R.id.img_profile);
        txtUsername = (TextView) findViewById(R.id.txt_name);
        txtPhone = (TextView) findViewById(R.id.txt_phone);
        slider = findViewById(R.id.banner_slider);

        // base layout
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void goLogin() {
        Intent mL = new Intent(MainActivity.this, MemberLoginActivity.class);
        startActivity(mL);
    }

    @Override
    public void onClick(View view) {
        // The branches react to their own views, but every click still reaches the closeDrawer
        // call after the switch.
        switch (view.getId()) {
            case R.id.lregister:
                AnimateView.animateMe(lregister);
                // The zero delay still queues the runnable behind the current click handling. The
                // animation starts first, and the login check reads the state at the moment the
                // runnable runs.
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Logged in means a logout confirmation. Otherwise the register label is
                        // reset and the login screen opens.
                        if (LocalDataStore.getLogin(activity)) {
                            doAlert();
                        } else {
                            mRegister.setText(R.string.mregister);
                            Intent mR = new Intent(MainActivity.this, MemberLoginActivity.class);
                            startActivity(mR);
                        }
                    }
                }, 0);
                break;
            case R.id.txt_register:
                goLogin();
                break;
            case R.id.btn_menu:
                // Posting the open defers it until after the synchronous closeDrawer call below,
                // so the drawer ends up open instead of being closed again straight away.
                Handler handler3 = new Handler();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }, 0);
                break;
        }
        // Runs for every click handled here, including menu-button taps, before any posted
        // runnable.
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Returns an empty string at once, before the enqueued request can answer. The response is
     * parsed inside the callback only.
     */
    private String countPromotion() {
        RestService service =APIClient.getClient().create(RestService.class);
        ApiHelper.getServiceV1()
                .getPromotions()
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // Serializes the whole Retrofit Response object, nulls included, so the
                        // payload is reached through its "body" field.
                        String serialize = gson.toJson(response);
                        try {
                            JSONObject jsonObject = new JSONObject(serialize);
                            jsonObject =  jsonObject.getJSONObject("body");
                            // getString throws JSONException when "promotions" is missing. The
                            // empty catch then swallows it.
                            String promotion = jsonObject.getString("promotions");
                            JSONArray jsonArrayPromotion = new JSONArray(promotion);
                        } catch (JSONException e) { }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) { }
                });
        return "";
    }

    @Override
    public void onBackPressed() {
        alertAskToClose();
    }

    /**
     * Positions follow the order built in setMenu. Items 1 to 4 open only when the stored role
     * exactly equals the given string; otherwise a dialog explains the restriction.
     */
    @Override
    public void onLeftMenuItem(View view, int position) {

        switch (position) {

            case 0:
                goActivity(new MessageActivity());
                break;
            case 1:
                if (DataManager.getInstance(this).getRestManager().getRole().equals("student"))
                    goActivity(new StudentActivity());
                else
                    showMessage("\u1798\u17b6\u1793\u178f\u17c2\u17a2\u17d2\u1793\u1780\u1793\u17c5\u1780\u17d2\u1793\u17bb\u1784\u1780\u17d2\u179a\u17bb\u1798\u179f\u17b7\u179f\u17d2\u179f\u1787\u17c6\u1793\u17b7\u178f\u1791\u17c1 \u1791\u17be\u1794\u17a2\u17b6\u1785\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u17d2\u179a\u17be\u1795\u17d2\u1793\u17c2\u1780\u1793\u17c1\u17c7\u1794\u17b6\u1793");
                break;
            case 2:
                if (DataManager.getInstance(this).getRestManager().getRole().equals("agency"))
                    goActivity(new AgencyActivity());
                else
                    showMessage("\u1798\u17b6\u1793\u178f\u17c2\u17a2\u17d2\u1793\u1780\u1793\u17c5\u1780\u17d2\u1793\u17bb\u1784\u1780\u17d2\u179a\u17bb\u1798\u1797\u17d2\u1789\u17b6\u1780\u17cb\u1784\u17b6\u179a\u1791\u17c1 \u1791\u17be\u1794\u17a2\u17b6\u1785\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u17d2\u179a\u17be\u1795\u17d2\u1793\u17c2\u1780\u1793\u17c1\u17c7\u1794\u17b6\u1793");
                break;

            case 3:
                if (DataManager.getInstance(this).getRestManager().getRole().equals("training"))
                    goActivity(new TrainingActivity());
                else
                    showMessage("\u1798\u17b6\u1793\u178f\u17c2\u17a2\u17d2\u1793\u1780\u1793\u17c5\u1780\u17d2\u1793\u17bb\u1784\u1780\u17d2\u179a\u17bb\u1798\u1794\u178e\u17d2\u178a\u17bb\u17c7\u1794\u178e\u17d2\u178a\u17b6\u179b\u1791\u17c1 \u1791\u17be\u1794\u17a2\u17b6\u1785\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u17d2\u179a\u17be\u1795\u17d2\u1793\u17c2\u1780\u1793\u17c1\u17c7\u1794\u17b6\u1793");
                break;
            case 4:
                if (DataManager.getInstance(this).getRestManager().getRole().equals("business"))
                    goActivity(new BusinessGroupActivity());
                else
                    showMessage("\u1798\u17b6\u1793\u178f\u17c2\u17a2\u17d2\u1793\u1780\u1793\u17c5\u1780\u17d2\u1793\u17bb\u1784\u1780\u17d2\u179a\u17bb\u1798\u1787\u17c6\u1793\u17bd\u1789\u1791\u17c1 \u1791\u17be\u1794\u17a2\u17b6\u1785\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u17d2\u179a\u17be\u1795\u17d2\u1793\u17c2\u1780\u1793\u17c1\u17c7\u1794\u17b6\u1793");
                break;
            // Positions 0 and 5 to 8 open their screens without any role check.
            case 5:
                goActivity(new PromotionActivity());
                break;
            case 6:
                goActivity(new PaymentActivity());
                break;
            case 7:
                goActivity(new SettingsActivity());
                break;
            case 8:
                goActivity(new PolicyActivity());
                break;
        }
    }

    /**
     * Shows a one-button informational dialog titled "Message". The button only dismisses it.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Message");
        builder.setMessage(message);
        builder.setPositiveButton("\u1791\u1791\u17bd\u179b\u1794\u17b6\u1793", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the user has to press the button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Closes the drawer, then swaps whatever fragment occupies lcontainer for the given one.
     */
    private void goTo(Fragment fragment) {
        drawerLayout.closeDrawer(Gravity.START);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.lcontainer, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, error statuses included, so the local logout
     * and UI reset happen whenever the server answers. On a network failure nothing changes and
     * the user stays logged in.
     */
    private void doLogOut(int user) {
        ApiHelper.getServiceV1().doLogout(user).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    mRegister.setText(R.string.mregister);
                    // Clears the stored login, so later LocalDataStore-driven checks see a
                    // logged-out user.
                    DataManager.getInstance(MainActivity.this).getRestManager().doRemoveLoginStatus();
                    txtRegiseter.setVisibility(View.VISIBLE);
                    txtUsername.setText("username");
                    txtPhone.setText("xxx-xxx-xxx");
                    // The toast is reached only if every UI and storage step above succeeded. Any
                    // exception switches it to the failure toast.
                    Toast.makeText(activity, "Log out Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Log out failed", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }

    /**
     * Only the class of the given instance is used to build the explicit Intent. The instance
     * itself is discarded.
     */
    private void goActivity(Activity activity) {
        startActivity(new Intent(MainActivity.this, activity.getClass()));
    }

    /**
     * Reads the installed package's version name and passes it, with this activity, to
     * ForceUpdateAsync to run in the background.
     */
    public void forceUpdate(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, MainActivity.this).execute();
    }

    /**
     * Confirms logout. Only the positive button reads the stored user ID and sends the logout
     * request. The negative button just dismisses the dialog.
     */
    public void doAlert() {
        new AlertDialog.Builder(this).setTitle(R.string.are_you_sure).setMessage(R.string.minformation).setPositiveButton(R.string.mlogout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int user = DataManager.getInstance(MainActivity.this).getRestManager().getUserID();
                doLogOut(user);
            }
        }).setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shown from setDefault for a logged-out user whose active flag is false. The single button
     * only closes the dialog.
     */
    public void doAlertBeforeForceLogout() {
        new AlertDialog.Builder(this).setTitle("\u179f\u17b6\u179a\u178a\u17c6\u178e\u17b9\u1784!").setMessage("\u1782\u178e\u1793\u17b8\u179a\u1794\u179f\u17cb\u17a2\u17d2\u1793\u1780\u178f\u17d2\u179a\u17bc\u179c\u1794\u17b6\u1793\u1795\u17d2\u178a\u17b6\u1780\u1794\u1793\u17d2\u178a\u17c1\u17b6\u17c7\u17a2\u179f\u1793\u17d2\u1793").setPositiveButton("\u1794\u17b6\u1793\u1799\u179b\u17cb", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Confirms before leaving. finish runs only from the positive button, which is why
     * onBackPressed routes here.
     */
    private void alertAskToClose() {
        new AlertDialog.Builder(this)
                .setMessage("\u178f\u17be\u17a2\u17d2\u1793\u1780\u1796\u17b7\u178f\u1787\u17b6\u1785\u1784\u17cb\u1794\u17b7\u1791\u1780\u1798\u17d2\u1798\u179c\u17b7\u1792\u17b8\u1798\u17c2\u1793\u1791\u17c1?")
                .setTitle(R.string.are_you_close)
                .setPositiveButton("\u1794\u17b6\u1791", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    public void getMessages() {

        // Uses the fully qualified service ApiHelper, which is a different class from the imported
        // servicev1 ApiHelper used by the other requests.
        com.zalmerex.app.service.ApiHelper.getRestService().getPage().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // optJSONArray returns null when "pages" is absent or not an array. The
                        // next line then throws, and the catch below handles it.
                        JSONArray jsArr = jsonObject.optJSONArray("pages");

                        String imagePath = jsArr.optJSONObject(0).getString("image_path");
                        // Only the first page is read. With org.json, get plus "" turns a JSON
                        // null into the text "null" instead of failing, while getString on
                        // image_path throws if that key is missing.
                        String title = jsArr.optJSONObject(0).get("excerpt") + "";
                        String des = jsArr.optJSONObject(0).get("des") + "";

                        Messages messages = new Messages(title,des,imagePath);

                        String toJsonMessages = new Gson().toJson(messages);
                        // Stores the message as JSON, overwriting any earlier one. Nothing is
                        // written when parsing fails.
                        SharedPref.setMessage(activity, toJsonMessages);

                         } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Relies on the TabLayout's first child holding one view group per tab, so it works only after
     * setupWithViewPager has created the tabs.
     */
    public void setCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);

            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                // Every text child of every tab gets the asset font and a size of 18, which
                // TextView reads as scaled pixels. A new Typeface is loaded for each label.
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "khmeros_battambang.ttf"));
                    ((TextView) tabViewChild).setTextSize(18);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this stored flag to ask for a full rebuild of this one when it
        // returns to the foreground.
        if (LocalDataStore.getRefresh(activity)) {
            // The flag is cleared before recreate. Otherwise the recreated activity would see it
            // again in onResume and rebuild itself over and over.
            LocalDataStore.setRefresh(activity,false);
            recreate();
        }
    }
}
