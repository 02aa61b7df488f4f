/*
 * Checks ExitDialog on a bare Activity. The message set before show() appears in exit_msg. Focus
 * on one button swaps both buttons' images between their focused and plain drawables, and clicking
 * cancel dismisses the dialog. imageOf reads, through the drawable's Robolectric shadow, the
 * resource id that a button's image was built from.
 */
package cn.syroto.app.store.web.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroto.dangaoshu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	private static int imageOf(ExitDialog dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsMessageSwapsImagesOnFocusAndCancelCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExitDialog dialog = new ExitDialog(activity);
		dialog.setMsg("确定退出吗？");
		dialog.show();
		// Idling lets the work that show() posts run before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.exit_msg)).getText().toString());

		dialog.findViewById(R.id.cancel).requestFocus();
		// With focus on cancel, cancel shows btn_cancel1 and ok its plain image; focusing ok
		// reverses both images.
		assertEquals(R.drawable.btn_cancel1, imageOf(dialog, R.id.cancel));
		assertEquals(R.drawable.dialog_exit_canel, imageOf(dialog, R.id.ok));
		dialog.findViewById(R.id.ok).requestFocus();
		assertEquals(R.drawable.dialog_exit_canel_focus, imageOf(dialog, R.id.ok));
		assertEquals(R.drawable.btn_cancel0, imageOf(dialog, R.id.cancel));

		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
