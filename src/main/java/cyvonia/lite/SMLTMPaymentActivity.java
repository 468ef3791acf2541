package cyvonia.lite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import standin.Billing;

/**
 * The subscription screen: paying goes through the billing service; a paid answer opens the membership screen.
 */
public class SMLTMPaymentActivity extends SMLTMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        TextView tvPayment = findViewById(R.id.tvPayment);
        findViewById(R.id.btnPay).setOnClickListener(v -> {
            if (Billing.pay()) {
                startActivity(new Intent(getActivity(), SMLTMemberShipActivity.class));
                finish();
            } else {
                tvPayment.setText("The payment did not go through.");
            }
        });
    }
}
