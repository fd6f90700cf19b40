/*
 * Collects a customer name and phone and, when the search button is pressed, returns them to the
 * caller as strings under "Na" and "Te" with RESULT_OK.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbevex.xfbroker.R;

public class SearchCustomerDemandActivity extends BaseBackActivity {
    private EditText etName;
    private EditText etphone;
    private Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentResId() {
        return R.layout.content_search_customer;
    }

    @Override
    protected void initView() {
        setTitle(R.string.search_content);

        etName = (EditText)findViewById(R.id.edt_customer_name);
        etphone = (EditText)findViewById(R.id.edt_customer_phone);
        btnSure = (Button)findViewById(R.id.btn_search);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Both values are sent exactly as typed, empty strings included, with no checks.
                data.putExtra("Na",etName.getText().toString());
                data.putExtra("Te",etphone.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
