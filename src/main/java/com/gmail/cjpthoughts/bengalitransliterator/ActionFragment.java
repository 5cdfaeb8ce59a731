/*
 * Shows one of two setup screens chosen by the host activity's intent: context 1 asks the user to
 * enable the keyboard, and 2 asks them to select it. When the extra is missing, 1 is used.
 * onCreateView fills the heading, image and button for that screen and then wires the button. The
 * click handler goes by the button's text, not its tag: Enable opens the system input-method
 * settings, and Select shows the input-method picker.
 */
package com.gmail.cjpthoughts.bengalitransliterator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActionFragment extends Fragment {

    /**
     * Screen selector. It keeps 1 unless the intent carries a "context" extra.
     */
    int context=1;
    TextView textViewHeading;
    ImageView imageViewImage;
    Button buttonBody;
    private static final String ENABLE = "Enable";
    private static final String SELECT = "Select";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_action, container, false);

        Intent in = getActivity().getIntent();

        if(in.hasExtra("context")){
            context=in.getIntExtra("context", 1);
        }

        textViewHeading=rootView.findViewById(R.id.textView_heading);
        imageViewImage=rootView.findViewById(R.id.image_Body);
        buttonBody=rootView.findViewById(R.id.button_Body);

        // Any value other than 1 or 2 matches no case, so the views keep whatever the layout gives
        // them.
        switch(context){

            case 1:{
                textViewHeading.setText("Enable Bengali Transliteration Keyboard to use it");
                imageViewImage.setImageResource(R.drawable.screen1);
                buttonBody.setText("Enable");
                buttonBody.setTag("Enable");
                buttonBody.setVisibility(View.VISIBLE);
                break;
            }

            case 2:{


                textViewHeading.setText("Select Bengali Transliteration Keyboard to use it");
                imageViewImage.setImageResource(R.drawable.screen2);
                buttonBody.setText("Select");
                buttonBody.setTag("Select");
                buttonBody.setVisibility(View.VISIBLE);
                break;
            }
        }

        buttonBody.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Button button=(Button)view;
                // The text is compared ignoring case, so "ENABLE" or "enable" still opens
                // settings. Text that matches neither constant does nothing.
                if(button.getText().toString().equalsIgnoreCase(ENABLE)){
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivity(settingsIntent);
                }
                else if(button.getText().toString().equalsIgnoreCase(SELECT)){
                    InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }


            }
        });
        return rootView;
    }
}
