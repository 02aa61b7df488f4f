/*
 * Shows an update prompt with two choices picked by remote-control keys. currentPos holds the
 * choice, 0 for the OK image and 1 for the cancel image. Left and right move the choice and show
 * only the matching focus image, and center reports the choice to the registered listener.
 */
package cn.syroto.app.store.web.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.syroto.dangaoshu.R;

public class AppUpdateDailog extends Dialog {
    private ImageView focusOkImageView;
    private ImageView focusCanelImageView;
    /**
     * This starts at 0, so pressing center before any arrow reports the OK choice.
     */
    private int currentPos;

    public AppUpdateDailog(Context context) {
        this(context, R.style.dialog_loading);
    }

    public AppUpdateDailog(Context context, int theme) {
        super(context, theme);

        initView();
    }

    private AddListener mAddListener;

    public void registerAddlistener(AddListener addlistener) {
        this.mAddListener = addlistener;
    }

    private void initView() {
        setContentView(R.layout.app_online_update);

        focusOkImageView = (ImageView) findViewById(R.id.update_focus_ok);
        focusCanelImageView = (ImageView) findViewById(R.id.update_focus_canel);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Pressing toward the side already chosen changes nothing but still consumes
                    // the key.
                    if (currentPos != 0) {
                        currentPos = 0;
                        focusOkImageView.setVisibility(View.VISIBLE);
                        focusCanelImageView.setVisibility(View.INVISIBLE);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currentPos != 1) {
                        currentPos = 1;
                        focusOkImageView.setVisibility(View.INVISIBLE);
                        focusCanelImageView.setVisibility(View.VISIBLE);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // registerAddlistener must have been called before center is pressed, or this
                    // call fails on a null listener.
                    mAddListener.onClick(currentPos);
                    return true;
                default:
                    break;
            }
        }

        // Key-ups and all other keys fall through to the dialog's default handling.
        return super.dispatchKeyEvent(event);
    }

    public interface AddListener {
        public void onClick(int position);
    }
}
