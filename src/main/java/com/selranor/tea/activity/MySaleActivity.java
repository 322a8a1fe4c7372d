/*
 * Sales screen that reuses the shared pull-to-refresh list layout. Its init only sets the title
 * from the my_sale string resource; it loads no data.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.R;
import com.selranor.tea.template.TopActivity;

public class MySaleActivity extends TopActivity {

    @Override
    protected int contentView() {
        return  R.layout.activity_pulltorefresh_listview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
       setTitleText(R.string.my_sale);
    }


}
