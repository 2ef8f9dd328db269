/*
 * Splash screen that plays a 20-frame logo animation, waits, then routes the user either to the
 * login screen or, after restoring the session, to MainActivity. The saved email and token read in
 * the delayed check are kept in fields for requestTokenLogin. When online, requestTokenLogin logs
 * in with them over the API; when offline, it loads the user from the local database. All delayed
 * work goes through one Handler and the login call is kept in tokenCall, so onDestroy can drop
 * both.
 */
package com.syvolia.dotApp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvolia.dotApp.model.login.ConnectivityStatus;
import com.syvolia.dotApp.model.login.TokenLoginRequest;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.login.LogInMainActivity;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class LogoActivity extends AppCompatActivity {
    private ImageView logoImage;
    /**
     * Filled by the delayed check in checkSavedLogin and read by requestTokenLogin; both are
     * non-null whenever requestTokenLogin runs.
     */
    String email;
    String token;
    FrameAnimator logoAnimation;
    /**
     * Kept so onDestroy can cancel the request; stays null when offline or when no login was
     * saved.
     */
    Call<UserInfo> tokenCall;
    /**
     * Created along with the activity on the main thread, so posted runnables run there; onDestroy
     * clears everything posted to it.
     */
    Handler handler = new Handler();

    /**
     * Waits 2000 ms so the logo stays on screen. Both "email" and "token" must be saved; if either
     * is missing, the user goes straight to the login screen. onDestroy removes the wait, so a
     * splash left with Back opens nothing.
     */
    private void checkSavedLogin(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences emailSettings = getSharedPreferences(MainApplication.getPreferencesName(),
                        Context.MODE_PRIVATE);
                email=emailSettings.getString("email",null);
                token=emailSettings.getString("token",null);
                if(email==null || token==null){
                    Intent intent=new Intent(LogoActivity.this,LogInMainActivity.class);
                    startActivity(intent);
                    LogoActivity.this.finish();
                } else {
                    requestTokenLogin();
                }
            }
        },2000);


    }

    /**
     * Needs email and token already set. Online, a 200 response stores the returned user and goes
     * on to MainActivity, while any other status or a failed call sends the user to the login
     * screen and closes the splash. Offline, the user saved for this email in the local database
     * becomes the current user without a server check.
     */
    private void requestTokenLogin(){
        ConnectivityStatus status = new ConnectivityStatus(this);
        if(status.isConnected()){
            TokenLoginRequest tokenLoginRequest=new TokenLoginRequest(email,token);
            tokenCall=MainApplication.getApiService().tokenLogin(tokenLoginRequest);
            tokenCall.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    if(response.code()==200){
                        MainApplication.getInstance().setUserInfo(response.body());
                        navigateToMain();
                    }else{
                        Intent intent=new Intent(LogoActivity.this,LogInMainActivity.class);
                        startActivity(intent);
                        LogoActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    // A call cancelled in onDestroy opens nothing.
                    if (call.isCanceled()) return;
                    Intent intent=new Intent(LogoActivity.this,LogInMainActivity.class);
                    startActivity(intent);
                    LogoActivity.this.finish();
                }
            });
        }else{
            UserInfo userInfo= MainApplication.getDatabaseManager().findUserByEmail(email);
            MainApplication.getInstance().setUserInfo(userInfo);
            navigateToMain();
        }
    }
    /**
     * Marks the session logged in at once, then opens MainActivity 100 ms later. NEW_TASK with
     * CLEAR_TASK empties the task first, so Back from MainActivity does not return here, and
     * finish() also ends this activity.
     */
    private void navigateToMain(){
        MainApplication.getInstance().setLoggedIn(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LogoActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LogoActivity.this.startActivity(intent);
                LogoActivity.this.finish();
            }
        }, 100);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_logo);

        logoImage = (ImageView)findViewById(R.id.imageLogo);
        //애니메이션 이미지 리스트 저장
        int[] animationImages = new int[] {
                R.drawable.motion_logo_00,
                R.drawable.motion_logo_01,
                R.drawable.motion_logo_02,
                R.drawable.motion_logo_03,
                R.drawable.motion_logo_04,
                R.drawable.motion_logo_05,
                R.drawable.motion_logo_06,
                R.drawable.motion_logo_07,
                R.drawable.motion_logo_08,
                R.drawable.motion_logo_09,
                R.drawable.motion_logo_10,
                R.drawable.motion_logo_11,
                R.drawable.motion_logo_12,
                R.drawable.motion_logo_13,
                R.drawable.motion_logo_14,
                R.drawable.motion_logo_15,
                R.drawable.motion_logo_16,
                R.drawable.motion_logo_17,
                R.drawable.motion_logo_18,
                R.drawable.motion_logo_19
        };

        // The animator is created here and started in onResume, which always runs after onCreate,
        // so it is set by then.
        logoAnimation = new FrameAnimator(logoImage,animationImages);
        checkSavedLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup order: the animation is released, then every pending runnable (the 2000 ms check
        // and the 100 ms navigation) is removed, then an in-flight login call is cancelled.
        if (logoAnimation != null) logoAnimation.release();
        handler.removeCallbacksAndMessages(null);
        if (tokenCall != null) tokenCall.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (logoAnimation != null) logoAnimation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays the logo frames on every resume. The frame animation is stopped in onPause and
        // released in onDestroy.
        logoAnimation.start();
    }

}
