/*
 * Shows a centered download dialog with a progress bar and a bold percentage label. Callers set
 * the maximum first and then feed progress values, and each update recomputes the label from the
 * stored maximum.
 */
package cn.syroto.app.store.web.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syroto.dangaoshu.R;

import java.text.NumberFormat;

public class AppDownloadDailog extends Dialog {
    private ProgressBar mProgress;
    private TextView mProgressTextView;
    /** 最大进度条*/
    private int mMax;
    /** 当前进度条*/
    private int mCurrentVal;
    private boolean mHasStarted = false;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;

    public AppDownloadDailog(Context context) {
        this(context, R.style.dialog_loading);
    }

    public AppDownloadDailog(Context context, int theme) {
        super(context, theme);

        initView();
    }

    private AddListener mAddListener;

    public void registerAddlistener(AddListener addlistener) {
        this.mAddListener = addlistener;
    }

    private void initView() {
        setContentView(R.layout.app_online_download);

        getWindow().getAttributes().gravity = Gravity.CENTER;

        mProgressTextView = (TextView) findViewById(R.id.download_number);
        mProgress = (ProgressBar) findViewById(R.id.download_progress);

        initFormats();
    }

    /**
     * 设置最大进度
     * @param max
     */
    public void setMax(int max) {
        // The maximum is kept both in the bar and in mMax, which setProgress divides by.
        mProgress.setMax(max);
        mMax = max;
    }

    /**
     * 获取最大进度
     * @return
     */
    public int getMax() {
        return mProgress.getMax();
    }

    /**
     * 设置当前进度
     * @param progress
     */
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
        mCurrentVal = progress;

        // The values are converted to double so the ratio keeps its fraction: 30 of 120 gives
        // 0.25. If setMax was never called, mMax is 0 and the division gives infinity or NaN
        // instead of throwing.
        double value = (double)(mCurrentVal) / (double)mMax;

        // The percent format renders 0.25 as 25% with no decimals, and the bold span covers the
        // whole string.
        SpannableString tmp = new SpannableString(mProgressPercentFormat.format(value));
        tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mProgressTextView.setText(tmp);
    }

    private void initFormats() {
        mProgressNumberFormat = "%1.2fM/%2.2fM";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, 0.256 shows as 26%.
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    public interface AddListener {
        public void onClick(int position);
    }
}
