/*
 * Shows a signature pad with a clear button and a confirm button. Confirm closes the screen and
 * logs only the signature bitmap's width; nothing is handed back to the calling activity.
 */
package zaltavio.customer.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import zaltavio.customer.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignActivity extends BaseActivity {
    @BindView(R.id.confirmBtn)
    TextView confirmBtn;
    @BindView(R.id.clearBtn)
    TextView clearBtn;
    @BindView(R.id.signature_pad)
    SignaturePad pad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        ButterKnife.bind(this);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the pad can still be read on the next
                // line.
                finish();
                Log.v("Bitmap: ", String.valueOf(pad.getSignatureBitmap().getWidth()));
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pad.clear();
            }
        });


    }
}
