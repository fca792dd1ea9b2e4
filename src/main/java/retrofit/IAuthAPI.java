/*
 * Declares the token-server endpoints: three token grants, revocation and account operations, all
 * with paths relative to the Retrofit base URL that creates this interface. Every method except
 * newContract is form-encoded, so each @Field becomes one name=value pair in the body. Account
 * calls carry an Authorization header whose full value the caller supplies.
 */
package retrofit;

import retrofit.request.NuevoContratoRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IAuthAPI {

    /**
     * Sends only grant_type, client_id and client_secret. connect/token is shared with
     * getUserToken and refreshToken, so grant_type and the extra fields decide which grant the
     * server applies.
     */
    @FormUrlEncoded
    @POST("connect/token")
    Call<Object> getDeviceToken(@Field("grant_type") String grantType,
                                @Field("client_id") String clientId,
                                @Field("client_secret") String clientSecret);

    /**
     * Adds the user's email and password as the username and password fields, plus an
     * Authorization header, on top of the client credentials.
     */
    @FormUrlEncoded
    @POST("connect/token")
    Call<Object> getUserToken(@Field("grant_type") String grantType,
                              @Field("client_id") String clientId,
                              @Field("client_secret") String clientSecret,
                              @Field("username") String email,
                              @Field("password") String password,
                              @Header("Authorization") String bearerToken);

    /**
     * Sends a previously issued refresh token in place of user credentials.
     */
    @FormUrlEncoded
    @POST("connect/token")
    Call<Object> refreshToken(@Field("grant_type") String grantType,
                              @Field("client_id") String clientId,
                              @Field("client_secret") String clientSecret,
                              @Field("refresh_token") String refreshToken,
                              @Header("Authorization") String bearerToken);

    /**
     * Posts to connect/revocation, where token_type_hint tells the server which kind of token the
     * token field holds; Void means only the status code is checked.
     */
    @FormUrlEncoded
    @POST("connect/revocation")
    Call<Void> logoutUser(@Field("token") String accessToken,
                          @Field("token_type_hint") String tokenTypeHint,
                          @Field("client_id") String clientId,
                          @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST("api/Account/RegisterOvm")
    Call<Void> registerUser(@Field("Email") String email,
                            @Field("Password") String password,
                            @Field("ConfirmPassword") String confirmPassword,
                            @Header("Authorization") String bearerToken);

    @FormUrlEncoded
    @POST("api/Account/EnviarCorreoConfirmacion")
    Call<Void> sendEmailConfirmation(@Field("Email") String email,
                                     @Header("Authorization") String bearerToken);

    @FormUrlEncoded
    @POST("api/Account/ChangePassword")
    Call<Void> changePassword(@Field("Email") String email,
                              @Field("OldPassword") String oldPassword,
                              @Field("NewPassword") String newPassword,
                              @Field("ConfirmPassword") String confirmPassword,
                              @Header("Authorization") String bearerToken);

    @FormUrlEncoded
    @POST("api/Account/SetPassword")
    Call<Void> setPassword(@Field("Email") String email,
                           @Field("NewPassword") String newPassword,
                           @Field("ConfirmPassword") String confirmPassword,
                           @Field("Codigo") String codigo,
                           @Header("Authorization") String bearerToken);

    @FormUrlEncoded
    @POST("api/Account/ValidarCodigoConfirmacion")
    Call<Void> validConfirmationCode(@Field("Codigo") String code,
                                     @Field("Email") String email,
                                     @Header("Authorization") String bearerToken);

    /**
     * The only method here without form encoding: the request object is serialized to JSON by the
     * Retrofit converter.
     */
    @POST("api/ContratoCorreo/InsertarNuevo")
    Call<Void> newContract(@Body NuevoContratoRequest newContractRequest,
                           @Header("Authorization") String bearerToken);

}
