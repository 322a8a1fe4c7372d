/*
 * Tea-garden screen whose init sets the title from the my_teagarden string resource and does
 * nothing else.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.R;
import com.selranor.tea.template.TopActivity;

/**
 * 我的茶园
 */
public class MyTeaGardenActivity extends TopActivity {

    @Override
    protected int contentView() {
        return 0;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleText(R.string.my_teagarden);
    }
    

}
