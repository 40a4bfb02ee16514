package com.tiexing.hotel.ui;

import android.app.Activity;

/** A screen that the banner opens; its own content lies outside this code, so it shows its label. */
public class HotelMainActivity extends Activity {
}
