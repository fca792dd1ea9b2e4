/*
 * Turns a failed Retrofit response's error body into an ErrorJson with the converter of
 * APIClient.getClient(). A null, successful or body-less response, and an IOException while
 * converting, each give a new empty ErrorJson instead.
 */
package utils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit.APIClient;
import retrofit.models.ErrorJson;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

  public static ErrorJson parseError(Response<?> response){
    Converter<ResponseBody, ErrorJson> converter =
            APIClient.getClient().responseBodyConverter(ErrorJson.class, new Annotation[0]);

    ErrorJson error = new ErrorJson();

    try {
      if (response != null && !response.isSuccessful() && response.errorBody() != null) {
        error = converter.convert(response.errorBody());
      }
    } catch (IOException e) {
      return new ErrorJson();
    }
    return error;
  }
}
