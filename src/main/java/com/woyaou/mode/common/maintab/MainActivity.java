package com.woyaou.mode.common.maintab;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.common.MainBookFragment;
import com.woyaou.R;

/** The main screen: it shows the booking fragment. */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    MainBookFragment.newInstance(intent.getBooleanExtra("from_resign", false),
                            intent.getBooleanExtra("fromTravel", false))).commit();
        }
    }

    /** An intent back to this screen may name a tab in "type"; it is selected as a click would. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String type = intent.getStringExtra("type");
        int tab = "toAir".equals(type) ? R.id.top_air : "toBus".equals(type) ? R.id.top_bus
                : "toTrain".equals(type) ? R.id.top_train : 0;
        if (tab != 0) {
            findViewById(tab).performClick();
        }
    }
}
