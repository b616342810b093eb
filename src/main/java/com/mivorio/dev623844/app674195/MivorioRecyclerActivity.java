/*
 * Screens that apply theme, layout, title and ads directly in onCreate.
 */
package com.mivorio.dev623844.app674195;

import android.os.Bundle;

public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
    }
}
