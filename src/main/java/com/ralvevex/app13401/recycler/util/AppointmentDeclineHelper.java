/*
 * Styles an appointment's status TextView from its status, in two colour themes whose branches
 * have the same shape. A BOOKED appointment gets a button background, the caller's decline
 * listener and the DECLINE label. CANCELED and COMPLETED get no background, no listener and their
 * own status label, each in the theme's matching colour. Both public methods go through
 * initButton, which sets all four properties every time it runs.
 */
package com.ralvevex.app13401.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * When passed to setBackgroundResource, 0 removes any background the view had.
     */
    private static final int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(TextView appointmentTextView, AppointmentModel model, View.OnClickListener declineEvent) {
        // A status other than these three matches no case and leaves the view exactly as it was,
        // including a reused view.
        switch (model.getStatus()) {
            case BOOKED:
                initButton(appointmentTextView, R.drawable.grey_button, declineEvent,
                        R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case CANCELED:
                // The null listener replaces any decline listener set earlier, so a recycled view
                // no longer declines a canceled item.
                initButton(appointmentTextView, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(appointmentTextView, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
                break;
        }
    }

    private static void initButton(TextView appointmentTextView, int backgroundRes, View.OnClickListener onClickListener,
                                   int textColorResId, int statusTextResId) {
        appointmentTextView.setBackgroundResource(backgroundRes);
        appointmentTextView.setOnClickListener(onClickListener);
        appointmentTextView.setTextColor(appointmentTextView.getResources().getColor(textColorResId));
        appointmentTextView.setText(statusTextResId);
    }

    public static void initDeclineButtonSubstance(TextView appointmentTextView, AppointmentModel model, View.OnClickListener declineEvent) {
        switch (model.getStatus()) {
            case BOOKED:
                initButton(appointmentTextView, R.drawable.round_decline_button_substance, declineEvent,
                        R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(appointmentTextView, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Unlike the blueberry theme, this one zeroes padding for the non-booked states;
                // the booked branch sets no padding and keeps whatever padding the view already
                // has.
                appointmentTextView.setPadding(0, 0, 0, 0);
                break;
            case COMPLETED:
                initButton(appointmentTextView, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_completed_substance, R.string.COMPLETED);
                appointmentTextView.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
