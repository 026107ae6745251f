package e.a.a;

import c.C;
import c.L;

import com.google.gson.I;
import com.google.gson.c.d_2;
import com.google.gson.p;

import d.g;

import e.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Serializes one value into a JSON request body whose declared UTF-8 charset matches the writer
 * below.
 */
final class b_2<T> implements e_2<T, L> {
  private static final C MEDIA_TYPE = C.a("application/json; charset=UTF-8");
  private static final Charset UTF8 = Charset.forName("UTF-8");

  private final p gson;
  private final I<T> adapter;

  b_2(p gson, I<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public L convert(T value) throws IOException {
    g buffer = new g();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.c(), UTF8);
    d_2 jsonWriter = gson.a(writer);
    adapter.a(jsonWriter, value);
    // The writer buffers characters, so it must be closed before the buffer's bytes are taken.
    jsonWriter.close();
    return L.a(MEDIA_TYPE, buffer.e());
  }
}
