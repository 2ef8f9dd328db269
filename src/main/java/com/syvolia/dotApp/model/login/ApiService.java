/*
 * Retrofit declarations for the account, firmware and language endpoints. Each method returns a
 * Call that does nothing until the caller executes or enqueues it. Logins, sign-up and changes to
 * the name or password answer with UserInfo. The version lookups take only query strings.
 */
package com.syvolia.dotApp.model.login;

import com.syvolia.dotApp.model.dfu.FirmwareInfo;
import com.syvolia.dotApp.model.dfu.LanguageListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The account, firmware and language server. Every reply that carries a UserInfo also carries the
 * user's token, because each successful reply replaces the session's user and its token.
 * Calls that act on the signed-in user send the header "Authorization: Token <token>". Bodies are
 * JSON whose keys are the field names of the request and reply classes.
 */
public interface ApiService {

    /**
     * Email and password login; the token in its reply is what tokenLogin later sends with the
     * email.
     */
    @POST("auth/login/")
    Call<UserInfo> userLogin(@Body LoginRequest request);

    @POST("auth/token-login/")
    Call<UserInfo> tokenLogin(@Body TokenLoginRequest request);

    /**
     * The Facebook and Google logins send the same body shape; only the path tells the server
     * which provider issued the token.
     */
    @POST("auth/facebook/")
    Call<UserInfo> facebookLogin(@Body SocialTokenRequest request);

    @POST("auth/google/")
    Call<UserInfo> googleLogin(@Body SocialTokenRequest request);

    /** 200 or 201 with the new user; 400 when the email already has an account. */
    @POST("auth/signup/")
    Call<UserInfo> userSignUp(@Body SignUpRequest request);

    @POST("auth/password-reset/")
    Call<PasswordResetResponse> passwordReset(@Body PasswordResetRequest request);

    /**
     * The header argument must already hold the whole value, "Token " included, because Retrofit
     * sends the string as given.
     */
    @PUT("users/me/name/")
    Call<UserInfo> changeUserName(@Header("Authorization") String authorization, @Body ChangeNameRequest request);

    @PUT("users/me/password/")
    Call<UserInfo> changeUserPassword(@Header("Authorization") String authorization, @Body ChangePasswordRequest request);

    /** For example ("firmware", "dot-watch-1-a"). */
    @GET("versions/latest/")
    Call<FirmwareInfo> getLatestFirmware(@Query("kind") String kind, @Query("model") String model);

    /** The languages a firmware version offers, for example ("2.0", "dot-watch-1-a"). */
    @GET("versions/languages/")
    Call<LanguageListResponse> getLanguageList(@Query("version") String version, @Query("model") String model);
}
