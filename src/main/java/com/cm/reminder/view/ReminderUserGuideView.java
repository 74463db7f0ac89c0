/*
 * Two-step overlay guide for new users. The layout is inflated into this view, and taps on the
 * root first switch from the first panel to the second, then hide the overlay and store true under
 * is_need_show_guide. updateGuide fills the sample reminder card through CalendarViewUtil and
 * moves the card and a filler view down by a given margin.
 */
package com.cm.reminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.commonlib.pref.PrefUtils;
import com.cm.reminder.R;
import com.cm.reminder.calendar.util.CalendarViewUtil;
import com.cm.reminder.model.Reminder;

public class ReminderUserGuideView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootView;
    private RelativeLayout firstGuideView;
    private LinearLayout secondGuideView;

    private ImageView statesImage;
    private TextView titleView;
    private ImageView typeImage;
    private RelativeLayout backgroundLayout;
    private TextView periodView;
    private View fillView;

    public ReminderUserGuideView(Context context) {
        this(context, null);
    }

    public ReminderUserGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderUserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout as children, so the findViewById
        // lookups below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.activity_reminder_new_user_guide, this);
        rootView = (RelativeLayout) findViewById(R.id.calendar_guide_root_view);
        rootView.setOnClickListener(this);

        firstGuideView = (RelativeLayout) findViewById(R.id.calendar_guide_view_first);
        secondGuideView = (LinearLayout) findViewById(R.id.calendar_guide_view_second);

        statesImage = (ImageView) findViewById(R.id.calendar_guide_states);
        titleView = (TextView) findViewById(R.id.calendar_guide_title);
        typeImage = (ImageView) findViewById(R.id.calendar_guide_type_img);
        backgroundLayout = (RelativeLayout) findViewById(R.id.calendar_guide_bg_rl);
        periodView = (TextView) findViewById(R.id.calendar_guide_period);

        fillView = findViewById(R.id.calendar_guide_fill_view);
    }

    public void updateGuide(Reminder reminder, int margin) {
        // A null reminder skips binding, but the margins are still applied.
        if (reminder != null) {
            CalendarViewUtil.bindReminderItem(reminder, typeImage, backgroundLayout, statesImage,
                    false, titleView, periodView, getContext());
        }

        setTopMargin(margin, backgroundLayout);
        setTopMargin(margin, fillView);
    }

    private void setTopMargin(int margin, View v) {
        // The cast requires both views' params to be RelativeLayout params, so each must sit
        // directly in a RelativeLayout; setLayoutParams is called again so the new margin takes
        // effect on the next layout.
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.topMargin = margin;
        v.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendar_guide_root_view) {
            // isShown is true only while the first panel and all its ancestors are visible, so the
            // first tap swaps panels and the next tap closes the guide.
            if (firstGuideView.isShown()) {
                firstGuideView.setVisibility(GONE);
                secondGuideView.setVisibility(VISIBLE);
            } else {
                rootView.setVisibility(GONE);
                // The preference is written only when the guide closes from the second panel.
                PrefUtils.getInstance().setBool("is_need_show_guide", true);
            }
        }
    }
}
