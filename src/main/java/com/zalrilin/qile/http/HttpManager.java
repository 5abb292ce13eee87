/*
 * Blocking HTTP helper. getParams builds a form body from a map, and both public methods go
 * through request, which sends a form POST when a body is given and a GET otherwise, then reads
 * the whole reply as UTF-8 text.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import com.zalrilin.qile.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 壳的网络请求，在子线程调用
 */
public class HttpManager {
    public HttpManager(Context context) {
    }

    /**
     * Keys are added as given and only values are encoded, with null becoming empty; e.g. a=1 and
     * b="x y" give a=1&b=x+y, in the map's iteration order.
     */
    public static String getParams(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.i("HttpManager", "getParams " + e);
        }
        return sb.toString();
    }

    public String httpPost(String url, String params, String third) {
        return request(url, params);
    }

    public String httpGET(String url) {
        return request(url, null);
    }

    private String request(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (params != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.getBytes("UTF-8"));
                }
            }
            // A status of 400 or more reads the error stream, so error bodies come back like
            // normal replies and the result alone does not show failure.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The null check covers an error reply with no body, which then yields an empty
            // string.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.i("HttpManager", "请求失败 " + url + " " + e);
            // Null stands for any connection or I/O failure, so callers must check for it.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
