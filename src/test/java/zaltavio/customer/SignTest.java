/*
 * Draws one stroke on the signature pad with three touch events, checks that the pad is no longer
 * empty, clears it, then confirms and expects SignActivity to be finishing.
 */
package zaltavio.customer;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Test;
import org.robolectric.Robolectric;

import zaltavio.customer.ui.activities.SignActivity;

/** Draw a signature, clear it, confirm. */
public class SignTest extends AppTest {

    @Test
    public void drawClearAndConfirm() {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        SignaturePad pad = sign.findViewById(R.id.signature_pad);
        // All three events share the down time t and their event times are 50 ms apart. They run
        // from (20,20) through (120,90) to (200,150), forming one down-move-up stroke.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 150, 0));
        assertFalse(pad.isEmpty());

        tap(sign, R.id.clearBtn);
        assertTrue(pad.isEmpty());

        tap(sign, R.id.confirmBtn);
        assertTrue(sign.isFinishing());
    }
}
