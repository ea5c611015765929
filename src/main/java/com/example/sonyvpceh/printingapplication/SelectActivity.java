/*
 * Wires the five home buttons to their screens; each click starts a new activity from this one
 * without finishing it.
 */
package com.example.sonyvpceh.printingapplication;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: one button for each kind of printing and one for About.
 */
public class SelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // HomeTest pairs these five ids with their classes in the same order, so a change here
        // needs the matching change there.
        findViewById(R.id.pdfFiles).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.textFiles).setOnClickListener(v -> startActivity(new Intent(this, textActivity.class)));
        findViewById(R.id.webPage).setOnClickListener(v -> startActivity(new Intent(this, WebActivity.class)));
        findViewById(R.id.report).setOnClickListener(v -> startActivity(new Intent(this, ReportActivity.class)));
        findViewById(R.id.aboutUs).setOnClickListener(v -> startActivity(new Intent(this, About_us.class)));
    }
}
