package e.a.a;

import c.O;

import com.google.gson.I;
import com.google.gson.p;

import e.e_2;

import java.io.IOException;

final class c_2<T> implements e_2<O, T> {
  private final p gson;
  private final I<T> adapter;

  c_2(p gson, I<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(O value) throws IOException {
    com.google.gson.c.b_2 jsonReader = gson.a(value.b());
    // Closes the body in finally, so it is released whether parsing returns or throws.
    try {
      return adapter.a(jsonReader);
    } finally {
      value.close();
    }
  }
}
