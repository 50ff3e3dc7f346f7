/*
 * Shows a conversation screen. The soft keyboard is hidden when it opens, the top bar title comes
 * from the "title" query parameter of the launching Intent's data URI, and the back icon closes
 * the screen.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranera.R;

public class ConversationActivity extends AppCompatActivity  {

    private ImageView iv_back;
    private TextView mTv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        initData();
    }

    protected void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initTopBar();
    }


    public void onClick(View view) {
    }
    private void initTopBar() {
        // The title view is found by the id in io.rong.imkit's R class, while the back icon uses
        // the app's own id. The launching Intent must carry a data URI, because getData() is read
        // without a check.
        mTv_title = (TextView)findViewById(io.rong.imkit.R.id.tv_title);
        String title = getIntent().getData().getQueryParameter("title");
        mTv_title.setText(title);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
