// Stand-in for the Dangbei TV pay SDK activity: shows the product and answers unpaid; only a test's own call makes its pay button answer paid.
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DalsaRiaPayActivity extends Activity {

    private static volatile boolean answerPaid;

    // Test hook, never called by the app.
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Unpaid is the answer for every way out (cancel, back) unless the pay button replaces it.
        setResult(RESULT_OK, answer(0, intent.getStringExtra("order")));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(intent.getStringExtra("Pname"));
        layout.addView(name);
        TextView price = new TextView(this);
        price.setText("¥" + intent.getStringExtra("Pprice"));
        layout.addView(price);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(v -> pay());
        layout.addView(pay);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
        pay.requestFocus();
    }

    private static Intent answer(int back, String outTradeNo) {
        return new Intent().putExtra("back", back).putExtra("Out_trade_no", outTradeNo);
    }

    private void pay() {
        if (!answerPaid) {
            finish();
            return;
        }
        Intent intent = getIntent();
        String server = getString(getResources().getIdentifier("base_address", "string", getPackageName()));
        FormBody form = new FormBody.Builder()
                .add("order", intent.getStringExtra("order"))
                .add("extra", intent.getStringExtra("extra"))
                .add("PID", intent.getStringExtra("PID"))
                .add("Pprice", intent.getStringExtra("Pprice"))
                .add("Pchannel", intent.getStringExtra("Pchannel"))
                .build();
        Request request = new Request.Builder().url(server + "api/tv/recharge/dbNotify").post(form).build();
        new Thread(() -> {
            try {
                String body = new OkHttpClient().newCall(request).execute().body().string();
                String outTradeNo = new JSONObject(body).getJSONObject("data").getString("outTradeNo");
                runOnUiThread(() -> setResult(RESULT_OK, answer(1, outTradeNo)));
            } catch (Exception e) {
                // The notify failed: the unpaid answer stays.
            }
            runOnUiThread(this::finish);
        }).start();
    }
}
