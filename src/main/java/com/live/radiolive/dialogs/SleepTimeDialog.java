/*
 * Lets the user pick a number of minutes on an arc slider, then schedules or cancels a wake-up
 * alarm that broadcasts to AlarmReceiver with the extra "message" set to "off". The slider's
 * progress is the minute count, and the label is refreshed on every slider event. The choice
 * survives re-creation through saved state, and the last value that was set is kept in shared
 * preferences as the default for the next opening. The "timer" preference is written true when an
 * alarm is scheduled and false when it is cancelled.
 */
package com.live.radiolive.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.radio.allcountries.R;
import com.live.radiolive.AlarmReceiver;
import com.live.radiolive.SharedPrefsHelper;
import com.triggertrap.seekarc.SeekArc;

import java.util.Calendar;

public class SleepTimeDialog extends DialogFragment implements SeekArc.OnSeekArcChangeListener {

    @BindView(R.id.sbTime)
    SeekArc sbTime;

    @BindView(R.id.tvTimeValue)
    TextView tvTimeValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static SleepTimeDialog newInstance() {
        SleepTimeDialog frag = new SleepTimeDialog();
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_timer_dialog, container, false);

        ButterKnife.bind(this, view);

        sbTime.setOnSeekArcChangeListener(this);

        // Saved state wins over preferences, so after a rotation the slider shows the value the
        // user was moving but had not confirmed. Both sources fall back to 10.
        if (savedInstanceState != null) {
            sbTime.setProgress(savedInstanceState.getInt("outstate:time", 10));
        } else {
            sbTime.setProgress(SharedPrefsHelper.getPrefs(getActivity()).getInt("prefs_last_timer", 10));
        }
        // The label is filled here explicitly rather than being left to the change listener.
        updateTimeLabel();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("outstate:time", sbTime.getProgress());
    }

    @OnClick(R.id.btnCancel)
    public void btnCancelClick() {
        cancelTimer();

        try {
            dismiss();
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.btnSet)
    public void btnSetClick() {

        // With 0 minutes nothing is scheduled or cancelled, so an earlier timer stays active, yet
        // the dialog still closes.
        if(getSelectedMinutes() > 0) {
            startTimer(getSelectedMinutes());
            SharedPrefsHelper.getPrefs(getActivity()).edit().putInt("prefs_last_timer", getSelectedMinutes()).apply();
        }

        try {
            dismiss();
        } catch (Exception e) {

        }
    }

    private void cancelTimer(){
        // This intent matches the one built in startTimer in its component and in request code 0,
        // which is what lets the alarm set there be found and cancelled. The extra plays no part
        // in that match.
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.putExtra("message", "off");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        SharedPrefsHelper.getPrefs(getActivity()).edit().putBoolean("timer", false).apply();

        Toast.makeText(getActivity(), R.string.cancel_timer, Toast.LENGTH_SHORT)
                .show();
    }

    private void startTimer(int minutes){

        // The alarm time is now plus the chosen minutes in wall-clock terms: 30 minutes chosen at
        // 22:10 fires at 22:40.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);

        Intent intent = new Intent(getActivity(), AlarmReceiver.class);

        intent.putExtra("message", "off");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

        // Cancelling before setting keeps a single pending sleep alarm, so pressing Set again
        // moves the timer instead of adding a second one.
        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        SharedPrefsHelper.getPrefs(getActivity()).edit().putBoolean("timer", true).apply();

        Toast.makeText(getActivity(), getString(R.string.turn_off_after) + " " + getSelectedMinutes() + " " + getString(R.string.minutes), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void updateTimeLabel(){
        tvTimeValue.setText(getSelectedMinutes() + " " + getString(R.string.minutes));
    }

    /**
     * Progress is used as minutes one to one, so a progress of 25 means a 25-minute timer.
     */
    private int getSelectedMinutes() {
        return sbTime.getProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        updateTimeLabel();
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        updateTimeLabel();
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        updateTimeLabel();
    }

}
