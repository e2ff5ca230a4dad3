package com.sy.westudy.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts objects to and from JSON using Gson.
 */
public final class GsonCodeHandleConverterFactory extends Converter.Factory {

    /**
     * Builds a factory around a Gson instance with default settings.
     */
    public static GsonCodeHandleConverterFactory createDefault() {
        return create(new Gson());
    }
    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonCodeHandleConverterFactory create(Gson gson) {
        // Rejects a null Gson here, so no converter built by this factory holds a null instance.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonCodeHandleConverterFactory(gson);
    }

    public final Gson gson;

    public GsonCodeHandleConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved from the full declared type, so generic parameters such as list
        // element types are kept.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonCodeHandleRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                      Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonCodeHandleResponseBodyConverter<>(gson, adapter);
    }
}
