// Stand-in for the ad library's base Application: a plain Application.
package com.sfmf.area;

import android.app.Application;

public class SfApplication extends Application {
}
