/*
 * Shows the recommend-card screen by inflating its layout; it keeps no state and sets up no
 * listeners.
 */
package com.nj.syz.zylm.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nj.syz.zylm.R;

public class RecommendCardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_card);
    }
}
