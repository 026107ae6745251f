package e.a.a;

import c.L;
import c.O;

import com.google.gson.I;
import com.google.gson.p;

import e.e_2;
import e.w;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson to serialize request bodies to JSON and to deserialize
 * JSON response bodies.
 */
public final class a_2 extends e_2.a_2 {
  /**
   * Create an instance using a default {@link p} instance for conversion.
   */
  public static a_2 a() {
    return a(new p());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static a_2 a(p gson) {
    return new a_2(gson);
  }

  private final p gson;

  /**
   * Rejects a null gson here, so every converter built by this factory can use it without
   * checking.
   */
  private a_2(p gson) {
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  @Override
  public e_2<O, ?> a(Type type,
                                                          Annotation[] annotations,
                                                          w retrofit) {
    // Looks up the adapter once for the requested type and hands it to the response-body
    // converter, which reuses it for every body.
    I<?> adapter = gson.a(com.google.gson.b.a_2.a(type));
    return new c_2<>(gson, adapter);
  }

  @Override
  public e_2<?, L> a(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, w retrofit) {
    // Does the same lookup for request bodies; the converter built here writes values of exactly
    // this type.
    I<?> adapter = gson.a(com.google.gson.b.a_2.a(type));
    return new b_2<>(gson, adapter);
  }
}
