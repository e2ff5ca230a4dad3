/*
 * Decodes a response body into T with a Gson TypeAdapter, after first reading it as a BaseResponse
 * to check its code. Codes from 20000 through 30000 show the response message in a long Toast on
 * the main thread; other codes are only logged. The body text is read once and that same string
 * feeds both parses.
 */
package com.sy.westudy.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.user.bean.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import app.util.LogUtils;

import retrofit2.Converter;

final class GsonCodeHandleResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonCodeHandleResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body; after this the stream cannot be read again, so the kept
        // text is the only source for both parses.
        String response = value.string();
        BaseResponse codeResponse = gson.fromJson(response, BaseResponse.class);
        int code = codeResponse.getCode();
        // The range is inclusive: 20000 and 30000 both toast, 25001 toasts, while 0 or 30001 is
        // only logged.
        if (code >= 20000 && code <= 30000) {
            String message = codeResponse.getMessage();
            // Posting to the main Looper lets convert run on a background thread while the Toast
            // is still created and shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_LONG)
                            .show();
                }
            });
        } else {
            LogUtils.log("gson_response","捕捉到code:" + code);
        }
        MediaType mediaType = value.contentType();
        // Takes the charset from the Content-Type header, falling back to UTF-8 when there is no
        // header or the header names no charset.
        Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")): Charset.forName("UTF-8");
        ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes());
        InputStreamReader inputStreamReader = new InputStreamReader(is, charset);
        JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes the body whether adapter.read returns or throws.
            value.close();
        }
    }
}
