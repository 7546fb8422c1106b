/*
 * Shows a white screen with an add button that bounces once on display and, when tapped, swaps the
 * fragment in the conatiner view for AddDirectSeller. The bounce comes from the bounce animation
 * resource with its timing replaced by the inner interpolator, which turns elapsed time into a
 * damped oscillation that settles at 1.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class MyTeam extends Fragment {
    View v;
    Context mcontext;
    private FrameLayout fl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_my_team, container, false);
        v.setBackgroundColor(Color.WHITE);
        mcontext = v.getContext();
        fl = (FrameLayout) v.findViewById(R.id.conatiner);
        ImageButton btn = (ImageButton) v.findViewById(R.id.btn_adddirectimg);
        TextView Txt_label = (TextView) v.findViewById(R.id.Txt_label);

        //Animation

        // load the animation
        final Animation animBounce = AnimationUtils.loadAnimation(getContext(),R.anim.bounce);

        // With amplitude 0.2 and frequency 20, time 1 gives 1 - e^-5·cos(20) ≈ 0.997, so the
        // motion ends almost on target after about three swings.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        animBounce.setInterpolator(interpolator);

        btn.startAnimation(animBounce);
        btn.setOnClickListener(new View.OnClickListener()

                               {
                                   public void onClick(View v) {
                                       // The replacement is committed without a back stack entry,
                                       // so Back does not bring this fragment back.
                                       getActivity().getSupportFragmentManager().beginTransaction()
                                               .replace(R.id.conatiner, new AddDirectSeller()).commit();
                                   }
                               }

        );
        return v;
    }

    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            // Computes 1 - e^(-t/amplitude)·cos(frequency·t): at t = 0 this is 0, and the cosine
            // term overshoots and undershoots 1 while the exponential shrinks it.
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
