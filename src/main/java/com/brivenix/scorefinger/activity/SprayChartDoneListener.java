/*
 * Action callback for the spray chart screen whose onAction is empty, so firing it leaves the
 * activity unchanged.
 */
package com.brivenix.scorefinger.activity;

import com.brivenix.scorefinger.animpanel.ActionCallback;

class SprayChartDoneListener implements ActionCallback
{

    final BaseBallSprayChartActivity sprayActivity;

    SprayChartDoneListener(BaseBallSprayChartActivity baseballsprayactivity)
    {
        sprayActivity = baseballsprayactivity;
    }

    @Override
    public void onAction()
    {
    }
}
