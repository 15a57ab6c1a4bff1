package com.galratia.mapcoc;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Gold or elixir to gems. The dark elixir and cash calculators are this screen with another
 * calculation and their own manifest label as the title.
 */
public class GoldElixirActivity extends MasterActivity {
    private EditText mAmountText;
    private TextView mResultText;
    protected int mMaxAmount = 1000000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount);

        setUpToolbar();

        mAmountText = (EditText) findViewById(R.id.amount);
        mResultText = (TextView) findViewById(R.id.result);
        Button calculateButton = (Button) findViewById(R.id.calculate);

        mAmountText.setFilters(new InputFilter[]{new InputFilterMinMax(1, mMaxAmount)});

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = mAmountText.getText().toString();
                // An empty field counts as 0.
                amount = amount.equals("") ? "0" : amount;
                mResultText.setText(calculate(Integer.parseInt(amount)));
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected String calculate(int amount) {
        return Math.round(Gems.doCalcResourceToGems(amount)) + " Gems";
    }
}
