/*
 * Turns a JSON response body into a value of type T with a Gson type adapter fixed at
 * construction, reading the body as a character stream.
 */
package retrofit2.converter.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // charStream decodes the bytes with the charset named in the body's content type, or UTF-8
    // when none is given.
    com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(value.charStream());
    // Closes the body in finally, so it is released whether parsing returns or throws.
    try {
      return adapter.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
