/*
 * Activity that only runs the base onCreate. It sets no layout and does nothing else.
 */
package com.solnetia.decodeadservice;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
