// Stand-in for the WeChat open SDK's DiffDevOAuthFactory: QR sign-in against the WeChat stand-in of the stub server.
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new StubOAuth();
    }

    private static class StubOAuth implements IDiffDevOAuth {
        private static final int QR_SIZE = 300;
        private static final long TIMEOUT_MS = 2 * 60 * 1000;

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final OkHttpClient client = new OkHttpClient();
        private volatile OAuthListener listener;
        private volatile Thread worker;

        @Override
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            // Only appId is used: the scope, nonce, timestamp and signature that WeChat's server
            // checks are ignored, and every call starts a new worker and returns true.
            this.listener = listener;
            worker = new Thread(() -> run(appId));
            worker.start();
            return true;
        }

        // Gets a uuid, shows the confirm address as a QR code, then polls until the address is opened.
        private void run(String appId) {
            String server = System.getProperty("stub.server", "http://127.0.0.1:18080/");
            try {
                String uuid = new JSONObject(get(server + "wx/connect/qrcode?appid=" + appId)).getString("uuid");
                byte[] png = qrPng(server + "wx/connect/confirm?uuid=" + uuid);
                deliver(l -> l.onAuthGotQrcode(null, png));
                long deadline = System.currentTimeMillis() + TIMEOUT_MS;
                while (System.currentTimeMillis() < deadline) {
                    String code = new JSONObject(get(server + "wx/connect/poll?uuid=" + uuid)).optString("code");
                    if (!code.isEmpty()) {
                        deliver(OAuthListener::onQrcodeScanned);
                        deliver(l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code));
                        return;
                    }
                    Thread.sleep(500);
                }
                deliver(l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_Timeout, null));
            } catch (InterruptedException e) {
                // detached
            } catch (Exception e) {
                deliver(l -> l.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr, null));
            }
        }

        private String get(String url) throws Exception {
            return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
        }

        private static byte[] qrPng(String content) throws Exception {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % QR_SIZE, i / QR_SIZE) ? 0xff000000 : 0xffffffff;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }

        private interface Callback {
            void call(OAuthListener listener);
        }

        private void deliver(Callback callback) {
            mainHandler.post(() -> {
                OAuthListener l = listener;
                if (l != null) {
                    callback.call(l);
                }
            });
        }

        @Override
        public void removeAllListeners() {
            listener = null;
        }

        @Override
        public void detach() {
            listener = null;
            if (worker != null) {
                worker.interrupt();
            }
        }
    }
}
