package com.dranera;

import com.torvetec.feilinwebsocket.activity.BaseRNActivity;

public class MainActivity extends BaseRNActivity{



  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // Must equal the component name the JS bundle registers.
    return "DraneRa";
  }



}
