package com.cyvotia.app146231.activity;

import android.os.Bundle;

import com.cyvotia.app146231.R;

/**
 * Empty activity for use in testing.
 */
public class EmptyActivity extends BaseActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the no-title feature is requested before the layout is set.
        setContentView(R.layout.fortestsonly);
    }
}
