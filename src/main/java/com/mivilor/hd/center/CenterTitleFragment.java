/*
 * Inflates the personal center header and wires its first-category label: a tap finishes the
 * hosting activity and then starts HDPersonalCenterActivity anew.
 */
package com.mivilor.hd.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.hd.R;

/**
 * 
 * @Description: 个人中心头部
 *
 */
public class CenterTitleFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout centerLayout=(LinearLayout)inflater.inflate(R.layout.center_title, container, false);

        TextView firstCatagoryTV=(TextView) centerLayout.findViewById(R.id.hd_center_title_firstcategory_tv);
        firstCatagoryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the activity's destruction, so getActivity is still usable
                // for building the intent and starting the new activity.
                CenterTitleFragment.this.getActivity().finish();
                Intent in=new Intent(CenterTitleFragment.this.getActivity(),HDPersonalCenterActivity.class);
                startActivity(in);
            }
        });
        return centerLayout;
    }
}
