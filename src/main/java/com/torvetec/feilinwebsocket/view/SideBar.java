/*
 * Draws 27 labels, A to Z then #, each in an equal slice of the view's height, and maps touches to
 * the label under the finger. Entering a new slice reports its label to the listener, shows it in
 * the optional dialog TextView and redraws it highlighted; lifting or cancelling clears the
 * highlight and hides the dialog.
 */
package com.torvetec.feilinwebsocket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z and # index bar. Touching a letter shows it in the dialog TextView and reports it.
 */
public class SideBar extends View {

    /**
     * Static and shared by every instance; its length sets the slice count for both drawing and
     * hit testing.
     */
    private static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted label, or -1 when none is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px bar gives 20 px slices, and any remainder stays empty at the
        // bottom.
        int singleHeight = height / b.length;
        float textSize = getResources().getDisplayMetrics().scaledDensity * 12;

        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2 - paint.measureText(b[i]) / 2;
            // Text is drawn on its baseline, so each label sits on the bottom edge of its slice;
            // label 0 is drawn at y = singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Letter under the finger, from its share of the bar's height.
        final int c = (int) (y / getHeight() * b.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Only a move into a different, in-range slice reports. For example, height 540
                // and y = 370 give 370 / 540 * 27 = 18.5, cast to 18, the label S.
                if (oldChoose != c && c >= 0 && c < b.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the bar keeps receiving the moves and the up of a gesture
        // that starts on it.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
