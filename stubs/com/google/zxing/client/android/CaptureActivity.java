// Stand-in for the ZXing Barcode Scanner's CaptureActivity (com.google.zxing.client.android). The
// camera scanner is a device: this screen takes the code typed in its field and returns it the way
// a scan does (SCAN_RESULT), or RESULT_CANCELED on Back.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final EditText code = new EditText(this);
        code.setSingleLine(true);
        code.setHint("Barcode");
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contents = code.getText().toString().trim();
                if (!contents.isEmpty()) {
                    Intent result = new Intent("com.google.zxing.client.android.SCAN");
                    result.putExtra("SCAN_RESULT", contents);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
    }
}
