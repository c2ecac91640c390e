package com.example.bzc.myteacher.reader.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate runs init(), which sets the content view, then
 * afterInitView().
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        afterInitView();
    }

    public abstract void init();

    public abstract void afterInitView();
}
