/*
 * Shows a message as a dialog without a title bar, with a title, body text, an image and a button
 * that opens a link. newInstance puts the four strings into the fragment's arguments, and every
 * later step reads them back from there, so the fragment must be built through newInstance.
 * onCreateView fills the bound views from those arguments, and the link button reads its URL only
 * when it is clicked.
 */
package com.live.radiolive.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.radio.IntentLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.radio.allcountries.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewMessageDialog extends DialogFragment{

    @BindView(R.id.ivMessageImage)
    ImageView ivMessageImage;

    @BindView(R.id.tvMessageText)
    TextView tvMessageText;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All four values go into the arguments bundle, which the framework keeps when the fragment is
     * re-created, so the dialog needs no saved state of its own.
     */
    public static NewMessageDialog newInstance(String title, String messageText, String messageImage, String messageUrl) {
        NewMessageDialog frag = new NewMessageDialog();
        Bundle args = new Bundle();
        args.putString("outstate:text", messageText);
        args.putString("outstate:title", title);
        args.putString("outstate:image", messageImage);
        args.putString("outstate:url", messageUrl);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message_dialog, container, false);

        ButterKnife.bind(this, view);

        // The image string goes straight to the shared ImageLoader instance, which loads it into
        // the view without blocking this method.
        ImageLoader.getInstance().displayImage(getArguments().getString("outstate:image"), ivMessageImage);
        tvMessageText.setText(getArguments().getString("outstate:text"));
        tvTitle.setText(getArguments().getString("outstate:title"));

        return view;
    }

    @OnClick(R.id.btnMessageUrl)
    public void btnMessageUrlClick() {
        IntentLauncher.openUrl(getActivity(), getArguments().getString("outstate:url"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set. The dialog fragment sets
        // that content later, so this is the place to drop the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @OnClick(R.id.btnClose)
    public void btnCloseClick(){
        // Any exception from dismiss is discarded, so a dismiss that fails leaves the dialog open
        // instead of crashing.
        try {
            dismiss();
        } catch (Exception e) {

        }
    }
}
