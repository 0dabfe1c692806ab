package com.dorretro.application.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes String bodies and parts as plain text and reads String responses as they are. Every
 * other type is declined, so the next factory (Gson) handles it.
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.get("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return type == String.class ? (Converter<String, RequestBody>) value -> RequestBody.create(value, TEXT) : null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return type == String.class ? ResponseBody::string : null;
    }
}
