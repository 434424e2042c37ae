/*
 * Handles a tap in the about dialog: item 0 opens the app's store page and item 1 opens the
 * station lists website, both through the fragment's activity, so fragment must be set before the
 * dialog is shown.
 */
package com.live.radiolive.fragments;

import android.content.DialogInterface;

import app.radio.IntentLauncher;

class AboutDialogClickListener implements DialogInterface.OnClickListener{
	PhonePlayerFragment fragment;
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			IntentLauncher.openUrl(fragment.getActivity(), "market://details?id=com.live.radiolive");
			break;
		case 1:
			IntentLauncher.openUrl(fragment.getActivity(), "http://stationlists.example/");
			break;
		}
	}
}
