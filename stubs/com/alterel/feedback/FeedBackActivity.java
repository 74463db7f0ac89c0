/*
 * Stand-in for the maker's feedback library (com.alterel.feedback), which can't be had and whose
 * server can't be reached: a text box and a send button; sending writes the text to the log.
 */
package com.alterel.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(5);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        root.addView(send);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        Log.i("FeedBack", "from_type=" + getIntent().getIntExtra("from_type", 0) + " " + input.getText());
        Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }
}
