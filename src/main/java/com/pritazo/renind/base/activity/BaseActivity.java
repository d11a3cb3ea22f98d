/*
 * Empty common parent for the app's activities that adds nothing to AppCompatActivity.
 */
package com.pritazo.renind.base.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

}
