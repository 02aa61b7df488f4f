/*
 * Shows an exit confirmation with a message and two image buttons. Each button swaps its image
 * when focus moves onto or off it. Cancel only dismisses the dialog, while OK exits the whole app
 * through AppContent without dismissing first.
 */
package cn.syroto.app.store.web.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syroto.app.store.web.app.AppContent;

import com.syroto.dangaoshu.R;

/**
 * 退出对话框
 */
public class ExitDialog extends Dialog {
	// 控件
	private ImageView cancelImageView;
	private ImageView okImageView;
	private TextView textView;

	// 内容
	private Context mContext;

	/**
	 * dialog
	 * @param context
	 */
	public ExitDialog(Context context) {
		super(context, R.style.dialog_loading);
		this.mContext = context;
		// The layout is inflated without a parent, and its views are looked up before
		// setContentView attaches it.
		View localView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
		cancelImageView = (ImageView) localView.findViewById(R.id.cancel);
		okImageView = (ImageView) localView.findViewById(R.id.ok);
		textView = (TextView) localView.findViewById(R.id.exit_msg);
		setContentView(localView);

		// The window's enter and exit animations come from the dialogWindowAnim style.
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
		// 取消
		cancelImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focused and unfocused images alternate so the remote user can see which
				// button is selected.
				if (hasFocus) {
					((ImageView)v).setImageResource(R.drawable.btn_cancel1);
				} else {
					((ImageView)v).setImageResource(R.drawable.btn_cancel0);
				}
			}
		});
		cancelImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitDialog.this.dismiss();
			}
		});
		
		// 确定
		okImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((ImageView)v).setImageResource(R.drawable.dialog_exit_canel_focus);
				} else {
					((ImageView)v).setImageResource(R.drawable.dialog_exit_canel);
				}
			}
		});
		okImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exit goes through the shared AppContent, the same path the web service uses.
				AppContent.getInstance().exitApp();
			}
		});
	}
	
	/**
	 * 提示内容
	 * @param strInfo
	 */
	public void setMsg(String strInfo) {
		textView.setText(strInfo);
	}

}
