// Stands in for ActionSheet (com.baoyz.actionsheet): a bottom sheet of buttons and a cancel button, shown over the activity's content.
package com.baoyz.actionsheet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final int CANCEL = -1;
    private FragmentManager mFragmentManager;
    private String mCancelButtonTitle;
    private String[] mOtherButtonTitles;
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    private boolean mDismissed;
    private boolean mCancel = true;

    /**
     * The context is ignored here; the library's builder uses it to make the fragment and to style
     * the sheet.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        // A fixed dim colour and plain buttons, with no slide-in or fade animation, unlike the
        // library's themed and animated sheet.
        root.setBackgroundColor(0x88000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        for (int i = 0; i < mOtherButtonTitles.length; i++) {
            panel.addView(button(context, mOtherButtonTitles[i], i));
        }
        panel.addView(button(context, mCancelButtonTitle, CANCEL));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private Button button(Context context, String title, int index) {
        Button button = new Button(context);
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index != CANCEL) {
            mCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, index);
            }
        }
        dismiss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) {
            mListener.onDismiss(this, mCancel);
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles = new String[0];
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        private Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // Settings go straight into fields instead of into fragment arguments as in the
            // library, so a sheet that the system recreates has none of them.
            ActionSheet sheet = new ActionSheet();
            sheet.mFragmentManager = mFragmentManager;
            sheet.mCancelButtonTitle = mCancelButtonTitle;
            sheet.mOtherButtonTitles = mOtherButtonTitles;
            sheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
            sheet.mListener = mListener;
            mFragmentManager.beginTransaction().add(android.R.id.content, sheet, "actionSheet").commit();
            mFragmentManager.executePendingTransactions();
            return sheet;
        }
    }
}
