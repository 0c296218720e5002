/*
 * Retrofit converter factory with one case: String return types get the raw body text, and any
 * other type returns null, which makes Retrofit try the next factory.
 */
package com.google.android.exoplayer2.demo.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands response bodies read as String over as their plain text; every other type is left to the
 * factories added after this one.
 */
public class JsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String class matches; a parameterized type or any other type gets null.
        if (type == String.class) {
            // ResponseBody.string() reads the whole body into memory at once and consumes it.
            return ResponseBody::string;
        }
        return null;
    }
}
